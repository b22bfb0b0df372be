package com.syrirel.order.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every fragment: arguments go to getBundleExtras, then getContentViewId is inflated. initView runs
 * once the view exists and the fragment is first shown (a fragment added hidden waits until it is shown), so
 * getView() is set. From then on, while the view exists, the fragment gets BaseEvents in onEventComing, on the
 * main thread.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set when the fragment is attached.
     */
    public FragmentActivity _mActivity;

    private boolean viewInitialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getBundleExtras(getArguments());
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isHidden()) {
            initViewOnce();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            initViewOnce();
        }
    }

    private void initViewOnce() {
        if (viewInitialized) {
            return;
        }
        viewInitialized = true;
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        viewInitialized = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void getBundleExtras(@Nullable Bundle extras) {
    }

    public Context getThisContext() {
        return _mActivity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(BaseEvent<?> event) {
    }
}
