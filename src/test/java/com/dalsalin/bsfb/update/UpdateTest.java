/*
 * Each test starts the game and a loopback server, calls SDKManager and SDKUtils as the game's
 * scripts would, and reads the result from Unity log lines, the notification, the started intent
 * and the written file. Downloads run on a background thread, so waitForLog pumps the main looper
 * until downloadOver appears. Setup order is server, game, SDKManager.setup, then a log clear, so
 * assertions see only the test's own lines.
 */
package com.dalsalin.bsfb.update;

import static com.dalsalin.bsfb.TestSupport.logs;
import static com.dalsalin.bsfb.TestSupport.waitForLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dalsalin.bsfb.GameTest;
import com.dalsalin.bsfb.R;
import com.dalsalin.bsfb.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/** Update download, language code and device queries, called as the game's scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A new server per test, stopped after each one so its port is freed.
     */
    private TestSupport.Server server;
    private Application app;

    @Before
    public void startGame() throws Exception {
        server = new TestSupport.Server();
        GameTest.startGame();
        app = RuntimeEnvironment.getApplication();
        SDKManager.setup();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        // 300 KB of seeded random bytes: repeatable, and larger than one 8192-byte read, so many
        // progress messages arrive.
        byte[] apk = new byte[300 * 1024];
        new Random(1).nextBytes(apk);
        server.answer("/game.apk", 200, apk);
        SDKManager.doDownload(server.url("/game.apk"));
        waitForLog("Unity", "UpdatePanel.downloadOver");

        List<String> unity = logs("Unity");
        // The line before downloadOver is the final percent: 307200 of 307200 bytes gives 100.0.
        assertEquals("UnitySendMessage UpdatePanel.downPercent(100.0)", unity.get(unity.size() - 2));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(R.layout.notice_pbar, notification.contentView.getLayoutId());
        // Inflating the notification's remote views lets the test read the text it shows.
        View shown = notification.contentView.apply(app, null);
        assertEquals("100%", ((TextView) shown.findViewById(R.id.content_view_text1)).getText().toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The update lies in the game's private folder, where other apps can't replace it; the installer may read it.
        File file = new File(installer.getData().getPath());
        assertEquals("file", installer.getData().getScheme());
        assertEquals(new File(app.getFilesDir(), "dalsalin/game.apk"), file);
        // Others may read the file, so the installer can open it from the game's private folder.
        assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void endsWithoutInstallerWhenTheFileIsMissing() throws Exception {
        // No answer is set for this path, so the server replies 404 with an empty body.
        SDKManager.doDownload(server.url("/missing.apk"));
        waitForLog("Unity", "UpdatePanel.downloadOver");
        // The failure comes before any byte is read, so no percent is sent and no installer
        // starts.
        assertFalse(logs("Unity").toString().contains("downPercent"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void givesTheLanguageCode() {
        // The default locale is process-wide, so it is restored in finally for the tests that
        // follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            // Simplified Chinese gives 1001#86, traditional gives 1002#886, and English (US) gives
            // 1001 with no suffix.
            assertEquals("1001#86", SDKManager.getLanguageCode());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("1002#886", SDKManager.getLanguageCode());
            Locale.setDefault(Locale.US);
            assertEquals("1001", SDKManager.getLanguageCode());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void answersDeviceQueries() {
        assertTrue(SDKUtils.apkIsAvilible(app.getPackageName(), app));
        assertFalse(SDKUtils.apkIsAvilible("com.example.missing", app));

        // The phone-state permission is granted first, so the device ID can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setNetworkOperatorName("Test Mobile");
        String info = SDKUtils.getPhoneInfo(app);
        // The full info text is the failure message; each field starts on its own line.
        assertTrue(info, info.contains("\nDeviceId(IMEI) = 356938035643809"));
        assertTrue(info, info.contains("\nNetworkOperatorName = Test Mobile"));
    }
}
