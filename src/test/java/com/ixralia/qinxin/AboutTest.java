/*
 * Starts the About screen and checks that about_tv reads exactly "情信 V1.0", so any change to that
 * text must be made here too.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void showsTheVersion() {
        About about = ScreenSupport.start(About.class);
        assertEquals("情信 V1.0", ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
    }
}
