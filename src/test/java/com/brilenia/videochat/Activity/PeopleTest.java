/*
 * Tests the social screens: call history, profile view and detail, friend requests, following,
 * user search, block list, shop and platinum. Each test signs in a new profile as me, then shapes
 * server state either directly or through call(). Some tests also use sockets from otherUser. Each
 * then drives an activity built by Robolectric and waits for the server's lists (calls, follows,
 * reports, friendLinks) or the profile's coins to change. Calls are started only after both the
 * server balance and the "personCoins" preference are topped up. Each started call leaves the
 * balance 30 lower.
 */
package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.socket.client.Socket;

public class PeopleTest extends AppTest {
    /**
     * Profile id of the signed-in user, set before each test by signIn.
     */
    int me;

    @Before
    public void signIn() {
        me = newProfile("Gus");
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", me);
    }

    /**
     * Delegates to ScreensTest.call, which sends every value as a string property.
     */
    static JsonObject call(String path, Object... keysAndValues) {
        return ScreensTest.call(path, keysAndValues);
    }

    /**
     * Balance of me as stored by the server, used to check what a call charged.
     */
    int coins() {
        return server.profiles.get(me).get("coins").getAsInt();
    }

    @Test
    public void historyListsPastCallsAndCallsBackForCoins() throws Exception {
        int friend = newProfile("Hal");
        // One socket is opened per side. The caller socket then emits the call request, with both
        // profile ids sent as strings.
        Socket other = otherUser(friend);
        Socket mine = otherUser(me);
        JSONObject request = new JSONObject().put("callerprofileid", "" + me).put("callrecieverprofileid", "" + friend);
        mine.emit("requestforvideocall", request);
        // Waits until the server's most recent recorded call names friend as receiver, so the
        // history screen built next has an entry to list.
        waitFor(() -> server.calls.size() > 0 && server.calls.get(server.calls.size() - 1).get("callrecieverprofileid").getAsInt() == friend);
        mine.close();
        other.close();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_list);
        // Row 0 is the call just made, shown under the friend's name.
        View row = row(list, 0);
        assertEquals("Hal", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Me has no coins yet, so the video call button shows a low-balance dialog instead of
        // calling. Its recharge button opens the shop on the "Chat" page.
        row.findViewById(R.id.btn_Videocall).performClick();
        Dialog lowBalance = ShadowDialog.getLatestDialog();
        lowBalance.findViewById(R.id.btnRecharge).performClick();
        Intent shop = shadowOf(history).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("Chat", shop.getStringExtra("page"));

        // The balance is set on both sides: the server gets 40 coins, and the app's "personCoins"
        // preference is set to 40.
        call("/coins/AddCoinsHistoryToProfile", "profileid", me, "coins", 40, "expencetype", "Entry");
        Preference.putInt(history, "personCoins", 40);
        row.findViewById(R.id.btn_Videocall).performClick();
        Intent calling = nextStarted(history);
        assertEquals(OneVideoCallActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals("caller", calling.getStringExtra("type"));
        assertEquals("" + friend, calling.getStringExtra("friendid"));
        // A started call costs 30 here: 40 - 30 leaves 10 on the server.
        assertEquals(10, coins());
    }

    @Test
    public void callIsRefusedWhenTheServerHasTooFewCoins() {
        // Only the local preference claims 30 coins; the new profile's server balance stays at 0,
        // so the server has to refuse the call.
        Preference.putInt(RuntimeEnvironment.getApplication(), "personCoins", 30);
        ProfileViewActivity view = profileView(newProfile("Poe"));
        view.findViewById(R.id.btn_Videocall).performClick();
        // Waits until the server balance still reads 0 and the screen is alive. Then two seconds
        // of main-looper time run in 100 ms steps, so a late start of the call screen would have
        // happened before the check.
        waitFor(() -> server.profiles.get(me).get("coins").getAsInt() == 0 && !view.isDestroyed());
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(shadowOf(view).getNextStartedActivity() == null);
    }

    ProfileViewActivity profileView(int friend) {
        // The screen reads the viewed profile's id as an int extra, with Status and Stars as
        // string extras; "0" is used for both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileViewActivity.class).putExtra("ProfileId", friend).putExtra("Status", "0").putExtra("Stars", "0");
        return Robolectric.buildActivity(ProfileViewActivity.class, intent).setup().get();
    }

    @Test
    public void profileViewFollowsAndReports() {
        int friend = newProfile("Ivy");
        ProfileViewActivity view = profileView(friend);
        waitFor(() -> "Ivy".equals(((TextView) view.findViewById(R.id.personName)).getText().toString()));
        view.findViewById(R.id.btnFollow).performClick();
        // server.follows holds pairs of follower and followed ids; the pair [me, friend] must
        // appear.
        waitFor(() -> server.follows.stream().anyMatch(f -> f[0] == me && f[1] == friend));
        waitFor(() -> "Followed".equals(((TextView) view.findViewById(R.id.followetext)).getText().toString()));
        // a follow that the server refuses is not shown as made
        ProfileViewActivity own = profileView(me);
        own.findViewById(R.id.btnFollow).performClick();
        // Waiting until the loader is gone ensures the refused request has finished before the
        // label is checked.
        waitFor(() -> !loaderShown());
        assertFalse("Followed".equals(((TextView) own.findViewById(R.id.followetext)).getText().toString()));

        view.findViewById(R.id.btnReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The third reason is recorded by the server as "Cheat" against the reported profile.
        report.findViewById(R.id.reason3).performClick();
        report.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.reports.stream().anyMatch(r -> r.get("towhomreporter").getAsInt() == friend && r.get("reason").getAsString().equals("Cheat")));
    }

    @Test
    public void profileDetailShowsMediaAndLocksPastTheFreeOnes() {
        int friend = newProfile("Jo");
        JsonObject profile = server.profiles.get(friend);
        // Three image items with contentid 1 to 3 are added straight into the stored profile's
        // imagevideo array. The detail screen's gallery therefore has rows 0 to 2.
        for (int i = 0; i < 3; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("contentid", i + 1);
            item.addProperty("contenttype", "image");
            item.addProperty("content", "photo" + i + ".jpg");
            profile.getAsJsonArray("imagevideo").add(item);
        }
        JsonObject interests = new JsonObject();
        interests.addProperty("profileid", friend);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(2);
        interests.add("interestid", ids);
        // Interest id 2 is stored for the friend; the first interest row must show it as
        // "#Travel".
        server.api("/user/AddInterest", interests);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ProfileId", friend).putExtra("Status", "0").putExtra("Stars", "0");
        ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, intent).setup().get();
        RecyclerView photos = detail.findViewById(R.id.galleryList);
        View first = row(photos, 0);
        assertEquals("#Travel", ((TextView) row(detail.findViewById(R.id.interestList), 0).findViewById(R.id.personInterests)).getText().toString());
        first.findViewById(R.id.galleryImage).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a full URL, built from the stored content name "photo0.jpg" under a
        // "/files/" path.
        assertTrue(viewer.getStringExtra("imageUrl").endsWith("/files/photo0.jpg"));

        // a tap on a locked photo lands on the lock, which asks for payment
        View lockedRow = row(photos, 2), image = lockedRow.findViewById(R.id.galleryImage);
        assertEquals(View.VISIBLE, lockedRow.findViewById(R.id.notOpen).getVisibility());
        // The image's centre is computed in the row's coordinates. Down and up events are then
        // dispatched to the row rather than clicking the image, so the touch lands on whatever
        // view lies on top there.
        float x = image.getLeft() + image.getWidth() / 2f, y = image.getTop() + image.getHeight() / 2f;
        lockedRow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        lockedRow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap must not open the viewer; instead a dialog appears, whose purchase button leads
        // to PlatinumActivity.
        assertTrue(shadowOf(detail).getNextStartedActivity() == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_purchase).performClick();
        assertEquals(PlatinumActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    /**
     * Returns the drawable resource id the ImageView's current drawable was created from, as
     * recorded by Robolectric's shadow, so rows can be compared with R.drawable constants.
     */
    static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void friendsAcceptAndRejectRequests() {
        // Four senders each send me a request with status 0. This gives list rows 0 to 3 in this
        // order: Kim, Lee, Mo, Ned.
        int asker = newProfile("Kim"), other = newProfile("Lee"), third = newProfile("Mo"), withdrawn = newProfile("Ned");
        // sign-up stores "Female"; the list shows her with the female icon
        server.profiles.get(asker).addProperty("gender", "Female");
        for (int sender : new int[]{asker, other, third, withdrawn}) {
            call("/follower/SendFriendRequest", "sprofileid", sender, "rprofileid", me, "status", 0);
        }
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.friendList);
        assertEquals(R.drawable.ic_female_dialog, drawableOf(row(list, 0).findViewById(R.id.gender)));
        // The third row's view is kept before any row is removed; it is clicked later, after the
        // list has shifted.
        View thirdRow = row(list, 2);
        row(list, 0).findViewById(R.id.aceeptRequest).performClick();
        // friendLinks entries read as [sender, receiver, status]. Accepting Kim's request sets her
        // status to 1, and her row stays in the list.
        waitFor(() -> server.friendLinks.stream().anyMatch(l -> l[0] == asker && l[2] == 1));

        row(list, 1).findViewById(R.id.rejectRequest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Rejecting asks for confirmation first. Once confirmed, Lee's link is gone and the list
        // drops from 4 rows to 3.
        waitFor(() -> server.friendLinks.stream().noneMatch(l -> l[0] == other) && list.getAdapter().getItemCount() == 3);
        // a row bound further down is still the one removed
        thirdRow.findViewById(R.id.rejectRequest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> server.friendLinks.stream().noneMatch(l -> l[0] == third));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View withdrawnRow = row(list, 1);
        // With Lee and Mo removed, the rows left are Kim and Ned, so row 1 is Ned.
        assertEquals("Ned", ((TextView) withdrawnRow.findViewById(R.id.name)).getText().toString());
        // a request withdrawn meanwhile: the server refuses, and the dialog and loader close
        call("/follower/VerifyFriendRequest", "sprofileid", withdrawn, "rprofileid", me, "status", -1);
        withdrawnRow.findViewById(R.id.rejectRequest).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> !confirm.isShowing() && !loaderShown());
    }

    @Test
    public void friendsShowARequestSentAsRequested() {
        call("/follower/SendFriendRequest", "sprofileid", me, "rprofileid", newProfile("Nia"), "status", 0);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        View sent = row(friends.findViewById(R.id.friendList), 0);
        // A request sent by me shows the "requested" label instead of the non-friend buttons.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.requestedText).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.nonFriendButton).getVisibility());
    }

    @Test
    public void followingRowsShowTheFollowedProfileAndChatOrCallIt() {
        int followed = newProfile("Oli");
        server.profiles.get(followed).addProperty("gender", "Female");
        call("/follower/SendFollowRequest", "whofollow", me, "whomfollow", followed);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.btnFollowing).performClick();
        RecyclerView list = friends.findViewById(R.id.friendList);
        // The following tab swaps in a different adapter; the wait ends once FollowingAdpater is
        // attached.
        waitFor(() -> list.getAdapter() instanceof com.brilenia.videochat.Apdater.FollowingAdpater);
        View row = row(list, 0);
        assertEquals("Oli", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // A female followed profile with no picture of its own shows the ic_female1 drawable.
        assertEquals(R.drawable.ic_female1, drawableOf(row.findViewById(R.id.profileImage)));
        row.findViewById(R.id.personDetails).performClick();
        Intent profile = shadowOf(friends).getNextStartedActivity();
        assertEquals(ProfileViewActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the id as an int extra, while the chat screen below receives
        // it as a string under "friendname".
        assertEquals(followed, profile.getIntExtra("ProfileId", 0));

        row.findViewById(R.id.btnChat).performClick();
        Intent chat = nextStarted(friends);
        assertEquals(ChatInPersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + followed, chat.getStringExtra("friendname"));

        call("/coins/AddCoinsHistoryToProfile", "profileid", me, "coins", 30, "expencetype", "Entry");
        Preference.putInt(friends, "personCoins", 30);
        row.findViewById(R.id.btn_Videocall).performClick();
        Intent calling = nextStarted(friends);
        assertEquals(OneVideoCallActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals("" + followed, calling.getStringExtra("friendid"));
        // 30 coins pay for exactly one call: 30 - 30 leaves 0.
        assertEquals(0, coins());
    }

    @Test
    public void searchSendsAFriendRequestAndEmptiesTheList() {
        // The search text "Zed" is meant to match both "Zed" and "Zed2", giving two rows.
        int found = newProfile("Zed"), second = newProfile("Zed2");
        AddFrndByUsernameActivity search = Robolectric.buildActivity(AddFrndByUsernameActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchName)).setText("Zed");
        search.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = search.findViewById(R.id.searchList);
        // The second row's view is taken before sending the first request; sending removes that
        // user's row, so the count goes from 2 to 1.
        View secondRow = row(list, 1);
        row(list, 0).findViewById(R.id.sendRequest).performClick();
        waitFor(() -> server.friendLinks.stream().anyMatch(l -> l[0] == me && l[1] == found && l[2] == 0) && list.getAdapter().getItemCount() == 1);
        // the row bound second still asks its own user
        secondRow.findViewById(R.id.sendRequest).performClick();
        waitFor(() -> server.friendLinks.stream().anyMatch(l -> l[0] == me && l[1] == second && l[2] == 0));
        // After both requests the list is empty, and the noData view is shown in its place.
        waitFor(() -> search.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blockListSwitchUnblocks() {
        int blocked = newProfile("Max");
        call("/follower/VerifyFriendRequest", "sprofileid", me, "rprofileid", blocked, "status", 1);
        // Status 1 and then status 2 for the same pair puts "Max" on my block list.
        call("/follower/VerifyFriendRequest", "sprofileid", me, "rprofileid", blocked, "status", 2);
        BlocklistActivity blocklist = Robolectric.buildActivity(BlocklistActivity.class).setup().get();
        RecyclerView list = blocklist.findViewById(R.id.blockList);
        ((SwitchButton) row(list, 0).findViewById(R.id.switch_button)).toggle();
        // Flipping the switch sets the link back to status 1, and the emptied list then shows
        // noData.
        waitFor(() -> server.friendLinks.stream().anyMatch(l -> l[1] == blocked && l[2] == 1));
        waitFor(() -> blocklist.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shopAndPlatinumShowTheirContent() {
        Preference.putInt(RuntimeEnvironment.getApplication(), "personCoins", 7);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("page", "Chat")).setup().get();
        // The balance shown comes from the "personCoins" preference, 7 here, not from the server.
        assertEquals("7", ((TextView) shop.findViewById(R.id.myCoins)).getText().toString());
        android.widget.LinearLayout packs = shop.findViewById(R.id.coinPacks);
        // Coin packs are added as child views once loaded; two are expected, the first labelled
        // "100 Coins - 100".
        waitFor(() -> packs.getChildCount() == 2);
        assertEquals("100 Coins - 100", ((TextView) packs.getChildAt(0)).getText().toString());
        PlatinumActivity platinum = Robolectric.buildActivity(PlatinumActivity.class).setup().get();
        assertEquals(6, ((androidx.viewpager.widget.ViewPager) platinum.findViewById(R.id.platinumSlider)).getAdapter().getCount());
    }
}
