/*
 * Shows the signed-in user's video call history from the server, shows banner ads to users who are
 * not subscribed, and answers incoming video call requests from the shared app socket. onCreate
 * finds the views, starts the history request and adds two socket listeners, which onDestroy
 * removes again. An incoming request triggers a profile lookup that fills in and reveals a call
 * overlay: accept opens OneVideoCallActivity and reject emits a rejection. Both HTTP requests
 * share the asyncHttpClient field, so starting one cancels whatever that client still has pending
 * for this activity. onResume reconnects the socket when it is down and emits a "connected" event
 * after a delay.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.Context;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.brilenia.videochat.Apdater.HistroryAdpater;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.ApiResponse.ResponseVideoCallHistory;
import com.brilenia.videochat.Helper.Comman;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView history_list;
    ImageView btnBack;
    RelativeLayout noData;
    /**
     * Parsed history response, replaced on each successful history load.
     */
    ResponseVideoCallHistory response;
    public static String TAG = "msg";
    SharedPreferences sharedPreferences;
    /**
     * Filled from the first history entry in callApi; nothing else in this class reads them.
     */
    String friendid, name;
    /**
     * Shared by callApi and getCallerDetails; each replaces it after cancelling the previous
     * client's pending requests for this activity.
     */
    AsyncHttpClient asyncHttpClient;
    RelativeLayout callLayout;

    CircleImageView incomeingcallprofile;
    ImageView btnAcceptCall, btnRejectCall;
    TextView incomeingProfileName;
    ImageView vipBagde;

    /**
     * Placeholder avatars for callers without profile pictures; getCallerDetails only ever uses
     * index 1 of each array.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2,
            R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2,
            R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    UnifiedNativeAd AdmobNativeAd;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    /**
     * Holds the Facebook native banner once it has loaded, assigned in onAdLoaded.
     */
    private NativeBannerAd nativeBannerAd;
    private AdmobPreLoadAds preLoadAds;

    RelativeLayout banner_250, banner, native_ADmobAds_Layout;
    /**
     * AdMob fallback banner, created only after the Facebook native banner reports an error.
     */
    public AdView admob_banner250;
    private LinearLayout adView;

    /**
     * Kept in fields so onDestroy can pass the same instances to socket.off.
     */
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenHistory", null);
        // Must be assigned before Load250NativeBanner, which reads the AdMob banner id from these
        // preferences.
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);

        // Subscribers skip all ad loading, so banner and banner_250 stay null for them; only the
        // ad callbacks use those fields.
        if (!Preference.getBoolean(HistoryActivity.this, "userSubscribed")) {

            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);

            NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);

            Load250NativeBanner(banner_250, nativeAdContainer);
        }

        // Must run before callApi and the vipBagde listener below, because the request callbacks
        // use history_list and noData and the listener is set on vipBagde.
        findControls();

        callApi();

        // Listeners are added on the shared app socket every time this activity is created and are
        // removed in onDestroy.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Socket callbacks do not run on the UI thread, so the view work is posted with
                // runOnUiThread; args[0] is cast to a JSONObject and a different type throws here.
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The receiver id becomes getCallerDetails' profileid and the caller
                            // id becomes its friendid, which is the profile then looked up and
                            // shown.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        });

        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Shown whenever the socket reports a rejected call, whether or not the
                        // call overlay is visible.
                        final Dialog dialog = new Dialog(HistoryActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so only btnClose dismisses it, and that same click also
                        // hides the call overlay.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        final ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        try {
                            // show() throws when the activity window is no longer valid, so a
                            // failure is only logged.
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        vipBagde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subscribers go straight to PlatinumActivity; everyone else goes through
                // FBPreLoadAds, which is handed the target class, and its listener callbacks are
                // all empty.
                if (Preference.getBoolean(HistoryActivity.this, "userSubscribed")) {
                    Intent intent = new Intent(HistoryActivity.this, PlatinumActivity.class);
                    startActivity(intent);
                } else {
                    new FBPreLoadAds().ShowIntertistialAds(HistoryActivity.this, PlatinumActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAllEmpty() {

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
                    });
                }
            }
        });
    }

    /**
     * Posts {"profileid": <stored ProfileId>} as JSON to GetAllVideoCallHistory and binds the
     * parsed list to history_list. The loader shown first is dismissed on success, on a parse
     * failure and on an HTTP failure.
     */
    private void callApi() {

        Comman.showLoader(HistoryActivity.this);
        // Cancels any request still pending on the previous client, including a caller lookup from
        // getCallerDetails.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(HistoryActivity.this, true);
        }

        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profileid", Preference.getInt(this, "ProfileId"));
            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(HistoryActivity.this, Constant.api + "/call/GetAllVideoCallHistory", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // Decoded with the platform default charset before Gson parses it into
                        // ResponseVideoCallHistory.
                        String responseString = new String(responseBody);

                        try {
                            response = new Gson().fromJson(responseString, ResponseVideoCallHistory.class);

                            // With an empty data list get(0) throws, and the catch below then
                            // shows noData and dismisses the loader.
                            friendid = "" + response.data.get(0).profileid;
                            name = "" + response.data.get(0).nickname;

                            // A span count of 1 lays the history out as a single column.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(HistoryActivity.this, 1);
                            history_list.setLayoutManager(gridLayoutManager);

                            HistroryAdpater adpater = new HistroryAdpater(HistoryActivity.this, response.data);
                            history_list.setAdapter(adpater);

                            // Native ads inside the list are started only after the adapter is
                            // attached, and only for users who are not subscribed.
                            if (!Preference.getBoolean(HistoryActivity.this, "userSubscribed")) {
                                adpater.initNativeAds();
                            }

                            Comman.dismissLoader();
                            if (response.data.size() <= 0) {
                                noData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            Comman.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        try {
                            // The loader is dismissed before the body is read, because a null
                            // responseBody makes new String throw and the empty catch would skip
                            // anything after it.
                            Comman.dismissLoader();
                            String responseString = new String(responseBody);
                            Log.e("Error", responseString);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in findControls.
        if (v.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }

    private void findControls() {

        btnBack = findViewById(R.id.btnBack);
        noData = findViewById(R.id.noData);
        history_list = findViewById(R.id.history_list);
        vipBagde = findViewById(R.id.vipBagde);
        // The activity itself handles the click through onClick.
        btnBack.setOnClickListener(this);
    }

    /**
     * Does not call super.onBackPressed(), so back starts HomeActivity instead of finishing this
     * activity: directly for subscribers, through the FBPreLoadAds interstitial flow for everyone
     * else.
     */
    @Override
    public void onBackPressed() {

        try {
            if (Preference.getBoolean(HistoryActivity.this, "userSubscribed")) {
                Intent intent = new Intent(HistoryActivity.this, HomeActivity.class);
                startActivity(intent);
            } else {
                new FBPreLoadAds().ShowIntertistialAds(HistoryActivity.this, HomeActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAllEmpty() {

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
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries a Facebook native banner first. On its error it falls back to an AdMob banner, and if
     * that fails too, to a Unity banner. Each stage starts only from the previous stage's failure
     * callback.
     */
    private void Load250NativeBanner(RelativeLayout relativeLayout, NativeAdLayout native_banner_ad_container) {
        // Read once here and captured by the AdMob fallback created in onError.
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            // This local shadows the field of the same name; the field is set only once this ad
            // has loaded.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook failed: fall back to an AdMob banner
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                    // Built only inside onError, so the AdMob request goes out only after Facebook
                    // has failed.
                    admob_banner250 = new AdView(HistoryActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // The outer banner container becomes visible only once an ad has
                                // actually loaded, so it stays hidden when every source fails.
                                banner.setVisibility(View.VISIBLE);
                                relativeLayout.removeAllViews();
                                relativeLayout.addView(admob_banner250);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // AdMob failed too: fall back to a Unity banner
                            super.onAdFailedToLoad(errorCode);
                            // Any earlier Unity banner is destroyed before a new one loads. The
                            // listener is attached after loadBanner, so its callbacks handle the
                            // result of this load.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(HistoryActivity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {

                                    // The Unity view goes into the banner_250 field, which
                                    // onCreate also passes in as relativeLayout.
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
                    admob_banner250.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores load callbacks for any ad other than the one requested here.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // The container is shown before the ad view is built, and only after a
                    // successful Facebook load.
                    banner.setVisibility(View.VISIBLE);
                    // Inflate Native Banner Ad into Container
                    HistoryActivity.this.nativeBannerAd = nativeBannerAd;
                    // Renders the loaded ad into the native banner container passed in from
                    // onCreate.
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates native_banner_ad_layout into the container, adds the ad choices view and fills the
     * title, social context, sponsored label and call-to-action from the ad's metadata. It then
     * registers the view with the ad so the SDK can track it. Each call appends a newly inflated
     * view to nativeAdLayout.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(HistoryActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Added to the container before the ad views are filled in.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(HistoryActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in its container, which has just been emptied.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = adView.findViewById(R.id.native_icon_view);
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

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action respond to clicks. The icon view is passed separately
        // to registerViewForInteraction as the icon slot.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeIconView, clickableViews);
    }

    /**
     * Sets up the incoming call overlay and fetches the caller's profile. The overlay is made
     * visible only after that profile is parsed, so a failed request or parse leaves it hidden.
     * profileid is the receiver id from the socket event and friendid is the caller id.
     */
    private void getCallerDetails(final String profileid, final String friendid) {

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // Consume clicks so they don't reach the views underneath
        callLayout.setOnClickListener(new View.OnClickListener() {
            // An empty handler on the overlay consumes taps so they do not reach the history list
            // underneath.
            @Override
            public void onClick(View v) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The overlay hides right away, before the rejection is emitted on the socket.
                callLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                try {
                    // profileid, which arrived as callrecieverprofileid, is sent here as
                    // callerprofileid, and friendid is sent as callrecieverprofileid.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);

                    mApp.socket.emit("rejectvideocall", jsonObject);
                } catch (Exception e) {

                }
            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callLayout.setVisibility(View.GONE);
                // The receiving side of the call gets both ids plus type "recive" as intent
                // extras.
                Intent i = new Intent(HistoryActivity.this, OneVideoCallActivity.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                i.putExtra("type", "recive");
                startActivity(i);

            }
        });

        // An unfinished history load from callApi is cancelled here too, because both use the same
        // client field.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(HistoryActivity.this, true);
        }

        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("selfprofileid", Preference.getInt(HistoryActivity.this, "ProfileId"));
            jsonObject.put("role", "user");
            // The looked-up profile is the caller's (friendid); selfprofileid and role go with it
            // in the request.
            jsonObject.put("profileid", friendid);
            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(HistoryActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String responseString = new String(responseBody);

                        try {
                            ResponseProfile responseProfile = new Gson().fromJson(responseString, ResponseProfile.class);

                            try {
                                // With no pictures, a placeholder is chosen by gender; a null
                                // profilepics or gender throws and is only logged by the inner
                                // catch.
                                if (responseProfile.data.profilepics.size() > 0) {
                                    // Short values are file names on the image server, longer ones full URLs
                                    if (responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        // Values of 20 characters or fewer are appended to
                                        // Constant.liveProfileImage; for example "a1.jpg" (6
                                        // characters) loads Constant.liveProfileImage + "a1.jpg",
                                        // while longer values are loaded as given.
                                        String url = Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(HistoryActivity.this).load(url).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(HistoryActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // Only the exact strings "male" and "Male" pick the male
                                    // placeholder; any other value, "MALE" included, gets the
                                    // female one.
                                    if (responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A missing or empty nickname clears the name view rather than showing
                            // "null".
                            if (responseProfile.data.nickname == null || responseProfile.data.nickname.length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText("" + responseProfile.data.nickname);
                            }
                            // Reached only when the whole response parsed; any exception above
                            // this in the outer try skips it and the overlay stays hidden.
                            callLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reconnects only when the shared socket reports it is not connected.
        if (!mApp.socket.connected()) {

            // socketConnection is followed by a fixed 2000 ms wait on a main-thread Handler before
            // the announcement is emitted.
            mApp.socketConnection();
            // Give the socket time to connect before announcing this user
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The profile id is sent as a string, so an id of 42 goes out as
                        // {"username": "42"}.
                        jsonObject.put("username", "" + Preference.getInt(HistoryActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Emitted even when building the JSON failed, in which case the object goes
                    // out without the username key.
                    mApp.socket.emit("connected", jsonObject);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing exactly the stored listener instances leaves any other listeners on the shared
        // socket in place.
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
