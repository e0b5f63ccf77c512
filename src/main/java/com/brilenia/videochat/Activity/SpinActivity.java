/*
 * Runs a daily prize wheel. A tap spins the wheel image to a random resting angle, and that angle
 * is mapped to one of twelve sectors. A result dialog then grants coins or a crown through HTTP
 * posts, allows a respin, or records bad luck; every handled non-respin outcome starts a 24-hour
 * countdown. The countdown writes "DailySpin" on each tick, is saved to "prefs" in onStop and
 * rebuilt from its end time in onStart, and the spin button refuses while the preference reads
 * "running". The screen also listens on the shared socket for incoming video calls and rejections,
 * shows the caller in an overlay, and detaches those listeners in onDestroy.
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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.brilenia.videochat.ApiResponse.ResponseCrown;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class SpinActivity extends AppCompatActivity {

    /**
     * 360 / 12 / 2 is computed in integer arithmetic before widening, giving 15, so each of the
     * twelve sectors spans 30 degrees centred on a multiple of 30.
     */
    private static final float HALF_SECTOR = 360 / 12 / 2;
    /**
     * Index i covers angles from (2i+1)*15 up to (2i+3)*15, so index 0 ("02") covers 15–44 and
     * index 11 ("01") covers 345–374. The strings are parsed back to ints and matched against the
     * cases in dialogSpin1.
     */
    private static final String[] sectors = {
            "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"
    };
    public static final Random RANDOM = new Random();
    /**
     * degree holds the last target angle (7000–7359 after any spin); degreeOld is its remainder
     * mod 360, so the next rotation starts from where the wheel visibly stopped.
     */
    public int degree = 0, degreeOld = 0;
    public boolean isRunning = false;
    RelativeLayout banner, banner_250, native_ADmobAds_Layout;
    TextView btnSpin;
    public ImageView imgWheel, btnBack;
    private CountDownTimer mCountDownTimer;
    AsyncHttpClient asyncHttpClient;
    /**
     * Countdown state saved in onStop and restored in onStart; mEndTime is the wall-clock instant
     * the countdown reaches zero, which lets onStart recompute the time left after the screen was
     * hidden.
     */
    private boolean mTimerRunning = true;
    private long mTimeLeftInMillis;
    private long mEndTime;
    /**
     * 86,400,000 ms is 24 hours: the lockout after a spin, and the default remaining time when
     * nothing has been saved.
     */
    private static final long START_TIME_IN_MILLIS = 86400000;
    private TextView mTextViewCountDown;
    UnifiedNativeAd AdmobNativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    public AdView admob_banner250;
    /**
     * Holds the "ads_data" file, from which the AdMob banner unit id is read.
     */
    SharedPreferences sharedPreferences;
    private NativeAd nativeAd;
    String checkClick;
    /**
     * Placeholder avatars; getCallerDetails uses index 1 of one of these arrays when the caller
     * has no pictures.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4,
            R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3,
            R.drawable.ic_female4, R.drawable.ic_female5};
    int i = 0;

    private AdmobPreLoadAds preLoadAds;
    public static String TAG="msg";

    //calling
    ImageView btnAcceptCall,btnRejectCall;
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;

    /**
     * Kept in fields so onDestroy can pass the same instances to socket.off.
     */
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSpin", null);
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
        // Ad views are looked up and the banner requested only when "userSubscribed" is false;
        // otherwise banner and banner_250 stay null and no ad callback can reach them.
        if (!(Preference.getBoolean(SpinActivity.this, "userSubscribed"))) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);

            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250,native_banner_ad_container);

        }


        btnSpin = findViewById(R.id.btnSpin);
        imgWheel = findViewById(R.id.imgWheel);
        btnBack = findViewById(R.id.btnBack);

        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        //socket Emmitter
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                SpinActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // A rejection shows a non-cancelable dialog that only its close button can dismiss; a
        // failure while showing it is caught and logged.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                SpinActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(SpinActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looked up by id rather than through callLayout, because that
                                // field is only assigned once a call request has arrived.
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing null turns the stored value into a string even when it is null (giving
                // "nullnull"), so equals cannot throw; only a stored "running" matches
                // "nullrunning" and blocks the spin.
                checkClick = null + (Preference.getString(SpinActivity.this, "DailySpin"));
                if (checkClick.equals(null + "running")) {
                    Toast.makeText(SpinActivity.this, "Time Is Running", Toast.LENGTH_SHORT).show();
                } else {
                    // Resetting to the full 24 hours before spinning makes the countdown started
                    // from the result dialog run a whole day, not a leftover from an earlier run;
                    // the label shows 24:00:00 meanwhile.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    spinWheel();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays one spin and hands the result to dialogSpin1. The button stays disabled from the start
     * until onAnimationEnd, so a second tap cannot start another rotation mid-spin.
     */
    private void spinWheel() {
        btnSpin.setEnabled(false);
        degreeOld = degree % 360;
        // 7000 plus 0–359 degrees is about nineteen full turns, played over 7 s with deceleration
        // so the wheel slows into its final angle.
        degree = RANDOM.nextInt(360) + 7000;
        RotateAnimation rotate = new RotateAnimation(degreeOld, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(7000);
        // Keeping the end state leaves the wheel drawn at its final angle, which degreeOld relies
        // on for the next spin.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int reward = 1;
                try {
                    // The sector is read at 360 minus the wheel's resting angle. Example: degree
                    // 7100 → 7100 % 360 = 260 → 100, inside 75–104, index 2, "04", a respin. A
                    // resting angle of 0 gives 360 → "01"; results 1–14 match no sector, so
                    // getSector returns null, parseInt throws NumberFormatException, and the
                    // default reward of 1 is kept.
                    reward = Integer.parseInt(getSector(360 - degree % 360));
                } catch (NumberFormatException e) {
                }
                dialogSpin1(reward);
                isRunning = false;
                btnSpin.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imgWheel.startAnimation(rotate);
    }

    @Nullable
    public String getSector(int degrees) {
        int i = 0;
        String sector = null;
        do {
            if (degrees >= (i * 2 + 1) * HALF_SECTOR && degrees < (i * 2 + 3) * HALF_SECTOR) {
                try {
                    sector = sectors[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while (sector == null && ++i < sectors.length);
        return sector;
    }


    /**
     * Shows a non-cancelable result dialog for a sector number and decides in the OK handler what
     * the win does. The text is "You Win " plus a label plus " points!", so sector 4 reads "You
     * Win Respin points!". The dialog stays up until the matching branch dismisses it: after a
     * failed coin or crown post it remains open and OK can be pressed again. A number outside 1–12
     * gets no label, and its OK does nothing.
     */
    public void dialogSpin1(final int sector) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView tvwinpoints = dialog.findViewById(R.id.np_tvwinpoint);
        TextView btnok = dialog.findViewById(R.id.np_btnok);
        tvTitle.setText("Congratulations");
        StringBuilder sb = new StringBuilder();
        sb.append("You Win ");
        if (sector == 1) {
            sb.append("1 Day Crown");
        } else if (sector == 2) {
            sb.append("Bad Luck");
        } else if (sector == 3) {
            sb.append("10 Coins");
        } else if (sector == 4) {
            sb.append("Respin");
        } else if (sector == 5) {
            sb.append("7 Day Crown");
        } else if (sector == 6) {
            sb.append("Bad Luck");
        } else if (sector == 7) {
            sb.append("10 Coins");
        } else if (sector == 8) {
            sb.append("Respin");
        } else if (sector == 9) {
            sb.append("5 Coins");
        } else if (sector == 10) {
            sb.append("Bad Luck");
        } else if (sector == 11) {
            sb.append("25 Coins");
        } else if (sector == 12) {
            sb.append("Respin");

        }

        sb.append(" points!");
        tvwinpoints.setText(sb);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Respins close the dialog without starting the countdown, so DailySpin is not set
                // to running and the wheel can be spun again at once.
                if (sector == 4 || sector == 8 || sector == 12) {
                    dialog.dismiss();
                } else if (sector == 3 || sector == 7) {
                    // Coin wins post the profile id, the amount and the reason "daily spin" to
                    // AddCoinsHistoryToProfile. The countdown starts and the dialog closes only
                    // when the response parses with success true; on failure only the loader is
                    // removed.
                    Comman.showLoader(SpinActivity.this);
                    try {
                        // The client field is shared with getCallerDetails, so cancelling here
                        // also drops a pending caller-profile lookup started by this activity.
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(SpinActivity.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject obj = new JSONObject();
                        obj.put("profileid", Preference.getInt(SpinActivity.this, "ProfileId"));
                        obj.put("coins", 10);
                        obj.put("transactionreason", "daily spin");
                        obj.put("expencetype", "Entry");
                        StringEntity entity = new StringEntity(obj.toString());
                        asyncHttpClient.post(SpinActivity.this, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Comman.dismissLoader();
                                String response = new String(responseBody);
                                try {
                                    ResponseAddCoin responseAddCoin = new Gson().fromJson(response, ResponseAddCoin.class);
                                    // A body that Gson maps to null or to something without
                                    // success leaves the dialog open; any exception is only
                                    // logged.
                                    if (responseAddCoin.success) {
                                        startTimer();
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Comman.dismissLoader();
                                try {
                                    // Logs the error body if there is one; an exception while
                                    // building the string is ignored.
                                    Log.e("Error", new String(responseBody));

                                } catch (Exception e) {
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sector == 11 || sector == 9) {
                    Comman.showLoader(SpinActivity.this);
                    try {
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(SpinActivity.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject obj = new JSONObject();
                        obj.put("profileid", Preference.getInt(SpinActivity.this, "ProfileId"));
                        // Sector 11 is worth 25 coins and sector 9 is worth 5; otherwise this
                        // branch matches the 10-coin one above.
                        if (sector == 11) {
                            obj.put("coins", 25);
                        } else if (sector == 9) {
                            obj.put("coins", 5);

                        }
                        obj.put("transactionreason", "daily spin");
                        obj.put("expencetype", "Entry");
                        StringEntity entity = new StringEntity(obj.toString());
                        asyncHttpClient.post(SpinActivity.this, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Comman.dismissLoader();
                                String response = new String(responseBody);
                                try {
                                    ResponseAddCoin responseAddCoin = new Gson().fromJson(response, ResponseAddCoin.class);
                                    if (responseAddCoin.success) {
                                        startTimer();
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Comman.dismissLoader();
                                try {
                                    Log.e("Error", new String(responseBody));

                                } catch (Exception e) {
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sector == 2 || sector == 6 || sector == 10) {
                    // Bad luck still uses up the day's spin: the countdown starts without any
                    // server call.
                    startTimer();
                    dialog.dismiss();
                } else if (sector == 1 || sector == 5) {
                    // Crown wins post duration 1 (sector 1) or 7 (sector 5) to SaveCrownUser, with
                    // no loader shown. The countdown starts once Gson parses the body without
                    // throwing, whatever the response contains; the failure callback is empty, so
                    // the dialog stays open.
                    int duration = 0;
                    if (sector == 1) {
                        duration = 1;
                    } else if (sector == 5) {
                        duration = 7;
                    }
                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(SpinActivity.this, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("profileid", Preference.getInt(SpinActivity.this, "ProfileId"));
                        obj.put("duration", duration);
                        try {
                            StringEntity entity = new StringEntity(obj.toString());
                            asyncHttpClient.post(SpinActivity.this, Constant.api + "/coins/SaveCrownUser", entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String response = new String(responseBody);
                                    try {
                                        new Gson().fromJson(response, ResponseCrown.class);
                                        startTimer();
                                        dialog.dismiss();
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
            }
        });
    }

    /**
     * Sets the end instant from the current mTimeLeftInMillis and starts a one-second
     * CountDownTimer over that span. Callers must set mTimeLeftInMillis first: the spin click sets
     * 24 hours, and onStart sets the remaining time. Each tick updates the label and stores
     * DailySpin as "running"; onFinish marks the timer stopped and stores "finish", which unlocks
     * the wheel.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                Preference.putString(SpinActivity.this, "DailySpin", "running");
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                Preference.putString(SpinActivity.this, "DailySpin", "finish");

            }
        }.start();

        mTimerRunning = true;
    }

    private void updateCountDownText() {
        // Example: 3,723,000 ms → 3723 s → 1 h, 123 % 60... more precisely 3723 % 3600 = 123 → 2
        // min, 3723 % 60 = 3 s → "01:02:03". Hours are not wrapped, so the full span reads
        // "24:00:00".
        int hours = (int) (mTimeLeftInMillis / 1000 / 60) / 60;
        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);
        mTextViewCountDown.setText(timeLeftFormatted);
    }

    @Override
    protected void onStop() {
        // Saves the countdown to "prefs" and cancels the live timer, so nothing ticks while the
        // screen is hidden. onStart rebuilds the remaining time from dendTime, so time passed in
        // between is still counted.
        super.onStop();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dmillisLeft", mTimeLeftInMillis);
        editor.putBoolean("dtimerRunning", mTimerRunning);
        editor.putLong("dendTime", mEndTime);
        editor.apply();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Without saved values the label shows 24:00:00 and the countdown counts as not running.
        mTimeLeftInMillis = prefs.getLong("dmillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("dtimerRunning", false);
        updateCountDownText();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("dendTime", 0);
            // Remaining time is the saved end minus now. For example, an end 90,000 ms away
            // restarts the timer at 00:01:30; an end already passed clamps to zero and frees the
            // wheel.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();

                Preference.putString(SpinActivity.this, "DailySpin", "finish");
            } else {

                startTimer();
                Preference.putString(SpinActivity.this, "DailySpin", "running");
            }
        } else {

            // With no countdown running the flag is forced to "finish", so a stale "running" in
            // the preference cannot keep blocking the spin.
            Preference.putString(SpinActivity.this, "DailySpin", "finish");
        }
    }

    @Override
    public void onBackPressed() {
        // Subscribers simply finish. Others go through the interstitial helper; every listener
        // callback passed here is empty, and this branch itself does not call finish.
        if ((Preference.getBoolean(SpinActivity.this, "userSubscribed"))) {
            finish();
        } else {
            new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsFailedToLoad(int i) {
                }

                @Override
                public void onAdsDismissed() {
                }

                @Override
                public void onAllEmpty() {

                }

                @Override
                public void onLoggingImpression() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
    }

    /**
     * Prepares the incoming-call overlay for one request. It wires the accept and reject buttons,
     * then posts GetProfileDetail for friendid, the caller. The overlay becomes visible only after
     * that profile response is parsed; if the request fails or parsing throws, nothing is shown.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the wheel and buttons underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callLayout.setVisibility(View.GONE);
                // Hides the overlay and emits rejectvideocall with profileid under
                // "callerprofileid" and friendid under "callrecieverprofileid"; exceptions while
                // building the JSON are ignored.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("callerprofileid", profileid);
                    obj.put("callrecieverprofileid", friendid);

                    mApp.socket.emit("rejectvideocall", obj);
                } catch (Exception e) {

                }
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Opens OneVideoCallActivity with both ids and type "recive"; this activity is not
                // finished, so it stays underneath.
                Intent intent = new Intent(SpinActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);


            }
        });
        // Cancels any request this activity still has in flight, including an unfinished coin
        // post, before the client is replaced.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(SpinActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject obj = new JSONObject();
        try {
            obj.put("selfprofileid", Preference.getInt(SpinActivity.this, "ProfileId"));
            obj.put("role", "user");
            obj.put("profileid", friendid);
            try {
                StringEntity entity = new StringEntity(obj.toString());
                asyncHttpClient.post(SpinActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        try {
                            ResponseProfile profileResponse = new Gson().fromJson(response, ResponseProfile.class);
                            try {
                                // A stored picture of at most 20 characters is treated as a file
                                // name and appended to Constant.liveProfileImage; anything longer
                                // is loaded as a full URL. With no pictures a placeholder is
                                // chosen by gender, and any value other than "male" or "Male" gets
                                // the female one.
                                if (profileResponse.data.profilepics.size() > 0) {
                                    if (profileResponse.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String serverUrl = Constant.liveProfileImage + profileResponse.data.profilepics.get(0).profilepic;

                                        Glide.with(SpinActivity.this).load(serverUrl).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(SpinActivity.this).load(profileResponse.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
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
                            // A null or empty nickname clears the label, so a name from an earlier
                            // call does not linger.
                            if (profileResponse.data.nickname != null && profileResponse.data.nickname.length() != 0) {
                                incomeingProfileName.setText(profileResponse.data.nickname + "");
                            } else {
                                incomeingProfileName.setText("");

                            }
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
        // When the shared socket is down, reconnects and, 2 s later, emits "connected" with the
        // profile id as a string username; the delay leaves time for the connection before the
        // emit. Nothing is done if the socket is already connected.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("username", Preference.getInt(SpinActivity.this, "ProfileId") + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", obj);
                }
            }, 2000);
        }
    }

    /**
     * Tries a Facebook native banner first. On its error, an AdMob BANNER-size view is built with
     * the unit id read from "ads_data" under AM_BANNER_ID; if AdMob also fails, a Unity banner is
     * loaded into banner_250. The AdMob and Unity views replace whatever the container already
     * holds, and the Facebook and AdMob paths also make banner visible.
     */
    private void Load250NativeBanner(final RelativeLayout relativeLayout, final NativeAdLayout native_banner_ad_container) {

        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");

        try {
            // This local shadows the field; the listener captures it, and the field is set only
            // once this ad has loaded.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(SpinActivity.this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                            // Created only after the Facebook request has failed, so AdMob is
                            // requested just as a fallback.
                            admob_banner250 = new AdView(SpinActivity.this);
                            admob_banner250.setAdSize(AdSize.BANNER);
                            admob_banner250.setAdUnitId(AM_BANNER);
                            // Start loading the ad in the background.
                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    build();
                            admob_banner250.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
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

                                    // Fall back to a Unity banner
                                    UnityBanners.destroy();
                                    UnityBanners.loadBanner(SpinActivity.this, getString(R.string.banner));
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


                            // Callbacks for any ad other than the one requested here are ignored.
                            if (nativeBannerAd == null || nativeBannerAd != ad) {
                                return;
                            }
                            // Inflate Native Banner Ad into Container
                            banner.setVisibility(View.VISIBLE);
                            SpinActivity.this.nativeBannerAd = nativeBannerAd;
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
     * Inflates native_banner_ad_layout without attaching it, then adds it to the container
     * explicitly. It adds the AdChoices view and fills the title, social context, sponsored label
     * and call-to-action from the ad. Registration makes only the title and the button clickable,
     * with the icon drawn in the MediaView; unregisterView first drops any earlier registration of
     * this ad.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout native_banner_ad_container) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(SpinActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);

        // Add the AdChoices view.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SpinActivity.this, nativeBannerAd, native_banner_ad_container);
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
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Removes exactly the listener instances registered in onCreate, leaving other handlers on
        // the shared socket in place and stopping calls into this destroyed activity.
        super.onDestroy();
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
