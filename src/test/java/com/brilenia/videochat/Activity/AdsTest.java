package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.unity3d.services.banners.UnityBanners;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * With no ad network here every ad load fails; the screens still go where their code says. The
 * banner chain runs first in its own JVM (the pom forks one per class): a load that an earlier test
 * left pending never times out and stops later AdMob loads.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest extends AppTest {

    @Before
    public void startApp() {
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", newProfile("Ned"));
        // the splash screen makes the shared interstitials and stores the ad keys
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void adKeysComeFromTheServerElseTheStaticList() {
        assertEquals("AdMob-banner", RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("AM_BANNER_ID", null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.setStaticAdKeys();
        assertEquals("fb-native-banner", splash.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("FB_NATIVE_BANNER_ID", null));
        assertEquals("banner", splash.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("UNITY_BANNER", null));
    }

    @Test
    public void adBannerChainFallsThroughFacebookAndAdMobToUnity() throws Exception {
        UnityBanners.setBannerListener(null);
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        Field listener = UnityBanners.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // Facebook's error makes the AdMob banner; AdMob's failure (its timeout, on the looper's clock)
        // asks Unity, whose listener is then the screen's
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            try {
                return listener.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertNotNull(spin.admob_banner250);
        assertTrue(listener.get(null).getClass().getName().startsWith(SpinActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spin.isFinishing());
    }

    @Test
    public void screenHelperFinishesWithNoAd() {
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        spin.onBackPressed();
        waitFor(spin::isFinishing);
    }

    @Test
    public void intentHelperStillOpensTheChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileViewActivity.class).putExtra("ProfileId", newProfile("Oz")).putExtra("Status", "0").putExtra("Stars", "0");
        ProfileViewActivity view = Robolectric.buildActivity(ProfileViewActivity.class, intent).setup().get();
        view.findViewById(R.id.btnChat).performClick();
        Intent chat = nextStarted(view);
        assertEquals(ChatInPersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nathi", chat.getStringExtra("roomid"));
    }

    @Test
    public void onlyUnsubscribedUsersGetBanners() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("DeviceId", "d").putExtra("Firstname", "").putExtra("Lastname", "").putExtra("Email", "").putExtra("FacebookId", "").putExtra("Usertype", "guest");
        assertNotNull(Robolectric.buildActivity(DetailsActivity.class, intent).setup().get().banner);
        RuntimeEnvironment.getApplication().getSharedPreferences("videochat", Context.MODE_PRIVATE).edit().putBoolean("userSubscribed", true).commit();
        DetailsActivity subscribed = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertNull(subscribed.banner);
        assertTrue(subscribed.findViewById(R.id.banner).getVisibility() != android.view.View.VISIBLE);
    }
}
