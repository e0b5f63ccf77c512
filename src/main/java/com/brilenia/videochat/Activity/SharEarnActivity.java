/*
 * Shows the user's stored referral code and lets them share it as plain text, either through the
 * general share sheet or aimed at one app package. Free users also get a banner slot filled in
 * turn by Facebook Audience Network, then AdMob, then Unity Ads. While the screen lives, two
 * socket events drive an incoming-call overlay: a call request fetches the caller's profile over
 * HTTP and reveals accept and reject buttons, and a rejection shows a dialog. Leaving the screen,
 * or tapping the VIP badge, opens another activity, directly for subscribers or through the
 * interstitial helper otherwise.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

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

/**
 * Holds views that are looked up lazily: the call overlay views are bound only when the first call
 * request arrives, and the banner containers only for users who are not subscribed.
 */
public class SharEarnActivity extends AppCompatActivity {
    public static String TAG = "msg";
    ImageView vipBagde;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    RelativeLayout callLayout, shareReferal;
    ImageView btnAcceptCall, btnRejectCall;
    /**
     * Placeholder avatars used when a caller has no profile pictures; the shown code only reads
     * index 1 of each array.
     */
    public int manArray[] = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int femalArray[] = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    ImageView btnClose;
    TextView referCode;
    LinearLayout btnWhatsapp;
    public AdView admob_banner250;
    /**
     * Backed by the "ads_data" preferences file, which supplies the AdMob banner unit id read in
     * Load250NativeBanner.
     */
    SharedPreferences sharedPreferences;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    RelativeLayout banner, banner_250;
    private AdmobPreLoadAds preLoadAds;
    UnifiedNativeAd AdmobNativeAd;
    RelativeLayout native_ADmobAds_Layout;
    /**
     * Set only after a Facebook native banner loads, so the loaded ad stays referenced by the
     * activity while it is on screen.
     */
    private NativeAd nativeAd;
    AsyncHttpClient asyncHttpClient;
    private NativeBannerAd nativeBannerAd;

    /**
     * Kept as fields so onDestroy can remove exactly these two handlers from the shared socket
     * without touching other listeners on the same events.
     */
    Emitter.Listener requestListener, rejectListener;

