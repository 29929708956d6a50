package com.solnenor.hylobatidae.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnenor.hylobatidae.AppTestBase;

import static org.junit.Assert.assertEquals;

/** Helpers of the booking and order tests. */
public abstract class OrderTestBase extends AppTestBase {

    /** A text view's text, "" while the screen shows its loading view instead of its content. */
    static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    static String text(Activity aty, int id) {
        return text(aty.getWindow().getDecorView(), id);
    }

    static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
