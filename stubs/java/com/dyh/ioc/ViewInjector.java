// Replacement for the com.dyh.ioc view-injection library: applies @ContentView, @ViewById and
// @OnClick to an activity through reflection.
package com.dyh.ioc;

import android.app.Activity;
import android.view.View;

import com.dyh.ioc.annotation.ContentView;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewInjector {

    private ViewInjector() {
    }

    /**
     * Sets the layout named by the nearest @ContentView of the activity's class chain, then injects
     * views and click handlers.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectViewsAndEvents(activity);
    }

    /**
     * Fills the @ViewById fields and binds the @OnClick methods of the activity's class and its
     * superclasses (up to the framework classes). The layout must already be set.
     */
    public static void injectViewsAndEvents(Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewById viewById = field.getAnnotation(ViewById.class);
                if (viewById != null) {
                    injectView(activity, field, viewById.value());
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        bindClick(activity, method, id);
                    }
                }
            }
        }
    }

    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static void injectView(Activity activity, Field field, int id) {
        View view = activity.findViewById(id);
        try {
            field.setAccessible(true);
            field.set(activity, view);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot inject view into " + field, e);
        }
    }

    private static void bindClick(final Activity activity, final Method method, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view with id 0x" + Integer.toHexString(id) + " for " + method);
        }
        final boolean takesView = method.getParameterTypes().length == 1;
        method.setAccessible(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (takesView) {
                        method.invoke(activity, v);
                    } else {
                        method.invoke(activity);
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot call " + method, e);
                }
            }
        });
    }
}
