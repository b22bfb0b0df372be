// Stand-in for AndroidAutoSize's AutoSizeConfig (not served for the Support Library): only stores the
// settings the app gives; no screen adaptation is done here.
package me.jessyan.autosize;

import android.app.Application;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private boolean customFragment;
    private onAdaptListener adaptListener;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        this.application = application;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.adaptListener = listener;
        return this;
    }
}
