package com.dalsalin.bsfb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric with its log on the console: the README's start command
 * (mvn test -Dtest=StartGame). Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameTest.startGame().get().executePulginsEvent("3000#");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
