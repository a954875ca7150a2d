/*
 * Marks an activity field to receive, through AppInjector.injectResource, the string stored under
 * the given resource ID.
 */
package com.weldevex.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 资源注入：id 为字符串资源ID
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppInjectorResource {
	int id();
}
