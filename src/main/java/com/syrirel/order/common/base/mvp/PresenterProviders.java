package com.syrirel.order.common.base.mvp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the presenters named by the host's {@link CreatePresenter}, in the order given, and puts
 * each into the host's {@link PresenterVariable} fields of a matching type.
 */
public class PresenterProviders {

    private final List<BasePresenter<?>> mPresenters = new ArrayList<>();

    public static PresenterProviders inject(FragmentActivity activity) {
        return new PresenterProviders(activity);
    }

    public static PresenterProviders inject(Fragment fragment) {
        return new PresenterProviders(fragment);
    }

    private PresenterProviders(Object host) {
        CreatePresenter create = host.getClass().getAnnotation(CreatePresenter.class);
        if (create == null) {
            return;
        }
        try {
            for (Class<?> presenterClass : create.presenter()) {
                mPresenters.add((BasePresenter<?>) presenterClass.getDeclaredConstructor().newInstance());
            }
            for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(PresenterVariable.class) == null) {
                        continue;
                    }
                    for (BasePresenter<?> presenter : mPresenters) {
                        if (field.getType().isInstance(presenter)) {
                            field.setAccessible(true);
                            field.set(host, presenter);
                            break;
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("无法创建Presenter: " + host.getClass().getName(), e);
        }
    }

    public BasePresenter<?> getPresenter(int index) {
        return mPresenters.get(index);
    }

    public List<BasePresenter<?>> getPresenters() {
        return mPresenters;
    }
}
