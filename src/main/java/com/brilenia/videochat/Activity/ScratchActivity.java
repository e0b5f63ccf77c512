/*
 * Runs a daily scratch card: a random reward of 1 to 20 points sits under a ScratchCardView, and
 * once more than 30% of it is scratched a result dialog opens and a 24-hour countdown hides the
 * card. Confirming the dialog posts the won points to the coins API, and the countdown's remaining
 * time and absolute end time are saved in onStop and rebuilt in onStart, so the lock survives the
 * activity being stopped. Alongside, listeners on the shared mApp socket show an accept/reject
 * overlay for incoming video calls, filled from a profile request, and a dialog when a call is
 * rejected. For unsubscribed users a banner is loaded with a chain of fallbacks: a Facebook native
 * banner first, then AdMob, then Unity.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.brilenia.videochat.Ads.NoActivityPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.ScratchCardView;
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
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class ScratchActivity extends AppCompatActivity {
    /**
     * Set true on every tick and false on finish by both the 30-second timer and the countdown, so
     * it reports whether the card is currently locked.
     */
    public static boolean isScratchTimerRunning;
    public static String TAG = "msg";
    ImageView btnBack;
    public TextView tvPoint;
    /**
     * Static so that the static timerScratch can reach the card and message views; they hold
     * whatever views the most recently created instance found in onCreate.
     */
    public static ScratchCardView mEarnScratchCardView;
    public static LinearLayout llMessage;
    /**
     * Last reward drawn by getRandomNumber; stays 5 only until onCreate draws the first value.
     */
    public int point = 5;
    RelativeLayout banner, native_ADmobAds_Layout;
    private CountDownTimer mCountDownTimer;
    /**
     * These three fields are persisted under the ss keys in onStop and restored in onStart;
     * mEndTime is a wall-clock time in milliseconds, not a duration.
     */
    private boolean mTimerRunning = true;
    private long mTimeLeftInMillis;
    private long mEndTime;

    private TextView mTextViewCountDown;
    /**
     * 86,400,000 ms is 24 hours, the lock after a win and the default remaining time on first
     * launch.
     */
    private static final long START_TIME_IN_MILLIS = 86400000;
    /**
     * Placeholder avatars for callers without pictures; getCallerDetails uses only index 1 of each
     * array.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    int i = 0;

    //Admob
    UnifiedNativeAd AdmobNativeAd;

    private NativeAdLayout nativeAdLayout;
    AsyncHttpClient asyncHttpClient;
    private LinearLayout adView;

    private AdmobPreLoadAds preLoadAds;


    //Incoming Call Release
    ImageView btnAcceptCall, btnRejectCall;
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    String checkClick;
    SharedPreferences sharedPreferences;
    public TextView textstatic;

    RelativeLayout banner_250;
    public AdView admob_banner250;


    /**
     * Builds a 30-second timer ticking once a second that hides the card and shows the message
     * while running, then clears and shows the card at the end; it is returned unstarted, so the
     * caller must call start().
     */
    public static CountDownTimer timerScratch() {
        return new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isScratchTimerRunning = true;
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                isScratchTimerRunning = false;
                llMessage.setVisibility(View.GONE);
                mEarnScratchCardView.clearCanvas();
                mEarnScratchCardView.setVisibility(View.VISIBLE);
            }
        };
    }


    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        mApp.mFirebaseAnalytics.setCurrentScreen(ScratchActivity.this, "ScreenScratch", null /* class override */);

        // Must be assigned before Load250NativeBanner runs, since that method reads AM_BANNER_ID
        // from this instance.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

        // Subscribed users skip the ad setup entirely, so banner and banner_250 stay null for
        // them.
        if (Preference.getBoolean(ScratchActivity.this, "userSubscribed") == false) {

            banner_250 = findViewById(R.id.banner_250);

            banner = findViewById(R.id.banner);

            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, native_banner_ad_container);


        }

        mEarnScratchCardView = findViewById(R.id.scratchCard);
        tvPoint = findViewById(R.id.tvPoint);
        btnBack = findViewById(R.id.btnBack);
        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        llMessage = findViewById(R.id.lin_msg);
        // Draws the first reward, which also stores it in point for the win dialog.
        String pointText = getRandomNumber() + "";
        tvPoint.setText(pointText + " Pt");
        mEarnScratchCardView.setOnScratchListener(new ScratchCardView.OnScratchListener() {
            @Override
            public void onScratch(ScratchCardView scratchCardView, float visiblePercent) {
                // visiblePercent is a fraction, so 0.3 means more than 30% of the cover scratched
                // away.
                if (visiblePercent > 0.3) {
                    // The next reward is drawn 5 seconds later; because that replaces point,
                    // dialogScratch1 copies the current value first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvPoint.setText("" + getRandomNumber() + " Pt");

                        }
                    }, 5000);
                    // Called right after posting the delayed draw, so it still reads the reward
                    // that was scratched.
                    dialogScratch1("Congratulations", "You Win " + point + " points!");

                    // Every win restarts the lock from the full 24 hours; updateCountDownText
                    // shows 24:00:00 at once, before the first tick.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    startTimer();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Socket callbacks arrive off the main thread, so the view work is posted with
        // runOnUiThread; the first argument is a JSONObject holding both profile ids.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id becomes profileid and the caller id becomes
                            // friendid; friendid is the profile that getCallerDetails fetches and
                            // displays.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // A rejection shows a non-cancelable dialog; only its close button dismisses it, and that
        // also hides the incoming-call overlay.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final Dialog dialog = new Dialog(ScratchActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        // A failure in show is only printed, so the socket callback never throws
                        // on the main thread.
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
     * Shows the win dialog; OK either just closes it for a zero reward or posts the reward to the
     * coins API and closes it only after the server reports success.
     */
    public void dialogScratch1(String title, String winText) {
        // the amount shown now; the next card's draw changes point
        final int wonPoint = point;
        // Resets the scratched cover while the dialog is up; the countdown started right after
        // this call hides the card anyway.
        mEarnScratchCardView.clearCanvas();
        final Dialog dialog = new Dialog(ScratchActivity.this);
        dialog.setContentView(R.layout.dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        TextView tvTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView tvwinpoint = dialog.findViewById(R.id.np_tvwinpoint);
        TextView btnok = dialog.findViewById(R.id.np_btnok);
        tvTitle.setText(title);

        tvwinpoint.setText(winText);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A zero reward closes the dialog without any network request.
                if (wonPoint == 0) {
                    dialog.dismiss();
                    mEarnScratchCardView.clearCanvas();
                } else {
                    Comman.showLoader(ScratchActivity.this);
                    try {

                        // asyncHttpClient is shared with getCallerDetails, so starting this post
                        // cancels any request still pending on the previous client, including a
                        // caller-profile fetch.
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(ScratchActivity.this, true);
                        }

                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObject = new JSONObject();
                        // Request body: the user's stored ProfileId, the captured reward as coins,
                        // and fixed reason and type strings.
                        jsonObject.put("profileid", Preference.getInt(ScratchActivity.this, "ProfileId"));
                        jsonObject.put("coins", wonPoint);
                        jsonObject.put("transactionreason", "daily scratch");
                        jsonObject.put("expencetype", "Entry");
                        StringEntity jsonEntity = new StringEntity(jsonObject.toString());

                        // Loader stays up until one of the two callbacks below dismisses it.
                        asyncHttpClient.post(ScratchActivity.this, Constant.api + "/coins/AddCoinsHistoryToProfile", jsonEntity, "application/json",
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        Comman.dismissLoader();
                                        String response = new String(responseBody);
                                        try {
                                            ResponseAddCoin responseAddCoin = new Gson().fromJson(response, ResponseAddCoin.class);
                                            // If success is false or parsing throws, the dialog
                                            // stays open and OK can be tapped again to resend the
                                            // same reward.
                                            if (responseAddCoin.success == true) {
                                                dialog.dismiss();
                                                mEarnScratchCardView.clearCanvas();

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Comman.dismissLoader();
                                        // responseBody can be absent on a failed request, so
                                        // building the string is wrapped and any exception is
                                        // swallowed after the loader is gone.
                                        try {
                                            String response = new String(responseBody);
                                            Log.e("Error", response);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * nextInt(20) yields 0 to 19, so adding 1 gives 1 to 20; for example a draw of 7 gives 8
     * points. The value is also stored in point as a side effect.
     */
    public int getRandomNumber() {
        Random rnd = new Random();
        int number = rnd.nextInt(20) + 1;
        point = number;
        Log.e("number", number + "");
        return number;

    }

    /**
     * Records the absolute end time first so onStart can recompute what is left after the activity
     * was stopped, then ticks once a second.
     */
    private void startTimer() {

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;


        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the remaining time current so onStop saves an up-to-date value.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();

                isScratchTimerRunning = true;
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinish() {
                // On expiry the lock is released: message hidden, cover reset and the card shown
                // again.
                mTimerRunning = false;
                isScratchTimerRunning = false;
                llMessage.setVisibility(View.GONE);
                mEarnScratchCardView.clearCanvas();
                mEarnScratchCardView.setVisibility(View.VISIBLE);


            }
        }.start();

        mTimerRunning = true;
    }


    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3,725,000 ms is 3,725 s,
     * giving 1 hour, 125 / 60 = 2 minutes and 5 seconds, shown as 01:02:05.
     */
    private void updateCountDownText() {

        int hours = (int) (mTimeLeftInMillis / 1000) / 60 / 60;
        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }

    /**
     * Saves the countdown under the prefs file and cancels the timer so it does not tick while
     * stopped; onStart rebuilds it from the saved end time.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("ssmillisLeft", mTimeLeftInMillis);
        editor.putBoolean("sstimerRunning", mTimerRunning);
        editor.putLong("ssendTime", mEndTime);

        editor.apply();


        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }


    }

    /**
     * With nothing saved the defaults are 24 hours and not running, so a first launch shows
     * 24:00:00 and starts no timer.
     */
    @Override
    protected void onStart() {
        super.onStart();


        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        mTimeLeftInMillis = prefs.getLong("ssmillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("sstimerRunning", false);

        updateCountDownText();

        if (mTimerRunning) {

            mEndTime = prefs.getLong("ssendTime", 0);

            // Remaining time is recomputed from the saved end time; for example an end time 30
            // minutes after the restart gives 1,800,000 ms and a new timer for that span.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            // An end time already past means the lock expired while stopped: the display reads
            // 00:00:00 and no timer is started.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;

                updateCountDownText();

            } else {
                startTimer();
            }


        }
    }

    /**
     * Unsubscribed users get an interstitial through NoActivityPreLoadAds with listener callbacks
     * that take no action; subscribed users close the activity directly.
     */
    @Override
    public void onBackPressed() {


        if (Preference.getBoolean(ScratchActivity.this, "userSubscribed") == false) {

            new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(ScratchActivity.this,new NoActivityPreLoadAds.OnIntertistialAdsListner(){


                @Override
                public void onAdsFailedToLoad(int error) {

                }

                @Override
                public void onAdsLoaded() {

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

                @Override
                public void onAdsDismissed() {

                }
            });
        } else {

            finish();
        }
    }

    /**
     * Binds the incoming-call overlay, wires its buttons to the two ids, then fetches friendid's
     * profile; the overlay becomes visible only after that response parses.
     */
    private void getCallerDetails(final String profileid, final String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay clickable, so touches on it do not reach the
        // views underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);

                // The reply swaps the roles: profileid, the receiver id from the request, goes out
                // as callerprofileid and friendid as callrecieverprofileid.
                JSONObject object = new JSONObject();
                try {
                    object.put("callerprofileid", profileid);
                    object.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", object);
                } catch (Exception e) {

                }

            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Accepting opens OneVideoCallActivity with both ids and type "recive"; this
                // activity stays on the back stack.
                Intent intent = new Intent(ScratchActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);

            }
        });
        // Cancels whatever the shared client still has pending, which can include a coin post from
        // the win dialog.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(ScratchActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("selfprofileid", Preference.getInt(ScratchActivity.this, "ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", friendid);
            try {
                //set parms use in api
                StringEntity entity = new StringEntity(jsonObject.toString());

                asyncHttpClient.post(ScratchActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        try {
                            ResponseProfile responseProfile = new Gson().fromJson(response, ResponseProfile.class);
                            try {
                                if (responseProfile.data.profilepics.size() > 0) {
                                    // A picture value of 20 characters or fewer gets the
                                    // liveProfileImage prefix; a longer value is loaded as it is.
                                    if (responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        Glide.with(ScratchActivity.this).load(Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(ScratchActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // With no pictures a placeholder is picked by gender; only
                                    // "male" and "Male" count as male, anything else gets the
                                    // female avatar.
                                    if (responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null or empty nickname blanks the name so a previous caller's name
                            // is not left showing.
                            if (responseProfile.data.nickname == null || responseProfile.data.nickname.length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText(responseProfile.data.nickname + "");
                            }

                            // Reached only after a successful parse; a failed request or a parse
                            // error leaves the overlay hidden.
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

    /**
     * Reconnects the shared socket if needed, then announces the user's ProfileId as a string
     * under "connected" after a fixed 2-second delay rather than on a connect event.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("username", "" + Preference.getInt(ScratchActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", object);
                }
            }, 2000);
        }
    }


    /**
     * Tries a Facebook native banner into native_banner_ad_container; on error it builds an AdMob
     * banner with the stored AM_BANNER_ID, and if that fails too it loads a Unity banner into
     * banner_250.
     */
    private void Load250NativeBanner(RelativeLayout relativeLayout, NativeAdLayout native_banner_ad_container) {
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");

        try {
            final NativeBannerAd nativeBannerAd250 = new NativeBannerAd(ScratchActivity.this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd250.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());

                    // The AdMob view is created only inside the Facebook error callback, so it
                    // exists only after that ad has failed.
                    admob_banner250 = new AdView(ScratchActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {


                        @Override
                        public void onAdLoaded() {

                            super.onAdLoaded();
                            try {


                                // The banner container is made visible and the AdMob view replaces
                                // anything already in relativeLayout, which onCreate passes as
                                // banner_250.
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
                            super.onAdFailedToLoad(errorCode);

                            // Any existing Unity banner is destroyed before a new one is
                            // requested, and the loaded view replaces banner_250's children.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(ScratchActivity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {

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
                    // Ignores callbacks for any ad other than the one created here.
                    if (nativeBannerAd250 == null || nativeBannerAd250 != ad) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);


                    // Inflate Native Banner Ad into Container

                    ScratchActivity.this.nativeBannerAd = nativeBannerAd250;

                    inflateNativeBannerAd(nativeBannerAd250, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Load the Native Banner ad.
            nativeBannerAd250.loadAd();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Unregisters the ad's previous views, inflates the banner layout into the container, adds the
     * AdOptionsView and text from the ad, then registers the title and call-to-action button as
     * the clickable views.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd250,
                                       NativeAdLayout nativeAdLayout) {
        // Unregister last ad

        nativeBannerAd250.unregisterView();
        adView = (LinearLayout) LayoutInflater.from(ScratchActivity.this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflated view is appended without clearing the container first.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(ScratchActivity.this, nativeBannerAd250, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd250.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd250.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd250.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd250.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd250.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd250.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * The socket lives in mApp and outlives this activity, so both listeners are removed here;
     * left attached, an incoming call would still run getCallerDetails on this destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
