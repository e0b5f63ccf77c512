/*
 * Drives one-to-one video calls between the app, signed in as Ada with Home open, and a second
 * socket that acts for Bob. setUp makes both profiles on the shared server and waits for the app's
 * socket to be online. It then records every call event that reaches Bob's socket in toFriend.
 * received takes matching messages back out of that list, and ids stamps Bob's messages as sent
 * from Bob to Ada. The tests cover an incoming call, listener cleanup on closed screens, an
 * outgoing call with its in-call features, and rejected and offline calls.
 */
package com.brilenia.videochat.OnetoOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Activity.FaqActivity;
import com.brilenia.videochat.Activity.HistoryActivity;
import com.brilenia.videochat.Activity.HomeActivity;
import com.brilenia.videochat.Activity.ProfileViewActivity;
import com.brilenia.videochat.Activity.ScratchActivity;
import com.brilenia.videochat.Activity.ScreensTest;
import com.brilenia.videochat.Activity.SharEarnActivity;
import com.brilenia.videochat.Activity.SlotActivity;
import com.brilenia.videochat.Activity.SpinActivity;
import com.brilenia.videochat.Activity.VersionActivity;
import com.brilenia.videochat.Activity.VideoPhotoActivity;
import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

/**
 * The app is one side of each call; the other side is a connection sending what the other app
 * sends.
 */
