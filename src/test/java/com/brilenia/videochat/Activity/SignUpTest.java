/*
 * Tests the three-step sign-up flow. The first step takes gender, nickname, birth date and a
 * cropped photo, and registers the profile. The second saves chosen interests. The third uploads
 * gallery photos and a trimmed video and stores the looked-for gender before Home opens. Pictures
 * and clips are served through MediaProvider, registered before each test and backed by files in
 * the cache directory. Gallery and cropper results are fed back with receiveResult.
 */
package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.MediaProvider;
import com.brilenia.videochat.R;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignUpTest extends AppTest {
    /**
     * Cache directory where MediaProvider.add writes the test media files.
     */
    File dir;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    Uri photo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x20 bitmap is PNG-encoded in memory, and the nanoTime suffix gives every call a
        // distinct file name.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return MediaProvider.add(dir, "photo" + System.nanoTime() + ".png", png.toByteArray());
    }

    DetailsActivity details() {
        // Each call uses a new DeviceId; names and email are empty, and the user type is "guest".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("DeviceId", "device" + System.nanoTime()).putExtra("Firstname", "").putExtra("Lastname", "")
                .putExtra("Email", "").putExtra("FacebookId", "").putExtra("Usertype", "guest");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Picks a photo from the gallery and lets the cropper return it, as the user does. */
    void pickAndCrop(DetailsActivity details) throws Exception {
        details.findViewById(R.id.selectProfile).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        // The picked photo is returned as the gallery result, after which the activity starts the
        // cropper for a result.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        Intent crop = shadowOf(details).getNextStartedActivityForResult().intent;
        // The real cropper runs on that intent, and its result code and data are handed back to
        // the details screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(details).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Clearing the started activities means the next started activity a test looks at comes
        // from the submit that follows, not from picking or cropping.
        shadowOf(details).clearNextStartedActivities();
    }

    void chooseDate(DetailsActivity details, int year) {
        details.findViewById(R.id.openDateDialog).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first from the dialog's view tree, and index 2, the third
        // one found, is taken as the year picker.
        pickers(dialog.getWindow().getDecorView(), pickers);
        pickers.get(2).setValue(year);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets posted work run, so the birth date field is filled
        // before the test reads it. The month and day are not touched, leaving "01/01" before the
        // year.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void pickers(View view, List<NumberPicker> found) {
        // A NumberPicker is collected without looking inside it, so views nested in a picker are
        // never returned.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void registersWithPhotoAndOpensInterests() throws Exception {
        DetailsActivity details = details();
        details.findViewById(R.id.female).performClick();
        ((EditText) details.findViewById(R.id.userNickName)).setText("Ann");
        chooseDate(details, 1998);
        assertEquals("01/01/1998", ((TextView) details.findViewById(R.id.birthdate)).getText().toString());
        pickAndCrop(details);
        details.findViewById(R.id.btn_submit).performClick();

        Intent next = nextStarted(details);
        assertEquals(Details2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("guest", next.getStringExtra("Usertype"));
        JsonObject profile = server.profiles.get(next.getIntExtra("profileid", 0));
        assertEquals("Ann", profile.get("nickname").getAsString());
        assertEquals("Female", profile.get("gender").getAsString());
        String picture = profile.get("profilepic").getAsString();
        // The stored picture name is fetched from the server under "/files/". The first two bytes
        // must be 0xFF 0xD8, the JPEG start marker, even though a PNG was picked.
        try (java.io.InputStream served = new java.net.URL(server.apiUrl() + "/files/" + picture).openStream()) {
            byte[] jpeg = served.readAllBytes();
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        assertEquals(1, profile.getAsJsonArray("profilepics").size());
    }

    @Test
    public void registrationChecksItsInput() throws Exception {
        DetailsActivity details = details();
        // The checks run in this order: nickname, birth date, profile picture, then age. Each
        // submit below fixes one field and expects the next error.
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Value First", ((EditText) details.findViewById(R.id.userNickName)).getError().toString());

        ((EditText) details.findViewById(R.id.userNickName)).setText("Kid");
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Value First", ((TextView) details.findViewById(R.id.birthdate)).getError().toString());

        chooseDate(details, 2020);
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Profile Picture", ShadowToast.getTextOfLatestToast());

        pickAndCrop(details);
        details.findViewById(R.id.btn_submit).performClick();
        // A 2020 birth year makes the user under 18, so submitting only shows a toast, and no next
        // screen is started.
        assertEquals("Age Must Be 18+", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void savesChosenInterestsThenOpensGallery() {
        int profileid = newProfile("Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details2Activity.class).putExtra("profileid", profileid).putExtra("Usertype", "guest");
        Details2Activity details2 = Robolectric.buildActivity(Details2Activity.class, intent).setup().get();
        LinearLayout list = details2.findViewById(R.id.interestList);
        // The interest checkboxes are added after loading, so the test waits for them before
        // checking any.
        waitFor(() -> list.getChildCount() > 0);
        ((CheckBox) list.getChildAt(0)).setChecked(true);
        ((CheckBox) list.getChildAt(2)).setChecked(true);
        details2.findViewById(R.id.btnNext).performClick();

        Intent next = nextStarted(details2);
        assertEquals(Details3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(profileid, next.getIntExtra("profileid", 0));
        // Checking children 0 and 2 stores interest ids 1 and 3 on the server; here child i maps
        // to id i + 1.
        assertEquals("[1, 3]", server.interests.get(profileid).toString());
    }

    @Test
    public void finishUploadsGalleryAndLooksForThenGoesHome() throws Exception {
        int profileid = newProfile("Cid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details3Activity.class).putExtra("profileid", profileid).putExtra("Usertype", "facebook");
        ActivityController<Details3Activity> screen = Robolectric.buildActivity(Details3Activity.class, intent).setup();
        Details3Activity details3 = screen.get();
        details3.findViewById(R.id.addImage).performClick();
        Intent pick = shadowOf(details3).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Both picked photos arrive as two ClipData items in a single gallery result, as a
        // multi-select returns them.
        picked.setClipData(new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(photo())));
        picked.getClipData().addItem(new ClipData.Item(photo()));
        shadowOf(details3).receiveResult(pick, Activity.RESULT_OK, picked);

        details3.findViewById(R.id.video1).performClick();
        pick = shadowOf(details3).getNextStartedActivityForResult().intent;
        shadowOf(details3).clearNextStartedActivities();
        // The clip is returned as the picked video; with the next started activities cleared
        // first, the next started activity is the trimmer.
        shadowOf(details3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaProvider.add(dir, "clip.mp4", new byte[]{1, 2, 3})));
        Intent trim = nextStarted(details3);
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        trimmer.findViewById(R.id.btnSave).performClick();
        // Pausing and resuming the details screen runs its resume path after the trimmer's Save.
        screen.pause().resume();

        details3.findViewById(R.id.female).performClick();
        details3.findViewById(R.id.btn_finish).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(details3).getComponent().getClassName());
        JsonObject profile = server.profiles.get(profileid);
        // The upload finishes after Home is started, so the wait ends once the server holds 3
        // items: 2 photos and 1 video.
        waitFor(() -> profile.getAsJsonArray("imagevideo").size() == 3);
        assertEquals("Female", profile.get("lookingfor").getAsString());
        assertEquals(profileid, Preference.getInt(details3, "ProfileId"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With ProfileId now stored in preferences, the splash screen goes to Home.
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void skipGoesHomeAndIsRemembered() {
        int profileid = newProfile("Dee");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details3Activity.class).putExtra("profileid", profileid).putExtra("Usertype", "guest");
        Details3Activity details3 = Robolectric.buildActivity(Details3Activity.class, intent).setup().get();
        // Finish with nothing to upload leaves no loader behind Home
        details3.findViewById(R.id.btn_finish).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(details3).getComponent().getClassName());
        // Finish with nothing picked must not leave the latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        details3.findViewById(R.id.btnSkip).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(details3).getComponent().getClassName());
        assertEquals(profileid, Preference.getInt(details3, "ProfileId"));
        // Skip keeps the profile on the server and stores its id, like finishing does.
        assertNotNull(server.profiles.get(profileid));
    }

    @Test
    public void picksFromProvidersWithoutAFilePathGoOn() throws Exception {
        // a profile picture with no file path still goes to the cropper
        DetailsActivity details = details();
        details.findViewById(R.id.selectProfile).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://elsewhere/photo")));
        assertEquals(CropImageActivity.class.getName(), shadowOf(details).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a video with no file path still goes to the trimmer; a gallery photo whose Uri names no media id is taken
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details3Activity.class).putExtra("profileid", newProfile("Eli")).putExtra("Usertype", "guest");
        Details3Activity details3 = Robolectric.buildActivity(Details3Activity.class, intent).setup().get();
        details3.findViewById(R.id.video1).performClick();
        pick = shadowOf(details3).getNextStartedActivityForResult().intent;
        shadowOf(details3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://elsewhere/clip")));
        assertEquals(TrimmerActivity.class.getName(), nextStarted(details3).getComponent().getClassName());
        details3.findViewById(R.id.addImage).performClick();
        pick = shadowOf(details3).getNextStartedActivityForResult().intent;
        // photo() returns a Uri whose last segment is cut after its first ':'. A segment "a:b"
        // keeps "b"; with no colon, indexOf gives -1 and the whole segment is kept. The result is
        // placed under a media-store style path of the "media" authority.
        String picked = photo().getLastPathSegment();
        shadowOf(details3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + picked.substring(picked.indexOf(':') + 1))));
        // Taking that photo must leave the screen running, not finishing.
        assertFalse(details3.isFinishing());
    }
}
