/*
 * Marks an activity field to receive, through AppInjector.injectView, the view found under the
 * given ID.
 */
package com.weldevex.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：id 为控件的资源ID
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppInjectorView {
	int id();
}