    /**
     * Ads are requested only for non-subscribers, so banner and banner_250 stay null for
     * subscribers; that is harmless because the ad callbacks that use them never run in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharandearn);

        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSharEarn", null);
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);

        if (!Preference.getBoolean(this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout layout = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, layout);
        }

        // Views must be bound before click listeners are attached to them, so findControls has to
        // run before cilckMethod.
        findControls();
        cilckMethod();

        // These listeners are attached on every onCreate and removed in onDestroy.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // The payload names both parties; the receiver id is passed first and the caller
                // id second, which getCallerDetails receives as profileID and friendID.
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Socket callbacks arrive off the main thread, so the view work in
                            // getCallerDetails is posted with runOnUiThread; a missing key makes
                            // getString throw, which is logged and no overlay appears.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Any "rejectvideocall" event, whatever its payload, shows a non-cancelable dialog; the
        // overlay is hidden only when the user closes that dialog.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setCancelable(false) means back presses and outside taps do not dismiss
                        // it, so the close button is the only way out.
                        final Dialog dialog = new Dialog(SharEarnActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        dialog.setContentView(R.layout.dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looked up by id rather than through the callLayout field,
                                // because that field is null until a call request has been
                                // handled.
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        // An exception from show is logged and swallowed, leaving the dialog
                        // unshown rather than crashing the callback.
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

    /**
     * Wires the close, targeted share, share-sheet and VIP badge buttons; the two share buttons
     * send the same text.
     */
    private void cilckMethod() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // setPackage limits the send to that one package; if it is not installed
                // startActivity throws ActivityNotFoundException, handled below with a toast.
                sendIntent.setPackage("com.whatsapp");
                // The stored refer code is upper-cased only in the shared text; the on-screen copy
                // in findControls shows it as stored.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "People from around the world! " +
                        Preference.getString(SharEarnActivity.this, "personReferCode").toUpperCase());
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    // WhatsApp have not been installed.
                    Toast.makeText(SharEarnActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception here, including one raised while building the text, is only
                // logged, so the tap does nothing visible.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "People from around the world! " + Preference.getString(SharEarnActivity.this, "personReferCode").toUpperCase());
                    startActivity(Intent.createChooser(shareIntent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        vipBagde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers go straight to PlatinumActivity; everyone else hands the target
                // class to the interstitial helper.
                if (Preference.getBoolean(SharEarnActivity.this, "userSubscribed")) {
                    Intent btnintent = new Intent(SharEarnActivity.this, PlatinumActivity.class);
                    startActivity(btnintent);
                } else {
                    // Every listener callback is empty, so this screen reacts to no ad event and
                    // relies on the helper for what happens next.
                    new FBPreLoadAds().ShowIntertistialAds(SharEarnActivity.this, PlatinumActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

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
                        public void onAdsFailedToLoad(int code) {

                        }

                        @Override
                        public void onAllEmpty() {

                        }
                    }); // Display the Activity or Intent Will Be Opened
                }
            }
        });
    }

    private void findControls() {
        btnClose = findViewById(R.id.btnClose);
        referCode = findViewById(R.id.referCode);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        shareReferal = findViewById(R.id.shareReferal);
        vipBagde = findViewById(R.id.vipBagde);

        // The "" + concatenation turns whatever getString returns into text for setText.
        referCode.setText("" + Preference.getString(this, "personReferCode"));
    }

    /**
     * super.onBackPressed is never called, so this method does not finish the screen; it only
     * starts MyprofileActivity, directly for subscribers or through the interstitial helper, which
     * gets the target class and a listener whose callbacks are all empty.
     */
    @Override
    public void onBackPressed() {
        if (Preference.getBoolean(this, "userSubscribed")) {
            startActivity(new Intent(this, MyprofileActivity.class));
        } else {
            new FBPreLoadAds().ShowIntertistialAds(this, MyprofileActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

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
                public void onAdsFailedToLoad(int code) {

                }

                @Override
                public void onAllEmpty() {

                }
            }); // Display the Activity or Intent Will Be Opened
        }
    }

    //============================= get called profile's details =============================
    private void getCallerDetails(String profileID, String friendID) {
        // Binds the overlay views on each call request, replaces their click handlers so they
        // close over the ids of this latest call, then fetches the caller's profile; the overlay
        // becomes visible only after that profile has been parsed.
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the share screen beneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Reject hides the overlay at once and tells the server; the ids are written with the keys
        // swapped relative to the incoming event, so callerprofileid carries the id that arrived
        // as callrecieverprofileid. Any JSON or emit exception is silently ignored.
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("callerprofileid", profileID);
                    jsonObject.put("callrecieverprofileid", friendID);
                    mApp.socket.emit("rejectvideocall", jsonObject);
                } catch (Exception e) {
                }
            }
        });

        // Accept hides the overlay and opens the call screen, passing both ids plus the type value
        // "recive".
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                Intent intent = new Intent(SharEarnActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileID);
                intent.putExtra("friendid", friendID);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });

        // Requests made for this context are cancelled before a new client is built, so a newer
        // call request supersedes a profile lookup still in flight.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(SharEarnActivity.this, true);
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonParams = new JSONObject();
        try {
            // selfprofileid is this user's stored int id, while profileid is the caller's id, so
            // the lookup returns the caller's profile.
            jsonParams.put("selfprofileid", Preference.getInt(SharEarnActivity.this, "ProfileId"));
            jsonParams.put("role", "user");
            jsonParams.put("profileid", friendID);
            try {
                StringEntity entity = new StringEntity(jsonParams.toString());

                asyncHttpClient.post(SharEarnActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                        // The body is decoded with the platform default charset before Gson maps
                        // it to ResponseProfile.
                        String response = new String(res);
                        try {
                            ResponseProfile profileResponse = new Gson().fromJson(response, ResponseProfile.class);

                            try {
                                // With at least one picture, only the first is shown; with none, a
                                // gender placeholder is used, and a gender of "male" or "Male"
                                // picks the male set while anything else, including other casing,
                                // picks the female one.
                                if (profileResponse.data.profilepics.size() > 0) {
                                    // The length decides the form: a value of 20 characters or
                                    // fewer is appended to Constant.liveProfileImage, and a longer
                                    // one is loaded as it stands. For example, a 12-character name
                                    // gets the base prefix, while a 60-character value is passed
                                    // to Glide unchanged.
                                    if (profileResponse.data.profilepics.get(0).profilepic.length() <= 20) {

                                        String imageLink = Constant.liveProfileImage + profileResponse.data.profilepics.get(0).profilepic;
                                        Glide.with(SharEarnActivity.this).load(imageLink).into(incomeingcallprofile);

                                    } else {
                                        Glide.with(SharEarnActivity.this).load(profileResponse.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    if (profileResponse.data.gender.equals("male") || profileResponse.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null or empty nickname leaves the name label blank rather than
                            // showing an earlier caller's name.
                            if (profileResponse.data.nickname != null && profileResponse.data.nickname.length() != 0) {
                                incomeingProfileName.setText("" + profileResponse.data.nickname);
                            } else {
                                incomeingProfileName.setText("");
                            }
                            // Reached only if parsing and the nickname read succeed; if data is
                            // null, the nickname access throws into the outer catch and the
                            // overlay stays hidden.
                            callLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so a failed lookup means the incoming call is never
                    // shown on this screen.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable error) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconnects the shared socket when it has dropped, then identifies this user to the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // The emit is posted 2000 ms after socketConnection on a Handler tied to the main
            // thread's looper, giving the connection time to open first; nothing checks that it
            // actually has.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj = new JSONObject();
                    try {
                        // The int profile id is sent as a string under the key "username".
                        obj.put("username", "" + Preference.getInt(SharEarnActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", obj);
                }
            }, 2000);
        }
    }

    /**
     * Runs a three-step fallback chain: a Facebook native banner first, an AdMob banner if that
     * errors, and a Unity banner if AdMob fails as well. Each step starts only from the previous
     * step's failure callback, so at most one network fills the slot per call.
     */
    private void Load250NativeBanner(final RelativeLayout relativeLayout, final NativeAdLayout native_banner_ad_container) {
        // Read once up front and captured by the callbacks; if no id was saved, the empty default
        // is passed to the AdMob view as its unit id.
        final String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // From here the Facebook failure starts the AdMob fallback, which reuses the
                    // admob_banner250 field for the new view.
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());

                    // Native ad failed to load
                    admob_banner250 = new AdView(SharEarnActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();

                            try {
                                // On success the outer banner container is made visible and the
                                // AdMob view replaces whatever the 250 container held; exceptions
                                // here are swallowed.
                                banner.setVisibility(View.VISIBLE);

                                relativeLayout.removeAllViews();
                                relativeLayout.addView(admob_banner250);

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the ad is closed.
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(errorCode);

                            // Any previous Unity banner is destroyed before a new one is loaded
                            // for the placement in R.string.banner; when it loads, its view
                            // replaces the 250 container's children.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(SharEarnActivity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String placementId, View view) {
                                    banner_250.removeAllViews();
                                    banner_250.addView(view);
                                }

                                @Override
                                public void onUnityBannerUnloaded(String placementId) {

                                }

                                @Override
                                public void onUnityBannerShow(String placementId) {

                                }

                                @Override
                                public void onUnityBannerClick(String placementId) {

                                }

                                @Override
                                public void onUnityBannerHide(String placementId) {

                                }

                                @Override
                                public void onUnityBannerError(String message) {

                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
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
                    // Callbacks for any other ad instance are ignored, so only the banner
                    // requested in this call is shown.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    banner.setVisibility(View.VISIBLE);

                    // The local ad is stored in the field, keeping it referenced after this method
                    // returns.
                    SharEarnActivity.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Loading is asynchronous; the result arrives later through onAdLoaded or onError.
            // Exceptions raised while setting up the request are only logged, and then no fallback
            // runs.
            nativeBannerAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the native banner view from the ad's metadata and registers it for clicks and
     * impressions; it must run only after the ad has loaded, because the text getters read loaded
     * data.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, final NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from the container while the new view is kept in adView.
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad options view is placed first in its container after that container is cleared, so
        // repeated inflations never stack duplicates.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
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

        // Register the Title and Call To Action to the native ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    /**
     * Removes just this activity's two handlers from the shared socket, so a finished screen stops
     * reacting to call events while other listeners on those events keep working.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
