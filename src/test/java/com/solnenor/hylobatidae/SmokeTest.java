package com.solnenor.hylobatidae;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.solnenor.hylobatidae.aty.WelcomeActiviy;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Robolectric.buildActivity(WelcomeActiviy.class).setup();
    }
}
