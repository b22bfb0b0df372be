package com.syrirel.order.common.base.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要在子类(Activity Fragment)中创建的P层,
 * 必须为和P层实现类类型相匹配的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PresenterVariable {

}
