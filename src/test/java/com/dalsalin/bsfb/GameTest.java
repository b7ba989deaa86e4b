/*
 * Launches the game activity from the launcher intent that the manifest resolves to, then checks
 * through logged lines what it did. The checks cover its view and window flags, SDK start-up,
 * forwarding of pause, resume and keys, and how executePulginsEvent routes "code#args" strings to
 * analytics calls or Unity messages. startGame is shared with other test classes, which build on
 * the same started game.
 */
package com.dalsalin.bsfb;

import static com.dalsalin.bsfb.TestSupport.logged;
import static com.dalsalin.bsfb.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalsalin.bsfb.update.GameApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Starts the launcher activity as Android would: the intent that the manifest resolves to. */
    public static ActivityController<UnityPlayerActivity> startGame() throws ReflectiveOperationException {
        // Runs before the activity is built, so the channel plugins start from no state rather
        // than from what an earlier test left.
        TestSupport.newChannelState();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry stops pointing at this activity.
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<UnityPlayerActivity> game =
                Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        // Runs the work that start-up posted to the main looper, such as SDK init callbacks,
        // before logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void startsTheGame() throws Exception {
        ActivityController<UnityPlayerActivity> game = startGame();
        UnityPlayerActivity activity = game.get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(logged("UMGameAgent", "init[com.dalsalin.bsfb]"));
        assertTrue(logged("UserWrapper", "onActionResult UserDorreVik code=0 msg=SDK init success"));

        // Cleared so that the Unity log below holds only what pause and resume produced.
        ShadowLog.clear();
        game.pause().resume();
        // The exact list proves the order and that nothing else reached Unity.
        assertEquals("[pause, resume]", logs("Unity").toString());
        assertTrue(logged("UMGameAgent", "onPause"));
        assertTrue(logged("UMGameAgent", "onResume"));
        assertTrue(logged("Dorrevik", "pause"));
        // True means the activity consumed the back key; it is passed to the player as an injected
        // event instead.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(logged("Unity", "injectEvent KeyEvent { action=ACTION_DOWN, keyCode=4,"));
    }

    @Test
    public void runsTheGamesEvents() throws Exception {
        UnityPlayerActivity activity = startGame().get();

        // The first field picks the action: 2001 with "lv3" gives startLevel[lv3], and for 2004
        // three arguments give pay[6.0, 60.0, 1] while five give pay[6.0, gem, 10, 0.6, 2].
        activity.executePulginsEvent("2001#lv3");
        activity.executePulginsEvent("2004#6#60#1");
        activity.executePulginsEvent("2004#6#gem#10#0.6#2");
        List<String> umeng = logs("UMGameAgent");
        // Only the last three lines are compared, because start-up logged other analytics lines
        // earlier.
        assertEquals("[startLevel[lv3], pay[6.0, 60.0, 1], pay[6.0, gem, 10, 0.6, 2]]",
                umeng.subList(umeng.size() - 3, umeng.size()).toString());

        ShadowLog.clear();
        activity.executePulginsEvent("3000#");
        activity.executePulginsEvent("8001#abc");
        activity.executePulginsEvent("8002#");
        activity.executePulginsEvent("5001#");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second 5001 answers isConnectByAndroid(0) where the first
        // answered 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.executePulginsEvent("5001#");
        List<String> unity = logs("Unity");
        // Only the prefix is checked, because the serial in the arguments differs per device.
        assertTrue(unity.get(0).startsWith("UnitySendMessage AndroidEvent.GetUniqueSerialAndConnect("));
        assertEquals("[UnitySendMessage GlobalPanel.GetRoomNum(abc), "
                + "UnitySendMessage UI Root.isConnectByAndroid(1), "
                + "UnitySendMessage UI Root.isConnectByAndroid(0)]", unity.subList(1, unity.size()).toString());
    }

    @Test
    public void dropsEventsWithoutCodeOrWithUnknownCode() throws Exception {
        UnityPlayerActivity activity = startGame().get();
        ShadowLog.clear();
        // "2001" has no '#' and 9999 is not a known code; neither reaches analytics or Unity.
        activity.executePulginsEvent("2001");
        activity.executePulginsEvent("9999#lv3");
        assertTrue(logs("UMGameAgent").isEmpty());
        assertTrue(logs("Unity").isEmpty());
    }
}
