/*
 * Shows a screen with fixed version text and a back button, while also receiving incoming video
 * calls and showing banner ads to users who are not subscribed. Socket events drive the call path:
 * a call request starts a profile lookup over HTTP, and its reply fills and reveals an overlay
 * where the user can accept (opening the call screen) or reject (emitting a reject event). A
 * reject event from the socket shows a non-cancelable dialog that hides that overlay. Ads are
 * tried in a fixed order: a Facebook native banner, then an AdMob banner, then a Unity banner,
 * each started only from the previous one's failure callback. Back navigation goes to the settings
 * screen, through an interstitial for non-subscribers.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Ads.AdmobPreLoadAds;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VersionActivity extends AppCompatActivity {
    ImageView btnBack;
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    ImageView btnAcceptCall,btnRejectCall;
    /**
     * Placeholder avatars used when the caller's profile has no pictures; getCallerDetails only
     * ever reads index 1 of each array.
     */
    public int[] manArray = {R.drawable.ic_male1,R.drawable.ic_male2,R.drawable.ic_male3,R.drawable.ic_male4,R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1,R.drawable.ic_female2,R.drawable.ic_female3,R.drawable.ic_female4,R.drawable.ic_female5};
    public static String TAG = "msg";
    /**
     * Kept across calls of getCallerDetails so a newer incoming call can cancel the previous
     * profile lookup before starting its own.
     */
    AsyncHttpClient asyncHttpClient;
    SharedPreferences sharedPreferences;
    // ADS

    RelativeLayout native_ADmobAds_Layout;
    private AdmobPreLoadAds preLoadAds;
    UnifiedNativeAd AdmobNativeAd;

    TextView versionCode,versionName;

    public AdView admob_banner250;
    RelativeLayout banner_250,banner;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Set only once the Facebook native banner has loaded, to the same object that is then passed
     * to inflateNativeBannerAd.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAd nativeAd;

    /**
     * Kept in fields so onDestroy can remove exactly these listener instances from the shared
     * socket.
     */
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_version);
        mApp.mFirebaseAnalytics.setCurrentScreen(VersionActivity.this, "ScreenVersion", null);
        // Load250NativeBanner reads the AdMob banner ID from this store, so it must be assigned
        // before that call below.
        sharedPreferences = getSharedPreferences("ads_data",MODE_PRIVATE);

        // Subscribed users skip the whole ad chain; banner_250 and banner are only looked up in
        // this branch, and every later use of them is inside ad callbacks started from it.
        if (!Preference.getBoolean(VersionActivity.this, "userSubscribed")){
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            // A local variable, separate from the nativeAdLayout field; the Facebook native banner
            // is inflated into this container.
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);

            Load250NativeBanner(banner_250,nativeAdLayout);

        }

        versionCode = findViewById(R.id.versionCode);
        versionName = findViewById(R.id.versionName);
        btnBack = findViewById(R.id.btnBack);

        // The displayed version values are fixed strings in code, not read from the installed
        // package.
        versionName.setText("1.3");
        versionCode.setText("4");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so this button behaves like the
                // system back key, including the interstitial for non-subscribers.
                onBackPressed();
            }
        });


        // Listeners are added to the app-wide socket each time this screen is created and are
        // removed in onDestroy.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                // The first event argument must be a JSONObject carrying both profile IDs; any
                // other type throws ClassCastException here, before the try block below.
                final JSONObject dataobject = (JSONObject) args[0];
                // View lookups and the HTTP call in getCallerDetails are moved onto the UI thread,
                // since the socket delivers events on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Argument order matters: the receiver's ID becomes profileid and the
                            // caller's ID becomes friendid, so friendid is the profile that gets
                            // fetched and shown.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        });



        // The payload is never read, so any reject event shows the dialog.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(VersionActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so the only way out is btnClose, which also hides the
                        // call overlay.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        // Wrapped so that a failure to attach the dialog window, for instance
                        // after the activity has finished, does not crash the UI thread.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });




            }

        });
    }

    @Override
    public void onBackPressed() {
        // Subscribers go straight to Settings; others go through FBPreLoadAds, which is passed
        // SettingActivity.class as the destination. This activity is not finished in either
        // branch.
        if (Preference.getBoolean(VersionActivity.this,"userSubscribed")){
            Intent intent = new Intent(VersionActivity.this, SettingActivity.class);
            startActivity(intent);
        } else {
            // Every callback is left empty, so this screen takes no action on any interstitial
            // outcome.
            new FBPreLoadAds().ShowIntertistialAds(VersionActivity.this, SettingActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdsDismissed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAllEmpty() {

                }
            });
        }
    }

    /**
     * Prepares the incoming-call overlay for a call from friendid to profileid, fetches friendid's
     * profile, and makes the overlay visible only once that reply parses. The button listeners are
     * set again on each call so they capture the latest pair of IDs.
     */
    private void getCallerDetails(final String profileid, final String friendid){

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click handler makes the overlay consume taps, so views beneath it do not react
        // while a call is shown.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callLayout.setVisibility(View.GONE);


                JSONObject jsonObject = new JSONObject();
                try{

                    // Key mapping for the reject payload: callerprofileid gets profileid (the
                    // receiver from the incoming event) and callrecieverprofileid gets friendid
                    // (the caller from the incoming event).
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);

                }catch (Exception e){


                }

            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callLayout.setVisibility(View.GONE);

                // This screen stays in the back stack under the call screen; OneVideoCallActivity
                // gets the same ID pair plus the type string "recive".
                Intent intent  = new Intent(VersionActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);


            }
        });

        // Cancelling by this context aborts any profile lookup still in flight from an earlier
        // call, so a late reply cannot fill the overlay with an older caller.
        if (asyncHttpClient != null){
            asyncHttpClient.cancelRequests(VersionActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {

            // selfprofileid comes from stored preferences, while profileid is the caller's ID
            // taken from the socket event.
            jsonObject.put("selfprofileid", Preference.getInt(VersionActivity.this, "ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", friendid);

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());


                asyncHttpClient.post(VersionActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                        // Decoded with the platform default charset before being parsed.
                        String myResponse = new String(response);
                        try {

                            // If data is null, the picture block's catch absorbs the first
                            // failure, and the nickname check then throws into the outer catch, so
                            // the overlay never appears.
                            ResponseProfile responseProfile = new Gson().fromJson(myResponse, ResponseProfile.class);


                            try{
                                if (responseProfile.data.profilepics.size() > 0) {
                                    // Example: a 17-character value gets the
                                    // Constant.liveProfileImage prefix, while a 60-character value
                                    // is passed to Glide unchanged.
                                    if (responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        // Short values are file names relative to the image host
                                        String imageUrl = Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic;

                                        Glide.with(VersionActivity.this).load(imageUrl).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(VersionActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // Only the exact spellings "male" and "Male" pick the male
                                    // avatar, and any other non-null value picks the female one; a
                                    // null gender throws into the catch below and leaves the image
                                    // view as it was.
                                    if (responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));

                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));

                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                            // An empty or missing nickname clears the text, so a previous caller's
                            // name is not left showing.
                            if (responseProfile.data.nickname != null && responseProfile.data.nickname.length() != 0) {
                                incomeingProfileName.setText(responseProfile.data.nickname + "");
                            } else {
                                incomeingProfileName.setText("");
                            }

                            // Reached only when parsing and the name step succeed; onFailure is
                            // empty, so a failed HTTP lookup leaves the call unshown.
                            callLayout.setVisibility(View.VISIBLE);


                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e){

            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the shared socket is disconnected: it reconnects, then after a fixed 2000
        // ms wait announces this user with a connected event. The wait is a timer, not a check
        // that the connection has finished.
        if (!mApp.socket.connected()){
            mApp.socketConnection();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Example: a stored ProfileId of 42 is sent as the string "42".
                        jsonObject.put("username", Preference.getInt(VersionActivity.this, "ProfileId")+"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", jsonObject);
                }
            }, 2000);

        }
    }


    /**
     * Starts the banner chain: a Facebook native banner first; on its error, an AdMob banner using
     * the stored AM_BANNER_ID; on AdMob failure, a Unity banner. Each later step is created only
     * inside the previous step's failure callback, so the networks are asked one after another.
     */
    private void Load250NativeBanner(final RelativeLayout bannerContainer,final NativeAdLayout native_banner_ad_container) {

        // Read up front and captured by the listener; an absent key gives the AdMob fallback an
        // empty unit ID.
        final String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID","");

        try {
            // Instantiate a NativeBannerAd object.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.w(TAG, "Fb 250 Failed To Load "+adError.getErrorMessage());

                    // Fall back to an AdMob banner
                    admob_banner250 = new AdView(VersionActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);

                    admob_banner250.setAdUnitId(AM_BANNER);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {

                                // banner is the outer wrapper made visible on a successful load;
                                // bannerContainer receives the AdMob view, replacing anything
                                // already in it.
                                banner.setVisibility(View.VISIBLE);

                                bannerContainer.removeAllViews();
                                bannerContainer.addView(admob_banner250);
                            }catch (Exception e){

                            }


                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // If AdMob is not loaded, show a Unity Ads banner
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(VersionActivity.this,getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {
                                    // The Unity banner goes into banner_250, the same field that
                                    // was passed to this method as bannerContainer.
                                    banner_250.removeAllViews();
                                    banner_250.addView(view);
                                }

                                @Override
                                public void onUnityBannerUnloaded(String s) {

                                }

                                @Override
                                public void onUnityBannerShow(String s) {

                                }

                                @Override
                                public void onUnityBannerClick(String s) {

                                }

                                @Override
                                public void onUnityBannerHide(String s) {

                                }

                                @Override
                                public void onUnityBannerError(String s) {

                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });

                    // The request is sent only after the listener is attached, so the loaded and
                    // failed callbacks are not missed.
                    admob_banner250.loadAd(adRequest);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for any other ad
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container

                    banner.setVisibility(View.VISIBLE);
                    // Stored in the activity field, which is separate from the local of the same
                    // name that this listener captured.
                    VersionActivity.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd,native_banner_ad_container);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            // The listener is attached before loadAd so that no callback can arrive without a
            // handler.
            nativeBannerAd.setAdListener(nativeAdListener);

            // Request an ad
            nativeBannerAd.loadAd();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the native banner view from native_banner_ad_layout and fills the title, social
     * context, sponsored label and call-to-action from the ad. It then registers the title and the
     * button as the clickable areas, with the icon as the media view.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, final NativeAdLayout nativeAdLayout) {

        // Unregister last ad

        nativeBannerAd.unregisterView();


        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // LinearLayout itself and can be searched for the child views below.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in the container, which was just cleared.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button respond to taps, while adView is passed as the ad's root
        // view.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the exact listener objects added in onCreate; without this, the shared socket
        // would keep calling into this destroyed activity.
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
