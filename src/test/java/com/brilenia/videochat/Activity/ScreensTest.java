/*
 * Tests that the home screen, referral sharing, FAQ, version and profile screens show server data
 * and open the expected next screens. A new profile named "Eve" is signed in before each test.
 * State is prepared through call(), a helper PeopleTest also uses to hit server endpoints. Each
 * test then checks views and the intents the activities start.
 */
package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.brilenia.videochat.RandomVideoCall.ScreenMatching;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {
    int profileid;

    @Before
    public void signIn() {
        profileid = newProfile("Eve");
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", profileid);
    }

    /**
     * Turns alternating key/value arguments into one JSON request, with every value stored as a
     * string via String.valueOf. For example ("coins", 40) becomes "coins":"40". An odd number of
     * arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    public static JsonObject call(String path, Object... keysAndValues) {
        JsonObject req = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            req.addProperty((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return server.api(path, req);
    }

    @Test
    public void homeRefreshesCoinsAndOpensEachScreen() {
        call("/coins/AddCoinsHistoryToProfile", "profileid", profileid, "coins", 40, "expencetype", "Entry");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home copies the server balance into the "personCoins" preference; the wait ends once it
        // reads 40.
        waitFor(() -> Preference.getInt(home, "personCoins") == 40);
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.btnMatching, R.id.btnHistory, R.id.btnSpin, R.id.btnSlot, R.id.btnScratch, R.id.btnMyprofile, R.id.btnSetting, R.id.btnFriend};
        Class<?>[] screens = {ScreenMatching.class, HistoryActivity.class, SpinActivity.class, SlotActivity.class, ScratchActivity.class, MyprofileActivity.class, SettingActivity.class, FriendActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sharEarnSharesTheReferralCode() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The referral code is read from the server's stored profile; Home is built first so it
        // can store the code in the "personReferCode" preference.
        String code = server.profiles.get(profileid).get("referencecode").getAsString();
        waitFor(() -> code.equals(Preference.getString(RuntimeEnvironment.getApplication(), "personReferCode")));
        SharEarnActivity share = Robolectric.buildActivity(SharEarnActivity.class).setup().get();
        assertEquals(code, ((TextView) share.findViewById(R.id.referCode)).getText().toString());
        share.findViewById(R.id.shareReferal).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started intent is a chooser, and the share intent itself is carried inside it as
        // EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a fixed prefix followed by the code in upper case.
        assertEquals("People from around the world! " + code.toUpperCase(), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void faqAndVersionGoBackThroughTheAdHelper() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        faq.onBackPressed();
        // Back from the FAQ starts MyprofileActivity rather than just closing, and the version
        // screen's back button likewise starts SettingActivity.
        assertEquals(MyprofileActivity.class.getName(), nextStarted(faq).getComponent().getClassName());
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("1.3", ((TextView) version.findViewById(R.id.versionName)).getText().toString());
        version.findViewById(R.id.btnBack).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(version).getComponent().getClassName());
    }

    @Test
    public void myprofileShowsTheUserAndGiftsSentAndReceived() {
        int friend = newProfile("Fay");
        call("/coins/AddCoinsHistoryToProfile", "profileid", profileid, "coins", 60, "expencetype", "Entry");
        // Product 3 must be affordable with 60 coins. After sending it, the profile shows 10, so
        // it cost 50 (60 - 50 = 10).
        assertTrue(call("/coins/SendGiftSticker", "sprofileid", profileid, "rprofileid", friend, "coinproductid", 3).get("success").getAsBoolean());
        call("/coins/AddCoinsHistoryToProfile", "profileid", friend, "coins", 100, "expencetype", "Entry");
        // The friend gets 100 coins to send product 4, which shows on my received list as "Ring
        // (100) x1".
        call("/coins/SendGiftSticker", "sprofileid", friend, "rprofileid", profileid, "coinproductid", 4);
        MyprofileActivity me = Robolectric.buildActivity(MyprofileActivity.class).setup().get();
        RecyclerView sent = me.findViewById(R.id.sendGifts), received = me.findViewById(R.id.receivedGifts);
        // The gift lists fill in after loading; the wait ends once the sent list has its one gift.
        waitFor(() -> sent.getAdapter() != null && sent.getAdapter().getItemCount() == 1);
        assertEquals("Ring (100) x1", ((TextView) row(received, 0).findViewById(R.id.giftRecive)).getText().toString());
        assertEquals("Eve", ((TextView) me.findViewById(R.id.personName)).getText().toString());
        assertEquals("10", ((TextView) me.findViewById(R.id.personCoins)).getText().toString());
        me.findViewById(R.id.btnFaq).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }
}
