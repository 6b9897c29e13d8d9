/*
 * Annotates long-click handler methods with their view ids. RUNTIME retention keeps the ids
 * readable through reflection while the app runs.
 */
package com.draroza.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method taking one View (or nothing) as the long-click handler of the views with
 * these ids. Read by ViewInjector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LongClick {
    int[] value();
}