public class CallTest extends AppTest {
    /**
     * A minimal session description with one audio and one video section, each carrying an msid
     * line. It is sent as Bob's answer or offer.
     */
    static final String PEER_SDP = "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:peer audio1\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:peer video1\r\n";
    int me, friend;
    Socket other;
    HomeActivity home;
    ProfileViewActivity view;
    /**
     * Socket callbacks add to this list on the socket's thread while received iterates over it and
     * removes from it on the test thread, hence the copy-on-write list.
     */
    final List<JSONObject> toFriend = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Registers camera 0 as front-facing and camera 1 as back-facing for the call screens.
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(i, info);
        }
        me = newProfile("Ada");
        friend = newProfile("Bob");
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", me);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Bob connects only once the server lists Ada's own socket as online.
        waitFor(() -> server.online.containsKey(me));
        other = otherUser(friend);
        for (String event : new String[]{"requestforvideocall", "videostream", "endvideocall", "chatmessagesreceived"}) {
            other.on(event, args -> {
                try {
                    // Adds the event name into the same JSON object, so received can filter by
                    // event as well as by type.
                    toFriend.add(((JSONObject) args[0]).put("event", event));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    /**
     * Waits through waitFor for the first message whose event matches and whose type matches when
     * type is non-null; a null type accepts any type. The match is removed, so a second call with
     * the same filter gets the next such message.
     */
    JSONObject received(String event, String type) {
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            for (JSONObject message : toFriend) {
                if (message.optString("event").equals(event) && (type == null || message.optString("type").equals(type))) {
                    found[0] = message;
                    toFriend.remove(message);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Changes the given message in place and returns it. Both ids are sent as strings, naming Bob
     * as caller and Ada as receiver.
     */
    JSONObject ids(JSONObject message) throws Exception {
        return message.put("callerprofileid", "" + friend).put("callrecieverprofileid", "" + me);
    }

    @Test
    public void incomingCallIsAcceptedConnectedAndEndedByTheCaller() throws Exception {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        other.emit("requestforvideocall", ids(new JSONObject()));
        // One request from Bob must bring up the overlay on both open screens before either is
        // checked.
        waitFor(() -> faq.findViewById(R.id.callLayout).getVisibility() == View.VISIBLE && home.findViewById(R.id.callLayout).getVisibility() == View.VISIBLE);
        assertEquals("Bob", ((TextView) faq.findViewById(R.id.incomeingProfileName)).getText().toString());
        // Home, where the user rests, shows the same overlay
        assertEquals("Bob", ((TextView) home.findViewById(R.id.incomeingProfileName)).getText().toString());
        home.findViewById(R.id.btnAcceptCall).performClick();
        // Read at once without waiting, so the accept click has to start the call screen within
        // the click.
        Intent fromHome = shadowOf(home).getNextStartedActivity();
        assertEquals("recive", fromHome.getStringExtra("type"));
        assertEquals("" + friend, fromHome.getStringExtra("friendid"));
        faq.findViewById(R.id.btnAcceptCall).performClick();
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals("recive", answer.getStringExtra("type"));

        // The answering side's screen is built from the FAQ screen's intent. The app then sends
        // the offer, so Bob replies with an answer.
        ActivityController<OneVideoCallActivity> screen = Robolectric.buildActivity(OneVideoCallActivity.class, answer).setup();
        OneVideoCallActivity call = screen.get();
        JSONObject offer = received("videostream", "offer");
        assertTrue(offer.getString("sdp").contains("m=video"));
        other.emit("videostream", ids(new JSONObject().put("type", "answer").put("sdp", PEER_SDP)));
        // The call counts as connected once aftercall shows and beforeCall is gone.
        waitFor(() -> call.findViewById(R.id.aftercall).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, call.findViewById(R.id.beforeCall).getVisibility());

        other.emit("endvideocall", ids(new JSONObject()));
        waitFor(call::isFinishing);
        // the ended call gives the audio back and, once gone, hears no more of the socket
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).getMode());
        // The count is taken before the destroy, so destroying the screen must remove exactly one
        // listener; for example, 3 listeners would become 2.
        int streams = mApp.socket.listeners("videostream").size();
        screen.pause().stop().destroy();
        assertEquals(streams - 1, mApp.socket.listeners("videostream").size());
    }

    @Test
    public void closedScreensStopListeningForCalls() {
        // Each screen is built, run to destroy, and must leave both listener counts as it found
        // them.
        Class<?>[] screens = {HomeActivity.class, FaqActivity.class, HistoryActivity.class, ProfileViewActivity.class, ScratchActivity.class,
                SharEarnActivity.class, SlotActivity.class, SpinActivity.class, VersionActivity.class, VideoPhotoActivity.class};
        for (Class<?> screen : screens) {
            // One intent carries the extras for every screen in the list.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ProfileId", friend).putExtra("Status", "0").putExtra("Stars", "0").putExtra("type", "image").putExtra("imageUrl", "");
            int requests = mApp.socket.listeners("requestforvideocall").size(), rejects = mApp.socket.listeners("rejectvideocall").size();
            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().pause().stop().destroy();
            assertEquals(screen.getName(), requests, mApp.socket.listeners("requestforvideocall").size());
            assertEquals(screen.getName(), rejects, mApp.socket.listeners("rejectvideocall").size());
        }
    }

    /**
     * Gives Ada 100 coins on the server and the same 100 locally, opens Bob's profile and taps
     * video call. It checks that the started intent says caller and then builds the call screen
     * from it. The profile screen is kept in view for later checks.
     */
    OneVideoCallActivity callFromProfile() {
        ScreensTest.call("/coins/AddCoinsHistoryToProfile", "profileid", me, "coins", 100, "expencetype", "Entry");
        Preference.putInt(RuntimeEnvironment.getApplication(), "personCoins", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileViewActivity.class).putExtra("ProfileId", friend).putExtra("Status", "0").putExtra("Stars", "0");
        view = Robolectric.buildActivity(ProfileViewActivity.class, intent).setup().get();
        view.findViewById(R.id.btn_Videocall).performClick();
        Intent calling = nextStarted(view);
        assertEquals("caller", calling.getStringExtra("type"));
        return Robolectric.buildActivity(OneVideoCallActivity.class, calling).setup().get();
    }

    @Test
    public void outgoingCallReachesOnlyTheFriendAndConnects() throws Exception {
        // A third user listens for call requests; overheard must stay empty, so the request
        // reaches Bob alone.
        Socket bystander = otherUser(newProfile("Cy"));
        List<Object> overheard = new CopyOnWriteArrayList<>();
        bystander.on("requestforvideocall", overheard::add);
        OneVideoCallActivity call = callFromProfile();
        // The star button is hidden until the call connects and is checked as shown after the
        // answer.
        assertFalse(call.findViewById(R.id.sendStar).isShown());
        // Starting the call takes 30 coins on the server: 100 - 30 = 70.
        assertEquals(70, server.profiles.get(me).get("coins").getAsInt());
        JSONObject request = received("requestforvideocall", null);
        assertEquals("" + me, request.getString("callerprofileid"));
        assertTrue(overheard.isEmpty());
        // The bystander leaves before signalling starts; this time Bob sends the offer and the app
        // answers.
        bystander.close();
        other.emit("videostream", ids(new JSONObject().put("type", "offer").put("sdp", PEER_SDP)));
        JSONObject answer = received("videostream", "answer");
        assertTrue(answer.getString("sdp").contains("a=msid:102 100"));
        waitFor(() -> call.findViewById(R.id.aftercall).getVisibility() == View.VISIBLE);
        assertTrue(call.findViewById(R.id.sendStar).isShown());

        // during the call: chat both ways, a sticker, a star, a friend request, a report, the camera
        call.findViewById(R.id.chatModual).performClick();
        ((EditText) call.findViewById(R.id.messageTextBox)).setText("hi Bob");
        call.findViewById(R.id.btnSend).performClick();
        assertEquals("hi Bob", received("chatmessagesreceived", "msg").getString("chatmessage"));
        // Bob's reply arrives on chatmessages, so the list holds two rows: Ada's line and Bob's.
        other.emit("chatmessages", new JSONObject().put("chatrecieverprofileid", "" + me).put("chatprofileid", friend).put("chatmessage", "hi Ada").put("type", "msg"));
        RecyclerView messages = call.findViewById(R.id.messageList);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);

        call.findViewById(R.id.sendSticker).performClick();
        RecyclerView stickers = call.findViewById(R.id.stickerAdpater);
        // row lays the sticker list out so that its first item exists; tapping it sends
        // "heart.png" with type gs.
        row(stickers, 0).findViewById(R.id.stickerImage).performClick();
        assertEquals("heart.png", received("chatmessagesreceived", "gs").getString("chatmessage"));
        // The sticker costs 10 coins: 70 - 10 = 60 on the server. The local count then has to
        // follow to 60.
        assertEquals(60, server.profiles.get(me).get("coins").getAsInt());
        waitFor(() -> Preference.getInt(call, "personCoins") == 60);

        call.findViewById(R.id.sendStar).performClick();
        // Bob's new profile is checked to reach exactly one star.
        waitFor(() -> server.profiles.get(friend).get("stars").getAsInt() == 1);
        call.findViewById(R.id.btnSendRequest).performClick();
        // Each friend link is a [from, to] pair, here from Ada to Bob.
        waitFor(() -> server.friendLinks.stream().anyMatch(l -> l[0] == me && l[1] == friend));
        call.findViewById(R.id.btnReportUser).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Choosing reason1 and submitting must store a report whose reason is "Fake Gender".
        report.findViewById(R.id.reason1).performClick();
        report.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.reports.stream().anyMatch(r -> r.get("reason").getAsString().equals("Fake Gender")));
        // The camera switch is only clicked; the test passes as long as it throws nothing.
        call.findViewById(R.id.btnSwitchCamera).performClick();
    }

    @Test
    public void rejectedAndOfflineCallsShowTheirDialogs() throws Exception {
        OneVideoCallActivity call = callFromProfile();
        received("requestforvideocall", null);
        other.emit("rejectvideocall", ids(new JSONObject()));
        // the call and the profile screen under it each show the dialog; Close leaves the profile running
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnClose) != null).count() >= 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btnClose) != null) {
                dialog.findViewById(R.id.btnClose).performClick();
            }
        }
        assertTrue(call.isFinishing());
        assertFalse(view.isFinishing());

        // Bob disconnects, and the next call waits until the server no longer lists him as online.
        other.close();
        waitFor(() -> !server.online.containsKey(friend));
        // Clearing the dialog record makes getLatestDialog return only what the offline call
        // shows.
        ShadowDialog.reset();
        OneVideoCallActivity offline = callFromProfile();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        // With Bob offline, the call screen shows a dialog and finishes when Close is pressed.
        assertTrue(offline.isFinishing());
    }
}
