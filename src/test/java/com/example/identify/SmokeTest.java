package com.example.identify;

import static org.junit.Assert.assertNotNull;

import com.example.identify.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void boots() {
        assertNotNull(Robolectric.buildActivity(LoadingActivity.class).setup().get());
    }
}
