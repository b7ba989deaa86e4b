/*
 * Sends event 6001 through the game activity with a loopback server as the SOAP service, and
 * checks both what Unity is told and the envelope the service received. The event's '#' fields are
 * URL, namespace, method, header element, header names, header values, body names and body values.
 * A header element of "null" sends no header.
 */
package org.ellevel.main;

import static com.dalsalin.bsfb.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsalin.bsfb.GameTest;
import com.dalsalin.bsfb.TestSupport;
import com.dalsalin.bsfb.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Event 6001, the SOAP web service call, with a local server as the web service. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>%s</s:Body></s:Envelope>";

    private TestSupport.Server server;
    private UnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception {
        server = new TestSupport.Server();
        activity = GameTest.startGame().get();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What Unity was told by the call, and the request the service saw without prefixes or namespaces. */
    private String call(String header) {
        // Names and values pair by position: "user,key" with "bob,k1" gives
        // <user>bob</user><key>k1</key>, and "id,name" with "7,room" gives
        // <id>7</id><name>room</name>.
        activity.executePulginsEvent("6001#" + server.url("/ws") + "#urn:game/#GetRoom#" + header
                + "#user,key#bob,k1#id,name#7,room");
        // The @Before clear leaves the call's answer as the first Unity line, which is read right
        // after the call returns.
        return logs("Unity").get(0);
    }

    private String sentRequest() {
        // Strips prefixes and xmlns attributes so the checks hold whatever prefixes are used; for
        // example, <s:Body xmlns:s="..."> becomes <Body>.
        return server.requests.get(0).replaceAll("(</?)\\w+:", "$1").replaceAll(" xmlns(:\\w+)?=\"[^\"]*\"", "");
    }

    @Test
    public void callsTheServiceAndTellsUnityItsAnswer() {
        server.answer("/ws", 200, String.format(ENVELOPE,
                "<GetRoomResponse xmlns=\"urn:game/\"><GetRoomResult>room 7 open</GetRoomResult></GetRoomResponse>"));
        assertEquals("UnitySendMessage GlobalPanel.AndroidServiceBallCall(room 7 open)", call("AuthHeader"));
        // The SOAPAction header is the namespace followed by the method, in quotes.
        assertEquals("\"urn:game/GetRoom\"", server.soapActions.get(0));
        String request = sentRequest();
        assertTrue(request, request.contains("<Header><AuthHeader><user>bob</user><key>k1</key></AuthHeader></Header>"));
        assertTrue(request, request.contains("<Body><GetRoom><id>7</id><name>room</name></GetRoom></Body>"));
        // Checked on the raw request, because sentRequest strips the namespace.
        assertTrue(server.requests.get(0).contains("\"urn:game/\""));
    }

    @Test
    public void sendsNoHeaderForNull() {
        server.answer("/ws", 200, String.format(ENVELOPE, "<R><V>ok</V></R>"));
        assertEquals("UnitySendMessage GlobalPanel.AndroidServiceBallCall(ok)", call("null"));
        assertFalse(sentRequest().contains("Header"));
    }

    @Test
    public void tellsUnityTheLocalErrorOnAFaultOrWithoutService() {
        server.answer("/ws", 500, String.format(ENVELOPE,
                "<s:Fault><faultcode>s:Server</faultcode><faultstring>no such room</faultstring></s:Fault>"));
        // The fault's faultstring ends up in an IOException message, which Unity receives after
        // the local-error prefix.
        assertEquals("UnitySendMessage GlobalPanel.AndroidServiceBallCall(本地报错 java.io.IOException: SOAP Fault: no such room)",
                call("null"));

        ShadowLog.clear();
        // Stopped server: the connection is refused, and Unity gets the prefixed ConnectException
        // text.
        server.stop();
        assertTrue(call("null").startsWith("UnitySendMessage GlobalPanel.AndroidServiceBallCall(本地报错 java.net.ConnectException"));
    }
}
