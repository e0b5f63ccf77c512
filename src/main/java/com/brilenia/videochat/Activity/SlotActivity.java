/*
 * Runs a three-wheel slot game that awards coins and then blocks new spins while a 24-hour
 * countdown runs, and it also listens for incoming video calls and shows a banner ad. A spin
 * randomizes all three wheels. When the third wheel stops, the item indices are compared and a
 * result dialog opens; confirming a win posts the coins to the server before the CountDownTimer
 * starts. The remaining time, running flag and end time are saved in onStop and rebuilt in
 * onStart, and the "DailySlot" preference ("running" or "finish") is what the spin button checks.
 * Socket events show either an incoming-call overlay, filled from a profile request, or a
 * rejection dialog.
 */
package com.brilenia.videochat.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilenia.videochat.Ads.NoActivityPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.AbstractEarnWheelAdapter;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.WheelView;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SlotActivity extends AppCompatActivity {

    /**
     * Log tag used by the ad callbacks in Load250NativeBanner.
     */
    public static String TAG = "msg";
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;

    UnifiedNativeAd AdmobNativeAd;
    AsyncHttpClient asyncHttpClient;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    RelativeLayout callLayout;
    ImageView btnAcceptCall, btnRejectCall;
    public AdView admob_banner250;
    RelativeLayout banner_250, banner;
    RelativeLayout native_ADmobAds_Layout;
    public boolean wheelScrolled = false;
    ImageView btnSpin, btnBack;
    /**
     * Default avatar drawables for male callers; getCallerDetails uses only the second entry when
     * a caller has no profile pictures.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    /**
     * Default avatar drawables for female callers; as with manArray, only index 1 is read.
     */
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    int index = 0;
    SharedPreferences sharedPreferences;
    /**
     * Registered on every wheel in initWheel; its callback does nothing, so value changes have no
     * effect here.
     */
    private WheelView.OnWheelChangedListener changedListener = new WheelView.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    private CountDownTimer mCountDownTimer;

    /**
     * Length of one countdown: 86,400,000 ms is 86,400 s, which updateCountDownText shows as
     * "24:00:00".
     */
    private static final long START_TIME_IN_MILLIS = 86400000;
    private TextView mTextViewCountDown;

    /**
     * Saved in onStop and overwritten from preferences in onStart before it is read, so this
     * initial value does not reach any logic.
     */
    private boolean mTimerRunning = true;
    /**
     * Milliseconds left on the countdown, set to START_TIME_IN_MILLIS by a spin, updated on each
     * tick and recomputed from mEndTime in onStart.
     */
    private long mTimeLeftInMillis;
    /**
     * Wall-clock time in ms at which the countdown ends; onStart uses it to work out how much time
     * passed while the activity was stopped.
     */
    private long mEndTime;

    /**
     * Holds the spin button's check string, built from the "DailySlot" preference on each tap.
     */
    String checkClick;

    private AdmobPreLoadAds preLoadAds;


    @SuppressLint("SetTextI18n")
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot);
        // Reports this screen to the app-wide Firebase Analytics instance held on mApp.
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSlot", null);
        // Must be assigned before Load250NativeBanner runs, because that method reads the AdMob
        // banner id from this preference file.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
        // Subscribed users get no ad, so banner and banner_250 stay null for them; only the ad
        // callbacks started here touch those views.
        if (!Preference.getBoolean(this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, nativeBannerContainer);
        }


        btnSpin = findViewById(R.id.btnSpin);
        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        btnBack = findViewById(R.id.btnBack);

        // The three wheels get the same adapter type and random start; only the third also gets
        // the scroll listener that judges the result.
        initWheel(R.id.wheelview_one);
        initWheel(R.id.wheelview_two);
        initWheel(R.id.wheelview_three);

        // An incoming call request carries both profile ids; the receiver id goes to
        // getCallerDetails as profileid and the caller id as friendid.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];


                // Socket.io callbacks do not run on the main thread, so view work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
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

        // When the other side rejects a call, a non-cancelable dialog opens, and closing it also
        // hides the incoming-call overlay.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(SlotActivity.this);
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

                        // Showing is guarded so that a failure, such as when the activity's window
                        // is gone, is only logged.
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
                // Java string concatenation turns a null into the text "null", so the comparison
                // below never throws, and only a stored "running" blocks the spin.
                checkClick = "null" + (Preference.getString(SlotActivity.this, "DailySlot"));
                if (checkClick.equals("nullrunning")) {
                    Toast.makeText(SlotActivity.this, "Time Is Running", Toast.LENGTH_SHORT).show();
                } else {
                    // Resets the countdown to the full 24 hours so the display reads 24:00:00 and
                    // startTimer, called later from a result dialog, counts a whole day.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    // Re-enabled in scrolledListener once the third wheel stops, which prevents a
                    // second spin while the wheels are moving.
                    btnSpin.setEnabled(false);
                    mixWheel(R.id.wheelview_one);
                    mixWheel(R.id.wheelview_two);
                    mixWheel(R.id.wheelview_three);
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
     * Attached only to the third wheel, so the result is judged once per spin, when that wheel's
     * scroll finishes.
     */
    WheelView.OnWheelScrollListener scrolledListener = new WheelView.OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            btnSpin.setEnabled(true);

            // The three current item indices are the symbols compared; matching indices mean
            // matching pictures because every wheel uses the same five-image adapter.
            int n1 = getWheel(R.id.wheelview_one).getCurrentItem();
            int n2 = getWheel(R.id.wheelview_two).getCurrentItem();
            int n3 = getWheel(R.id.wheelview_three).getCurrentItem();


            // All three equal pays 10 points; any single pair pays 5. For example, n1=2, n2=4,
            // n3=2 fails the first two tests and matches n1 == n3, which gives 5. No pair leads to
            // the "better luck" dialog.
            if (n1 == n2 && n1 == n3) {
                dialogSlot1("Congratulations", "You Win 10 points!");
            } else if (n1 == n2) {
                dialogSlot1("Congratulations", "You Win 5 points!");
            } else if (n1 == n3) {
                dialogSlot1("Congratulations", "You Win 5 points!");
            } else if (n2 == n3) {
                dialogSlot1("Congratulations", "You Win 5 points!");
            } else {
                dialogBetterLuck1();
            }

        }
    };

    public void mixWheel(int resource) {
        // Math.random() * 50 truncates to 0..49, so amt falls between -350 and -301; each wheel
        // gets its own random value, and all use the same 7000 duration.
        int amt = (int) (Math.random() * 50) - 350;
        int speed = 7000;
        getWheel(resource).scroll(amt, speed);
    }

    public WheelView getWheel(int resource) {
        return findViewById(resource);
    }

    /**
     * Sets up one wheel: a fresh adapter, a random start index from 0 to 9, cyclic scrolling, five
     * visible rows and disabled input.
     */
    private void initWheel(int resource) {
        WheelView wheel = getWheel(resource);

        wheel.setViewAdapter(new SlotMachineAdapterEarnEarn(SlotActivity.this));
        int idx = (int) (Math.random() * 10);
        wheel.setCurrentItem(idx);
        wheel.addChangingListener(changedListener);
        if (resource == R.id.wheelview_three) {
            wheel.addScrollingListener(scrolledListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    // Wheel adapter showing the slot machine symbols
    private class SlotMachineAdapterEarnEarn extends AbstractEarnWheelAdapter {
        // Layout params for image view
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);

        // Slot machine symbols
        private final int items[] = new int[]{
                R.drawable.ic_layer1, R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };

        // Cached images
        private List<SoftReference<Bitmap>> images;
        /**
         * Used to reach resources for decoding and to create ImageViews in getItem.
         */
        private Context context;

        /**
         * Constructor
         */
        public SlotMachineAdapterEarnEarn(Context context) {
            // All five symbol bitmaps are decoded up front and held only through SoftReferences,
            // so the system may reclaim them under memory pressure.
            this.context = context;
            // Create bitmap cache
            images = new ArrayList<>(items.length);
            for (int id : items) {
                images.add(new SoftReference<>(loadImage(id)));
            }
        }

        /**
         * Decodes the drawable at full size, makes a 130×130 copy to match the layout params, then
         * recycles the full-size decode so only the copy remains.
         */
        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 130, 130, true);
            bitmap.recycle();
            return scaled;
        }

        /**
         * Five symbols, so valid indices for getItem are 0 to 4.
         */
        public int getItemsCount() {
            return items.length;
        }

        // Returns an image for given wheel and index.
        @SuppressLint("RtlHardcoded")
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Central Gravity
            params.gravity = Gravity.CENTER;
            // New image source
            ImageView img;
            // A recycled view from the wheel is reused as the ImageView; otherwise a new one is
            // created.
            if (convertView != null) {
                img = (ImageView) convertView;
            } else {
                img = new ImageView(context);
            }
            img.setLayoutParams(params);
            // The soft reference may have been cleared since construction; in that case the bitmap
            // is decoded again and a new reference is stored at the same index.
            Bitmap bmp = images.get(index).get();
            if (bmp == null) {
                bmp = loadImage(items[index]);
                images.set(index, new SoftReference<>(bmp));
            }
            img.setImageBitmap(bmp);
            return img;
        }
    }

    /**
     * Shows the win dialog. The OK button converts the win text back to a coin amount and posts
     * it; the dialog closes and the countdown starts only after the server reports success.
     */
    public void dialogSlot1(final String title, final String winText) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView np_tvTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView np_tvMsg = dialog.findViewById(R.id.np_tvwinpoint);
        TextView np_btnok = dialog.findViewById(R.id.np_btnok);

        np_tvTitle.setText(title);
        np_tvMsg.setText(winText);

        np_btnok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {

                // The amount comes from exact matches against the two texts passed from
                // scrolledListener, so any other text would post 0 coins.
                int amount = 0;
                if (winText.equals("You Win 5 points!")) {
                    amount = 5;
                } else if (winText.equals("You Win 10 points!")) {
                    amount = 10;
                }
                Comman.showLoader(SlotActivity.this);
                try {
                    // asyncHttpClient is shared with getCallerDetails, so posting coins cancels
                    // any profile request still in flight.
                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(SlotActivity.this, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject jsonParams = new JSONObject();
                    // Request body: profile id from preferences, the coin amount, and fixed reason
                    // and type strings.
                    jsonParams.put("profileid", Preference.getInt(SlotActivity.this, "ProfileId"));
                    jsonParams.put("coins", amount);
                    jsonParams.put("transactionreason", "daily slot");
                    jsonParams.put("expencetype", "Entry");

                    StringEntity entity = new StringEntity(jsonParams.toString());
                    asyncHttpClient.post(SlotActivity.this, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Comman.dismissLoader();
                            String strMessage = new String(responseBody);

                            try {
                                ResponseAddCoin responseAddCoin = new Gson().fromJson(strMessage, ResponseAddCoin.class);

                                // If success is false or parsing throws, the dialog stays open
                                // with the loader dismissed, so the user can tap OK to try again.
                                if (responseAddCoin.success == true) {
                                    dialog.dismiss();
                                    startTimer();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // On failure only the loader is removed and the error body logged; the
                            // inner catch covers a null or unreadable errorResponse.
                            Comman.dismissLoader();
                            try {
                                String strMessage = new String(errorResponse);
                                Log.e("Error", strMessage + "");
                            } catch (Exception e1) {

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the no-match dialog. Closing it starts the countdown straight away with no server
     * call.
     */
    public void dialogBetterLuck1() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final TextView np_tvTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView np_tvMsg = dialog.findViewById(R.id.np_tvwinpoint);
        TextView np_btnok = dialog.findViewById(R.id.np_btnok);

        np_tvTitle.setText("Oops");
        np_tvMsg.setText("Better Luck Next Time!");

        np_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startTimer();
            }
        });

    }


    private void startTimer() {
        // The end time is stored so onStart can restore the countdown after the activity has been
        // stopped.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // Ticks once per second. Each tick updates the remaining time, the label and the "running"
        // flag the spin button checks; onFinish writes "finish", which allows the next spin.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                Preference.putString(SlotActivity.this, "DailySlot", "running");
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                Preference.putString(SlotActivity.this, "DailySlot", "finish");
            }
        }.start();

        mTimerRunning = true;
    }


    @SuppressLint("DefaultLocale")
    private void updateCountDownText() {
        // Hours, minutes and seconds from whole seconds. For example, 3,725,000 ms is 3725 s:
        // 3725/3600 = 1 hour, (3725 % 3600)/60 = 2 minutes, 3725 % 60 = 5 seconds, so the label
        // shows "01:02:05".
        int hh = (int) ((mTimeLeftInMillis / 1000) / 60) / 60;
        int mm = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
        int ss = (int) (mTimeLeftInMillis / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, ss);
        mTextViewCountDown.setText(timeLeftFormatted);
    }

    /**
     * Saves the countdown state to the "prefs" file and cancels the timer, so no ticks arrive
     * while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("smillisLeft", mTimeLeftInMillis);
        editor.putBoolean("stimerRunning", mTimerRunning);
        editor.putLong("sendTime", mEndTime);
        editor.apply();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Rebuilds the countdown from saved state. With no saved state, the full 24 hours is displayed
     * and the flag is "finish", so a spin is allowed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        mTimeLeftInMillis = prefs.getLong("smillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("stimerRunning", false);
        updateCountDownText();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("sendTime", 0);
            // Time left is recomputed from the saved end time. For example, if the end is
            // 3,600,000 ms after now, a new one-hour timer starts showing 01:00:00; an end already
            // past clamps to zero and clears the flag.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                Preference.putString(this, "DailySlot", "finish");
            } else {
                startTimer();
                Preference.putString(this, "DailySlot", "running");
            }
        } else {
            Preference.putString(this, "DailySlot", "finish");
        }
    }


    /**
     * Subscribed users leave directly; for others, leaving goes through the interstitial helper,
     * and every callback here is empty.
     */
    @Override
    public void onBackPressed() {
        if (Preference.getBoolean(this, "userSubscribed")) {
            finish();
        } else {
            new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(SlotActivity.this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsFailedToLoad(int i) {

                }

                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAdsDismissed() {


                }

                @Override
                public void onAllEmpty() {

                }

                @Override
                public void onAdClicked() {

                }
            });
        }
    }

    /**
     * Shows the incoming-call overlay. The accept and reject buttons are wired first; then the
     * caller's profile is fetched, and the overlay becomes visible only after a successful
     * response has been parsed.
     */
    private void getCallerDetails(final String profileid, final String friendid) {

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);


        // An empty click listener makes the overlay clickable, so it consumes taps instead of
        // letting them reach the slot views beneath it.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hides the overlay and emits a rejection in which the receiver id from the request is
        // sent under "callerprofileid" and the caller id under "callrecieverprofileid".
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("callerprofileid", profileid);
                    obj.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", obj);
                } catch (Exception e) {
                }
            }
        });

        // Accepting hides the overlay and opens the one-to-one call screen with both ids and type
        // "recive".
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                Intent i = new Intent(SlotActivity.this, OneVideoCallActivity.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                i.putExtra("type", "recive");
                startActivity(i);
            }
        });




        // Shares the client with the coin post, so a pending coin request is cancelled when a call
        // arrives.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(SlotActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        final JSONObject jsonParams = new JSONObject();
        try {


            // Asks for the caller's profile (friendid), identifying the local user by the stored
            // profile id.
            jsonParams.put("selfprofileid", Preference.getInt(SlotActivity.this, "ProfileId"));
            jsonParams.put("role", "user");
            jsonParams.put("profileid", friendid);
            try {

                StringEntity entity = new StringEntity(jsonParams.toString());
                asyncHttpClient.post(SlotActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String strMessage = new String(responseBody);
                        try {
                            ResponseProfile responseProfile = new Gson().fromJson(strMessage, ResponseProfile.class);

                            try {

                                if (responseProfile.data.profilepics.size() > 0) {

                                    // A picture value of 20 characters or fewer is appended to
                                    // Constant.liveProfileImage; a longer value is passed to Glide
                                    // as it is.
                                    if (responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String image = Constant.liveProfileImage+responseProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(SlotActivity.this).load(image)
                                                .into(incomeingcallprofile);
                                    } else {
                                        Glide.with(SlotActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // With no pictures, the second male avatar is shown for "male"
                                    // or "Male", and the second female avatar for anything else.
                                    if (responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null or empty nickname leaves the name label blank.
                            if (responseProfile.data.nickname != null && responseProfile.data.nickname.length() != 0) {
                                incomeingProfileName.setText("" + responseProfile.data.nickname);
                            } else {
                                incomeingProfileName.setText("");
                            }

                            callLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed profile request leaves the overlay hidden, so the call can only be
                    // answered after a successful fetch.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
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
        // Reconnects the shared socket if needed and, 2000 ms later, emits "connected" with the
        // profile id as a string under "username".
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject mJsonObj = new JSONObject();
                    try {
                        mJsonObj.put("username", "" + Preference.getInt(SlotActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mApp.socket.emit("connected", mJsonObj);
                }
            }, 2000);
        }
    }


    /**
     * Binds a loaded native banner ad into a freshly inflated layout. Any previous registration is
     * removed first, and only the title and call-to-action are registered as clickable.
     */
    private void inflateNativeBannerAd(final NativeBannerAd ad, NativeAdLayout native_banner_ad_container) {
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, native_banner_ad_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Loads a banner through a fallback chain: a native banner ad first; on its error an AdMob
     * banner using the id stored under "AM_BANNER_ID"; if that fails, a Unity banner. The first
     * two make the banner container visible.
     */
    private void Load250NativeBanner(final RelativeLayout banner_250, final NativeAdLayout adContainer) {
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");

        try {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(SlotActivity.this, getString(R.string.fb_app_Native_Banner));

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());

                    // AdMob fallback: a standard BANNER size whose unit id comes from the ads_data
                    // preferences read above.
                    admob_banner250 = new AdView(SlotActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                banner.setVisibility(View.VISIBLE);
                                // Existing children are removed before the new banner is added, so
                                // the container holds one ad at a time.
                                banner_250.removeAllViews();
                                banner_250.addView(admob_banner250);
                            } catch (Exception ignored) {

                            }

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);


                            // Any previous Unity banner is destroyed before a new one is requested
                            // for this activity.
                            UnityBanners.destroy();

                            UnityBanners.loadBanner(SlotActivity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {

                                    SlotActivity.this.banner_250.removeAllViews();
                                    SlotActivity.this.banner_250.addView(view);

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
                    // Native Banner ad is loaded and ready to be displayed
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    // Kept in a field so the loaded ad stays referenced while it is displayed.
                    SlotActivity.this.nativeBannerAd = nativeBannerAd;
                    // Inflate Native Banner Ad into Container
                    inflateNativeBannerAd(nativeBannerAd, adContainer);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            // Request an ad
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket lives on mApp beyond this activity, so the listeners are removed here to stop
     * events from reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
