package com.syrirel.order.common.base.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实例化Presenter实现类的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CreatePresenter {
    /**
     * 需要在子类(Activity Fragment)中创建的P层，PresenterVariable必须为和P层实现类类型相匹配的类型,
     * 仅限@CreatePresenter注解的类中
     */
    Class<?>[] presenter() default {};
}
