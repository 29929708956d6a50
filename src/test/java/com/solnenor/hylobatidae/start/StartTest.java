package com.solnenor.hylobatidae.start;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.WelcomeActiviy;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestBase {
    @Test
    public void launcherStarts() {
        assertNotNull(Robolectric.buildActivity(WelcomeActiviy.class).setup().get());
    }
}
