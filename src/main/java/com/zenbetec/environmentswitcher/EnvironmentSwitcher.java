package com.zenbetec.environmentswitcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbetec.environmentswitcher.bean.EnvironmentBean;
import com.zenbetec.environmentswitcher.bean.ModuleBean;
import com.zenbetec.environmentswitcher.listener.OnEnvironmentChangeListener;

import java.util.ArrayList;

/** 环境切换辅助类<br>
 * <p/>
 * {@link #MODULE_LIST} 为所有的环境设置，如需动态增加，可使用下面所列的方式修改<br>
 * 1.往 MODULE_LIST 中 add 一个模块配置，类型为 {@link ModuleBean} <br>
 * 2.往 ModuleBean 的 environments 中 add 一个环境配置；<br/>
 * 每个 ModuleBean 为某一模块，每个
 * ModuleBean 中有 environments，这个为这个模块的可使用的环境列表 <br/>
 * <p>
 * 该类拥有 {@link #getAppEnvironment(Context, boolean)} 这类用于保存和获取环境的方法<br/>
 * {@link #addOnEnvironmentChangeListener(OnEnvironmentChangeListener)} 这类用于添加/移除环境切换监听器<br/>
 *
 */
public final class EnvironmentSwitcher {
    //存储模块配置的列表，如需添加模块，往这个列表添加 ModuleBean 即可
    private final static ArrayList<ModuleBean> MODULE_LIST = new ArrayList<>();

    /* ----------------环境切换监听器 ---------------- */
    private static final ArrayList<OnEnvironmentChangeListener> ON_ENVIRONMENT_CHANGE_LISTENERS = new ArrayList<>();

    /** 添加切换监听器
     *
     * @param listener 监听器 */
    public static void addOnEnvironmentChangeListener(OnEnvironmentChangeListener listener) {
        ON_ENVIRONMENT_CHANGE_LISTENERS.add(listener);
    }

    /** 移除已经添加的切换监听器
     *
     * @param listener 监听器 */
    public static void removeOnEnvironmentChangeListener(OnEnvironmentChangeListener listener) {
        ON_ENVIRONMENT_CHANGE_LISTENERS.remove(listener);
    }

    /** 移除全部已经添加的切换监听器 */
    public static void removeAllOnEnvironmentChangeListener() {
        ON_ENVIRONMENT_CHANGE_LISTENERS.clear();
    }

    /**
     * Listeners run in the order they were added. A listener must not add or remove listeners
     * inside its callback, because the ArrayList iterator would throw
     * ConcurrentModificationException.
     */
    private static void onEnvironmentChange(ModuleBean moduleBean, EnvironmentBean oldEnvironment, EnvironmentBean newEnvironment) {
        for (OnEnvironmentChangeListener listener : ON_ENVIRONMENT_CHANGE_LISTENERS) {
            if (listener instanceof OnEnvironmentChangeListener) {
                listener.onEnvironmentChanged(moduleBean, oldEnvironment, newEnvironment);
            }
        }
    }

    /* ----------------App 环境 ---------------- */
    private static EnvironmentBean sCurrentAppEnvironment;  //存储当前正在使用的 App 环境

    public static final ModuleBean MODULE_APP = new ModuleBean("App", "");      //默认 App 的模块配置

    //定义 ONLINE 环境的配置
    public static final EnvironmentBean APP_ONLINE_ENVIRONMENT = new EnvironmentBean("online", "http://market.example/", "正式",
            MODULE_APP);     //默认 App 的生产环境配置
    public static final EnvironmentBean APP_TEST_ENVIRONMENT = new EnvironmentBean("test", "", "测试",
            MODULE_APP);     //默认 App 的测试环境配置
    /**
     * Used when useLocal is false, when nothing is stored yet, or when the stored values match no
     * listed environment.
     */
    private static final EnvironmentBean DEFAULT_APP_ENVIRONMENT = APP_ONLINE_ENVIRONMENT;    //定义没有设置环境时，使用的 App 的默认环境

