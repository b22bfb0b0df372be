package com.syrirel.order.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.syrirel.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: reads the intent extras, sets the layout, then calls initView. It is
 * registered with EventBus while it lives, and BaseEvents reach onEventComing on the main thread.
 * Fragments shown by loadMultipleRootFragment / showHideFragment are tagged with their class
 * name, which is how findFragment finds them again after a re-creation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses declare the extras parameter non-null, so it is only called with extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setBaseView();
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets the content view; the title bases wrap bindLayout in base_title_activity instead.
     */
    protected void setBaseView() {
        setContentView(bindLayout());
    }

    protected abstract int bindLayout();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected void getBundleExtras(Bundle extras) {
    }

    public Context getThisContext() {
        return this;
    }

    /**
     * The top bar of base_title_activity, or null for screens without it.
     */
    public QMUITopBar getTitleView() {
        return findViewById(R.id.titleView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(BaseEvent<?> event) {
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Back from the key or a back button: pops the fragment back stack, or closes the screen.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /**
     * Adds every fragment to the container, showing only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment and hides the others in its container.
     */
    public void showHideFragment(Fragment showFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != showFragment && fragment.getId() == showFragment.getId()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(showFragment).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
