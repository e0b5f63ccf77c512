/*
 * Exercises the three daily games (spin wheel, slot reels and scratch card) under Robolectric
 * against the server held by AppTest. Before each test a fresh profile is signed in through the
 * "ProfileId" preference. Each test starts a game and waits for its result dialog through
 * result(). It checks that Back leaves that dialog open, closes it with OK, then polls the
 * server's stored coins and the game's daily preference flag. A second play the same day must be
 * refused with the "Time Is Running" toast.
 */
package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GamesTest extends AppTest {
    /**
     * Id of the profile created in signIn; coins() and profileRequest() read it, so it must be set
     * before either is called.
     */
    int profileid;

    @Before
    public void signIn() {
        // Each test gets its own new profile; writing its id under "ProfileId" in the application
        // preferences is what the activities built afterwards see as the signed-in user.
        profileid = newProfile("player");
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", profileid);
    }

    int coins() {
        // Reads the balance from the server's stored profile JSON rather than from app
        // preferences, so the waits below only pass once the server itself has credited the prize.
        return server.profiles.get(profileid).get("coins").getAsInt();
    }

    /** Waits for the result dialog and returns its prize text. */
    static Dialog result() {
        // Each poll first runs one second of main-looper time, so delayed handlers and animations
        // can finish. A dialog only counts once it is showing and contains np_btnok; any other
        // latest dialog keeps the wait going.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.np_btnok) != null;
        });
        // Returns the dialog that satisfied the wait; callers read the prize from its
        // np_tvwinpoint view themselves.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void spinWinsItsSectorOnceADay() {
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        String prize;
        // A result whose text contains "Respin" sends the loop round again, so only the final
        // non-respin prize is checked below.
        do {
            // Clearing the recorded dialogs keeps result() from picking up the previous round's
            // dialog.
            ShadowDialog.reset();
            spin.findViewById(R.id.btnSpin).performClick();
            Dialog dialog = result();
            prize = ((TextView) dialog.findViewById(R.id.np_tvwinpoint)).getText().toString();
            // only OK closes the result, so Back cannot skip the day's timer
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.np_btnok).performClick();
        } while (prize.contains("Respin"));
        String won = prize;
        // The checks run in order and the first match wins, so a text containing "25 Coins" gives
        // 25. Any text matching none of the three, such as a Crown prize, expects the balance to
        // stay at 0.
        int expected = won.contains(" 10 Coins") ? 10 : won.contains("25 Coins") ? 25 : won.contains(" 5 Coins") ? 5 : 0;
        // All parts must hold in the same poll: the balance equals the prize, a Crown prize has
        // set crownstatus to 1 in the profile detail response, and the DailySpin preference reads
        // "running".
        waitFor(() -> coins() == expected && (!won.contains("Crown") || server.api("/user/GetProfileDetail", profileRequest()).getAsJsonObject("data").get("crownstatus").getAsInt() == 1)
                && "running".equals(Preference.getString(spin, "DailySpin")));
        // Same day, same activity: the button must now refuse with a toast instead of spinning.
        spin.findViewById(R.id.btnSpin).performClick();
        assertEquals("Time Is Running", ShadowToast.getTextOfLatestToast());
    }

    com.google.gson.JsonObject profileRequest() {
        com.google.gson.JsonObject req = new com.google.gson.JsonObject();
        req.addProperty("profileid", profileid);
        return req;
    }

    @Test
    public void slotPaysForAlikeSymbolsOnceADay() {
        SlotActivity slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        // the three reels stand side by side, each with room for its symbols
        View one = slot.findViewById(R.id.wheelview_one), two = slot.findViewById(R.id.wheelview_two), three = slot.findViewById(R.id.wheelview_three);
        // Layout check: the first reel has a real size, the reels run left to right without
        // overlapping, and the first and third share a top edge.
        assertTrue(one.getWidth() > 0 && one.getHeight() > 0 && two.getLeft() >= one.getRight() && three.getLeft() >= two.getRight() && one.getTop() == three.getTop());
        slot.findViewById(R.id.btnSpin).performClick();
        Dialog dialog = result();
        String prize = ((TextView) dialog.findViewById(R.id.np_tvwinpoint)).getText().toString();
        // After the spin settles, each wheel's current item index is the symbol it stopped on.
        int n1 = slot.getWheel(R.id.wheelview_one).getCurrentItem(), n2 = slot.getWheel(R.id.wheelview_two).getCurrentItem(), n3 = slot.getWheel(R.id.wheelview_three).getCurrentItem();
        // All three equal pays 10, any one matching pair pays 5, otherwise 0; for example indexes
        // 3, 3, 7 give 5.
        int expected = n1 == n2 && n2 == n3 ? 10 : n1 == n2 || n1 == n3 || n2 == n3 ? 5 : 0;
        // With a payout, the text must contain e.g. "5 points". With expected 0, it must not
        // contain "0 points", so a losing dialog may not show a points amount.
        assertEquals(expected > 0, prize.contains(expected + " points"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The dialog may offer btnClose instead of np_btnok; whichever exists is the button that
        // closes it.
        View ok = dialog.findViewById(R.id.np_btnok);
        if (ok == null) {
            ok = dialog.findViewById(R.id.btnClose);
        }
        ok.performClick();
        // The server balance must equal the payout (0 on a loss) and the DailySlot preference must
        // read "running".
        waitFor(() -> coins() == expected && "running".equals(Preference.getString(slot, "DailySlot")));
        slot.findViewById(R.id.btnSpin).performClick();
        assertEquals("Time Is Running", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scratchedAmountIsAdded() {
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        View card = scratch.findViewById(R.id.scratchCard), prize = scratch.findViewById(R.id.tvPoint);
        // the card's cover lies over the prize until scratched
        ViewGroup frame = (ViewGroup) card.getParent();
        // The card and the prize text share a parent. The card is added later, so it is drawn on
        // top, and its bounds enclose the prize's bounds on all four sides.
        assertTrue(frame == prize.getParent() && frame.indexOfChild(card) > frame.indexOfChild(prize) && card.getLeft() <= prize.getLeft() && card.getRight() >= prize.getRight()
                && card.getTop() <= prize.getTop() && card.getBottom() >= prize.getBottom() && card.getWidth() > prize.getWidth());
        // The amount is read before scratching, in a form like "15 Pt", and is later compared with
        // the dialog and the balance.
        String shown = ((TextView) prize).getText().toString();
        // Move events sweep the card at mid-height in quarter-width steps, x = 0, w/4, w/2, 3w/4,
        // with no preceding ACTION_DOWN.
        for (int x = 0; x < card.getWidth(); x += card.getWidth() / 4) {
            card.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, card.getHeight() / 2f, 0));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must repeat the card's amount with " Pt" turned into " points", so "15 Pt"
        // must appear as "15 points".
        assertTrue(((TextView) dialog.findViewById(R.id.np_tvwinpoint)).getText().toString().contains(shown.replace(" Pt", " points")));
        // OK tapped after the next card is drawn still credits the amount shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        dialog.findViewById(R.id.np_btnok).performClick();
        // "15 Pt" parses to 15. The wait expects the balance to equal exactly that, so the fresh
        // profile must start with no coins.
        int points = Integer.parseInt(shown.replace(" Pt", ""));
        waitFor(() -> coins() == points);
    }
}