    static {
        // Static initializers run in textual order, so this block must stay below the constants it
        // adds, or nulls would be added instead.
        MODULE_LIST.add(MODULE_APP);

        MODULE_APP.getEnvironments().add(APP_ONLINE_ENVIRONMENT);
        MODULE_APP.getEnvironments().add(APP_TEST_ENVIRONMENT);

    }

    /** 从本地存储中获取到的 App 环境数据，如果没有设置过环境，或者 useLocal 为 false，则返回 {@link #DEFAULT_APP_ENVIRONMENT} 的 baseUrl
     *
     * @param useLocal 是否使用本地存储的环境数据
     *
     * @return 环境的 baseUrl
     */
    public final static String getAppEnvironment(Context context, boolean useLocal) {
        return getAppEnvironmentBean(context, useLocal).getUrl();
    }

    /** 从本地存储中获取到的 App 环境数据，如果没有设置过环境，或者 useLocal 为 false，则返回 {@link #DEFAULT_APP_ENVIRONMENT}
     *
     * @param useLocal 是否使用本地存储的环境数据
     *
     * @return {@link EnvironmentBean} 对象
     */
    public final static EnvironmentBean getAppEnvironmentBean(Context context, boolean useLocal) {
        // This path neither reads nor fills the cache, so a later call with true still reads
        // storage.
        if (!useLocal) {
            return DEFAULT_APP_ENVIRONMENT;
        }

        // Storage is read only once per process. After that the cached bean is returned, and only
        // setAppEnvironment changes it.
        if (sCurrentAppEnvironment == null) {
            SharedPreferences preference = context.getSharedPreferences(context.getPackageName().concat(".environmentswitcher"), Context.MODE_PRIVATE);
            String baseUrl = preference.getString("appEnvironmentUrl", DEFAULT_APP_ENVIRONMENT.getUrl());
            String name = preference.getString("appEnvironmentName", DEFAULT_APP_ENVIRONMENT.getName());
            String alias = preference.getString("appEnvironmentAlias", DEFAULT_APP_ENVIRONMENT.getAlias());

            // A stored entry matches only if url, name and alias all equal a listed environment.
            // Editing any of the three makes old saved values fall back to the default. The listed
            // instance itself is cached, not a copy.
            for (EnvironmentBean environmentBean : MODULE_APP.getEnvironments()) {
                if (TextUtils.equals(environmentBean.getUrl(), baseUrl) && TextUtils.equals(environmentBean.getName(), name)
                        && TextUtils.equals(environmentBean.getAlias(), alias)) {
                    sCurrentAppEnvironment = environmentBean;
                    break;
                }
            }

            //本地保存的环境在所列环境中查找不到
            if (sCurrentAppEnvironment == null) {
                sCurrentAppEnvironment = DEFAULT_APP_ENVIRONMENT;
            }
        }

        return sCurrentAppEnvironment;
    }

    /** 缓存 App baseUrl 到 sCurrentAppEnvironment、本地
     *
     * @param context        {@link android.content.Context}
     * @param environmentBean 环境对象
     */
    public final static void setAppEnvironment(Context context, EnvironmentBean environmentBean) {
        // The file name and keys must stay the same as in getAppEnvironmentBean. apply() writes in
        // the background, while the cache below updates at once.
        SharedPreferences preference = context.getSharedPreferences(context.getPackageName().concat(".environmentswitcher"), Context.MODE_PRIVATE);
        preference.edit()
                .putString("appEnvironmentUrl", environmentBean.getUrl())
                .putString("appEnvironmentName", environmentBean.getName())
                .putString("appEnvironmentAlias", environmentBean.getAlias())
                .apply();

        // Storage is written even when nothing changed, but listeners fire only when the bean
        // differs by equals. If the cache was never loaded, old is null.
        if (!environmentBean.equals(sCurrentAppEnvironment)) {
            EnvironmentBean oldEnvironmentBean = sCurrentAppEnvironment;

            sCurrentAppEnvironment = environmentBean;

            //若新设置的环境与原环境不同，则发出环境切换通知
            onEnvironmentChange(MODULE_APP, oldEnvironmentBean, environmentBean);
        }
    }

    /**
     * This is the live list, so changes made by callers affect every later lookup.
     */
    public static ArrayList<ModuleBean> getModuleList() {
        return MODULE_LIST;
    }

}
