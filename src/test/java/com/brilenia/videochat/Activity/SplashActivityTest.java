/*
 * Checks where the splash screen sends a user. With no stored profile id, the test clicks through
 * the onboarding, and sign-up opens as a guest with empty first and last names. With a profile id
 * made on the shared server and stored beforehand, the home screen opens instead.
 */
package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void newUserSeesOnboardingThenSignUp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View next = splash.findViewById(com.brilenia.videochat.R.id.btnNext);
        // The button is waited for instead of clicked at once. The three clicks are what this test
        // expects to reach the end of the onboarding.
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        next.performClick();
        next.performClick();
        Intent intent = nextStarted(splash);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("guest", intent.getStringExtra("Usertype"));
        assertEquals("", intent.getStringExtra("Firstname"));
        assertEquals("", intent.getStringExtra("Lastname"));
    }

    @Test
    public void knownUserGoesHome() {
        // The id must be stored before the activity is built, because setup() runs its creation
        // straight away and the splash reads the id then.
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", newProfile("known"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
