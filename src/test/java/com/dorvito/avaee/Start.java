/*
 * Opens one screen under Robolectric with ScreensTest's helpers and prints its rows, one per line.
 */
package com.dorvito.avaee;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (not part of the test run): opens the screen that -Dscreen names (default n) under
 * Robolectric, as the host does, and prints the rows that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The -Dscreen value is joined to the package name. An unknown name throws
        // ClassNotFoundException, and a class that is not an Activity fails in asSubclass with
        // ClassCastException.
        Class<? extends Activity> screen = Class.forName("com.dorvito.avaee.Alfabeto."
                + System.getProperty("screen", "n")).asSubclass(Activity.class);
        for (String row : ScreensTest.rows(ScreensTest.start(screen))) {
            System.out.println(row);
        }
    }
}
