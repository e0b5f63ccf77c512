/*
 * Exercises random matching. The app's matching screen, signed in as Cat, waits in the queue until
 * a raw socket acting for Dan joins and the server pairs the two. Dan is told he is not the
 * creator, and the app sends the offer, which Dan answers. Swiping to the next page ends the call,
 * and that page searches again with a single videomessage listener left.
 */
package com.brilenia.videochat.RandomVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

public class MatchingTest extends AppTest {

    @After
    public void tearDown() {
        // SignallingClient sets a default TLS context; later plain test connections need none.
        IO.setDefaultSSLContext(null);
    }

    @Test
    public void twoWaitingUsersAreMatchedAndASwipeEndsTheCall() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        int me = newProfile("Cat"), stranger = newProfile("Dan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenMatching.class).putExtra("userName", "" + me).putExtra("userGnder", "Male");
        ScreenMatching matching = Robolectric.buildActivity(ScreenMatching.class, intent).setup().get();
        TextView status = matching.findViewById(R.id.callStatus);
        // Ready once the server has no pairs and the screen shows Searching....
        waitFor(() -> server.partner.isEmpty() && "Searching...".contentEquals(status.getText()));

        // The TLS context is cleared here as well, before this plain connection is made.
        IO.setDefaultSSLContext(null);
        Socket other = IO.socket(System.getProperty("videochat.socket"));
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        for (String event : new String[]{"videocallstart", "videomessage", "videocallend"}) {
            other.on(event, args -> {
                try {
                    // Events that arrive without a JSON argument get an empty object, so the event
                    // name can still be added.
                    received.add((args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject()).put("event", event));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        other.connect();
        // The join message gives Dan's id as a string, the gender Female and an empty last
        // connected user.
        other.emit("createvideocallchannel", new JSONObject().put("username", "" + stranger).put("gender", "Female").put("lastConnectedUser", ""));
        // The app's offer arrives after videocallstart, so the start message is already recorded
        // when the filter below runs.
        waitFor(() -> received.stream().anyMatch(m -> m.optString("type").equals("offer")));
        JSONObject start = received.stream().filter(m -> m.optString("event").equals("videocallstart")).findFirst().get();
        // Dan is not the creator, so the app is the side that offers.
        assertEquals(false, start.getBoolean("iscreator"));
        assertEquals("" + me, start.getString("username"));
        other.emit("videomessage", new JSONObject().put("type", "answer").put("sdp", "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:peer video1\r\n"));
        waitFor(() -> "Connected".contentEquals(status.getText()));

        ((SwipePageCalling) matching.findViewById(R.id.match_preview_viewpager)).setCurrentItem(1);
        // The swipe must reach Dan as videocallend and leave the server with no pairs.
        waitFor(() -> received.stream().anyMatch(m -> m.optString("event").equals("videocallend")));
        assertTrue(server.partner.isEmpty());
        // the next page alone hears the signalling; the closed page's listeners are gone
        ViewGroup pager = matching.findViewById(R.id.match_preview_viewpager);
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if ("Searching...".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.callStatus)).getText())) {
                    return true;
                }
            }
            return false;
        });
        // Exactly one videomessage listener is left after the swipe.
        assertEquals(1, mApp.socket.listeners("videomessage").size());
        other.close();
    }
}
