// Replacement for the com.dyh.ioc view-injection library: a field ViewInjector fills with
// findViewById(value).
package com.dyh.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
    /** The view id. */
    int value();
}
