package com.fentarel.ringtone;

import static org.junit.Assert.assertNotNull;

import com.fentarel.ringtone.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }
}
