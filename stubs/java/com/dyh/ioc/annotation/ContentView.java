// Replacement for the com.dyh.ioc view-injection library: the layout an activity gets from
// ViewInjector.inject(Activity).
package com.dyh.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    /** The layout resource id passed to setContentView. */
    int value();
}
