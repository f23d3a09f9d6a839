/*
 * Tests the outgoing voice-call screen. call builds VoIPCallActivity from the extras a booking's
 * call button sends. Each test steps Robolectric's main looper through connecting, ringing,
 * answering and hanging up, and reads the state label after each step. The backend's
 * chatCallStatus records are then filtered by booking to check which call states were reported.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valtatia.ylxl.enterprise.customer.activity.VoIPCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The voice call to a counsellor over the VoIP stand-in, started with the intent that
 * ServiceRecordFragment's call button sends once the call is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoipTest {

    @Before
    public void setUp() throws Exception {
        ChatTest.resetChat();
        ChatTest.login();
    }

    /**
     * oppositeId is set to the consult id, so a null consult id also leaves the callee empty.
     */
    private static VoIPCallActivity call(String consultId, String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoIPCallActivity.class);
        intent.putExtra("isIncomingCall", false);
        intent.putExtra("KEY_CONSULT_ID", consultId);
        intent.putExtra("KEY_BOOK_ID", bookId);
        intent.putExtra("oppositeId", consultId);
        return Robolectric.buildActivity(VoIPCallActivity.class, intent).setup().get();
    }

    private static String state(VoIPCallActivity a) {
        return ((TextView) a.findViewById(R.id.tv_call_state)).getText().toString();
    }

    /** The call states the backend recorded for a booking. */
    private static List<String> reported(String bookId) {
        List<String> states = new ArrayList<>();
        // The store is locked while its list is iterated, so a report written meanwhile cannot
        // change the list mid-loop.
        synchronized (BackendServer.start().store) {
            for (JsonElement e : BackendServer.start().store.list("chatCallStatus")) {
                // Records of other bookings are skipped, and the status strings are kept in the
                // store's order.
                if (bookId.equals(e.getAsJsonObject().get("bookId").getAsString())) states.add(e.getAsJsonObject().get("status").getAsString());
            }
        }
        return states;
    }

    @Test
    public void callIsAnsweredCountsAndHangsUp() {
        VoIPCallActivity call = call("501", "9001");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在连接服务器...", state(call));
        // One second of looper time moves the call from connecting to waiting for an answer and
        // sets the static callActive flag.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("等待对方接听...", state(call));
        assertTrue(VoIPCallActivity.callActive);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds bring the answer. The call timer is matched only by its prefix, because
        // seconds can tick while the test awaits.
        assertTrue(Host.await(() -> state(call).startsWith("通话中  00:0")));
        call.findViewById(R.id.layout_call_mute).performClick();
        // Mute is tapped before hanging up. Release shows the hanging-up state, which becomes call
        // ended only once the looper idles.
        call.findViewById(R.id.layout_call_release).performClick();
        assertEquals("正在挂断...", state(call));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通话结束", state(call));
        assertFalse(call.findViewById(R.id.layout_call_release).isEnabled());
        // After the call ends, the release button stays disabled, and four seconds of looper time
        // let the screen finish itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(call.isFinishing());
        assertTrue(Host.await(() -> reported("9001").size() == 3));
        // The three reports are sent without waiting for each other, so they may arrive in any order.
        assertEquals(Set.of("9", "10", "11"), new HashSet<>(reported("9001")));
    }

    @Test
    public void callWithoutANumberFailsAndCloses() {
        // With a null consult id the call fails at once. The code 175404 appears both in the state
        // label and in a toast, and the screen finishes after the same four seconds.
        VoIPCallActivity call = call(null, "9002");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("呼叫失败(175404)", state(call));
        assertEquals("呼叫失败(175404)", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(call.isFinishing());
    }
}
