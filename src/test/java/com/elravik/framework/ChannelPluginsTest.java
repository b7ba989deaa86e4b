/*
 * Builds the user and payment plugins over a plain activity whose meta-data points the login and
 * order URLs at a loopback server. It drives them through the stub SDK's dialogs and reads result
 * codes from the UserWrapper and IAPWrapper logs. The server's answers decide each code. Server
 * calls run off the main thread, so results are awaited with waitForLog.
 */
package com.elravik.framework;

import static com.dalsalin.bsfb.TestSupport.logged;
import static com.dalsalin.bsfb.TestSupport.waitForLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalsalin.bsfb.TestSupport;
import com.dorrevik.Dorrevik;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

/** The game's use of the channel plugins, with a local server as the game's login and order servers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {
    /**
     * A successful login answer: uid becomes the user ID and ext becomes the message of code 2.
     */
    private static final String LOGIN_OK = "{\"status\":\"ok\",\"common\":{\"uid\":\"u42\"},\"ext\":\"welcome\"}";

    private TestSupport.Server server;
    private Activity activity;
    private UserDorreVik user;
    private IAPOnlineDorreVik iap;

    @Before
    public void buildPlugins() throws Exception {
        server = new TestSupport.Server();
        // Cleared before init so that login state from an earlier test does not carry over.
        TestSupport.newChannelState();
        activity = Robolectric.setupActivity(Activity.class);
        // The URLs are written into the package's meta-data before PluginWrapper.init and the
        // plugins are built.
        Bundle settings = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        settings.putString("LoginServerUrl", server.url("/login"));
        settings.putString("OrderServerUrl", server.url("/order"));
        PluginWrapper.init(activity);
        user = new UserDorreVik(activity);
        iap = new IAPOnlineDorreVik(activity);
        // Start-up work runs and its log lines are cleared, so each test sees only its own codes.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Idles first so the posted dialog exists, clicks, then idles again so the click's callbacks
     * run.
     */
    private void answerLatestDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        user.login();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void logsInThroughTheGamesLoginServer() throws Exception {
        server.answer("/login", 200, LOGIN_OK);
        login();
        waitForLog("UserWrapper", "code=2 msg=welcome");
        assertTrue(user.isLogined());
        assertEquals("u42", user.getUserID());
        String form = server.requests.get(0);
        // Each login posts a form carrying the channel name, the token from the login dialog and
        // plugin_id=8.
        assertTrue(form, form.contains("channel=dorrevik") && form.contains("token=") && form.contains("plugin_id=8"));
    }

    @Test
    public void failedLoginsGiveCode5() throws Exception {
        // A status error gives code 5, with error_no and error joined into the message:
        // "error_no=3error=expired".
        server.answer("/login", 200, "{\"status\":\"error\",\"data\":{\"error_no\":\"3\",\"error\":\"expired\"}}");
        login();
        waitForLog("UserWrapper", "code=5 msg=errorCode: 5:error_no=3error=expired");

        // A body that is not JSON gives "getAccessToken error"; a 500 status below gives
        // "onError".
        server.answer("/login", 200, "not json");
        login();
        waitForLog("UserWrapper", "code=5 msg=errorCode: 5:getAccessToken error");

        server.answer("/login", 500, "");
        login();
        waitForLog("UserWrapper", "code=5 msg=errorCode: 5:onError");
        assertFalse(user.isLogined());

        user.login();
        // Cancelling the dialog gives inner error 6 but is still reported as code 5.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        waitForLog("UserWrapper", "code=5 msg=errorCode: 6:login cancelled");
    }

    @Test
    public void loginWithoutServerGivesCode5() throws Exception {
        // With the server stopped the connection fails, which is also reported as onError.
        server.stop();
        login();
        waitForLog("UserWrapper", "code=5 msg=errorCode: 5:onError");
        assertFalse(user.isLogined());
    }

    @Test
    public void logsOutExitsAndEntersThePlatform() throws Exception {
        // Sets the logged-in flag directly, so enterPlatform gives code 9 and logout gives code 7
        // without a server login.
        DorreVikWrapper.getInstance().setLogin(true);
        user.enterPlatform();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UserWrapper", "code=9"));

        user.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UserWrapper", "code=7"));
        assertFalse(user.isLogined());

        user.exit();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("UserWrapper", "code=12"));
    }

    @Test
    public void answersSupportedFunctionsAndSubmitsRoleData() throws Exception {
        assertTrue(user.isSupportFunction("logout"));
        assertFalse(user.isSupportFunction("pay"));
        // Fields missing from the JSON reach the SDK as empty strings, as in zoneName= and
        // roleId=.
        user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"zoneId\":\"3\",\"roleName\":\"bob\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UserDorreVik", "submitResult-------->zoneId=3, zoneName=, roleId=, roleName=bob"));
    }

    private static Hashtable<String, String> product() {
        Hashtable<String, String> product = new Hashtable<>();
        product.put("Product_Name", "gems");
        product.put("Product_Price", "6.0");
        product.put("Product_Count", "1");
        product.put("Server_Id", "s1");
        return product;
    }

    @Test
    public void paysAfterLoggingInWithTheOrderServersOrderId() throws Exception {
        server.answer("/login", 200, LOGIN_OK);
        server.answer("/order", 200, "{\"status\":\"ok\",\"data\":{\"order_id\":\"order-7\"}}");
        // Paying while logged out first opens the login dialog; confirming it logs in, then
        // fetches an order, so request 1 is the order form with the uid.
        iap.payForProduct(product());
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The stub answers 2001 with "unpaid", which reaches the game as code 1 with
        // "2001|unpaid".
        waitForLog("IAPWrapper", "code=1 msg=2001|unpaid");
        assertEquals("order-7", iap.getOrderId());
        assertTrue(server.requests.get(1).contains("uid=u42"));

        // Arms one paid answer, so the next payment, already logged in, gives code 0 with the
        // order server's ID.
        Dorrevik.getInstance().payNextForTest();
        iap.payForProduct(product());
        waitForLog("IAPWrapper", "code=0 msg=payment success! \n orderNo:order-7");
    }

    @Test
    public void paymentFailsWithoutUserIdOnABadOrderAnswerOrWithoutNetwork() throws Exception {
        // Logged in without a user ID, payment fails with code 4.
        DorreVikWrapper.getInstance().setLogin(true);
        iap.payForProduct(product());
        waitForLog("IAPWrapper", "code=4");

        server.answer("/login", 200, LOGIN_OK);
        login();
        waitForLog("UserWrapper", "code=2");
        server.answer("/order", 200, "{\"status\":\"error\"}");
        iap.payForProduct(product());
        // An order answer with a status other than ok gives code 1 with "status error".
        waitForLog("IAPWrapper", "code=1 msg=status error");

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: payment stops with code 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        iap.payForProduct(product());
        waitForLog("IAPWrapper", "code=3");
    }
}
