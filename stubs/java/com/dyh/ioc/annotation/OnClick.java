// Replacement for the com.dyh.ioc view-injection library: a method ViewInjector calls when one of
// the views with the given ids is clicked. The method takes either no argument or the clicked View.
package com.dyh.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /** The ids of the views whose clicks call the method. */
    int[] value();
}
