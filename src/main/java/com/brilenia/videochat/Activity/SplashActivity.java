/*
 * Launch screen that first asks the server for the ad keys. A good reply is passed to Ads_Ids,
 * while a parse error, a failed request or a body that cannot be built falls back to a fixed list;
 * every path then ends in start(). start() loads the two interstitials into the static fields and
 * starts Unity Ads. It then sends a saved user on to HomeActivity or shows the onboarding pages,
 * and stepping past the last page opens DetailsActivity as a guest.
 */
package com.brilenia.videochat.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brilenia.videochat.Ads.Ads_Ids;
import com.brilenia.videochat.Ads.WebServiceModal;
import com.brilenia.videochat.Apdater.SliderAdpater;
import com.brilenia.videochat.ApiResponse.ResponseWebService;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The launcher. Loads the ad keys (the server's, else the static list) and the two shared
 * interstitials, then opens HomeActivity for a saved user, or shows the onboarding pages and
 * opens sign-up.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Public and static so other screens can reach the interstitials loaded here; each call to
     * start() replaces them.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    ViewPager slider;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        slider = findViewById(R.id.slider);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances one page until the last. With three pages, taps on pages 0 and 1 move
                // forward and a tap on page 2 leaves for DetailsActivity. start() sets the adapter
                // before it makes this button visible.
                if (slider.getCurrentItem() < slider.getAdapter().getCount() - 1) {
                    slider.setCurrentItem(slider.getCurrentItem() + 1);
                } else {
                    Intent intent = new Intent(SplashActivity.this, DetailsActivity.class);
                    // The guest account is keyed by the device's ANDROID_ID, with empty name,
                    // email and Facebook fields.
                    intent.putExtra("DeviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    intent.putExtra("Firstname", "");
                    intent.putExtra("Lastname", "");
                    intent.putExtra("Email", "");
                    intent.putExtra("FacebookId", "");
                    intent.putExtra("Usertype", "guest");
                    startActivity(intent);
                    // Finishing stops back from returning to the onboarding pages.
                    finish();
                }
            }
        });
        try {
            new AsyncHttpClient().post(this, Constant.api + "/user/GetAdKeys", new StringEntity("{}"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseWebService response = new Gson().fromJson(new String(responseBody), ResponseWebService.class);
                        new Ads_Ids().ADs_IDs_set(SplashActivity.this, response);
                    } catch (Exception e) {
                        // Any error while parsing or storing the server's keys falls back to the
                        // fixed keys, and start() still runs afterwards.
                        setStaticAdKeys();
                    }
                    start();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    setStaticAdKeys();
                    start();
                }
            });
        } catch (Exception e) {
            setStaticAdKeys();
            start();
        }
    }

    void setStaticAdKeys() {
        // Nine fixed entries across three networks, handed to Ads_Ids instead of a server reply.
        ArrayList<WebServiceModal> list = new ArrayList<>();
        list.add(new WebServiceModal("AdMob", "Banner", "admob-banner", "0"));
        list.add(new WebServiceModal("AdMob", "Interstitial", "admob-interstitial", "0"));
        list.add(new WebServiceModal("AdMob", "Native Banner", "admob-native", "0"));
        list.add(new WebServiceModal("AdMob", "Rewarded Video", "admob-rewarded", "0"));
        list.add(new WebServiceModal("Unity", "App ID", "unity-app", "0"));
        list.add(new WebServiceModal("FaceBook", "Banner", "fb-banner", "0"));
        list.add(new WebServiceModal("FaceBook", "Interstitial", "fb-interstitial", "0"));
        list.add(new WebServiceModal("FaceBook", "Native", "fb-native", "0"));
        list.add(new WebServiceModal("FaceBook", "Native Banner", "fb-native-banner", "0"));
        new Ads_Ids().ADs_IDs_set_static(this, list);
    }

    void start() {
        // Unit ids come from the "ads_data" preferences, with the defaults given here when a key
        // is missing.
        SharedPreferences ads = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        ADMOBInterstitialAd = new InterstitialAd(this);
        ADMOBInterstitialAd.setAdUnitId(ads.getString("AM_INTERSTITIAL_ID", "admob-interstitial"));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The Facebook interstitial takes its id from string resources, not from the loaded keys.
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        UnityAds.initialize(this, ads.getString("UNITY_ID", ""), false);
        UnityAds.load(getString(R.string.intersitialAd));
        // A ProfileId of 0, the default when none is saved, means there is no signed-in user.
        if (Preference.getInt(this, "ProfileId") != 0) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            // The onboarding pages and the Next button appear only for a user without a saved
            // profile.
            slider.setAdapter(new SliderAdpater(this, this));
            btnNext.setVisibility(View.VISIBLE);
        }
    }
}
