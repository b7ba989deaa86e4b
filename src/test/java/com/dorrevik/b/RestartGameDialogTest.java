/*
 * Shows RestartGameDialog over a plain activity and checks its static instance. show sets it, and
 * both the button and dismiss clear it. The button also broadcasts ACTION_RESTART_GAME to a
 * receiver registered on that activity.
 */
package com.dorrevik.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dorrevik.util.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestartGameDialogTest {

    @Test
    public void buttonBroadcastsRestart() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> heard = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(RestartGameDialog.ACTION_RESTART_GAME));
        RestartGameDialog dialog = new RestartGameDialog(activity, 0);
        dialog.show();
        assertSame(dialog, RestartGameDialog.getInstance());

        // x.f.eG is the dialog's restart button, as the broadcast it causes shows.
        dialog.findViewById(x.f.eG).performClick();
        // The broadcast is delivered through the main looper, so it must run before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + RestartGameDialog.ACTION_RESTART_GAME + "]", heard.toString());
        assertNull(RestartGameDialog.getInstance());
    }

    @Test
    public void dismissClearsTheInstance() {
        RestartGameDialog dialog = new RestartGameDialog(Robolectric.setupActivity(Activity.class), 0);
        dialog.show();
        dialog.dismiss();
        // dismiss posts part of its work, such as the dismiss listener, so the looper runs before
        // the instance is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RestartGameDialog.getInstance());
    }
}
