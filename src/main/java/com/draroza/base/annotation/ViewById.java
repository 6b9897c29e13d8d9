/*
 * Annotates fields with the view id to fill them from, plus the click and longClick flags. Both
 * flags default to false, so a bare id only fills the field.
 */
package com.draroza.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills the field with the view of this id. click/longClick also register the target object as
 * that view's (long-)click listener. Read by ViewInjector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
    int value();

    boolean click() default false;

    boolean longClick() default false;
}
