/*
 * An activity that shows a static layout with a back button and, while it lives, listens on the
 * shared mApp socket for incoming video-call events. A "requestforvideocall" event calls
 * getCallerDetails. That method wires the accept and reject buttons, posts the caller id to
 * /user/GetProfileDetail and, on a usable reply, fills in the picture and name and reveals the
 * call overlay. Accepting opens OneVideoCallActivity with both ids; rejecting hides the overlay
 * and emits "rejectvideocall". An incoming "rejectvideocall" shows a dialog whose close button
 * hides the overlay, onResume reconnects the socket when needed, and onDestroy detaches both
 * listeners.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;


import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity {
    /**
     * These overlay views are looked up in getCallerDetails, not in onCreate, so they stay null
     * until the first call request arrives.
     */
    ImageView btnBack, btnAcceptCall, btnRejectCall;
    TextView incomeingProfileName;
    CircleImageView incomeingcallprofile;
    RelativeLayout callLayout;
    /**
     * A single client is kept so that each new call request can cancel the previous profile lookup
     * before it starts its own.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * These are fallback avatars for callers with no profile pictures; only index 1 of each array
     * is ever read.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    /**
     * The listeners are kept as fields so that onDestroy can pass these same instances to
     * socket.off.
     */
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenFaq", null /* class override */);
        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These listeners are added to the app-wide socket each time onCreate runs and are
        // removed in onDestroy.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Socket callbacks arrive off the main thread, so the payload is read here and the
                // view work is posted to the UI thread. The receiver id becomes profileid and the
                // caller id becomes friendid.
                final JSONObject dataobject = (JSONObject) args[0];
                FaqActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // If either key is missing, getString throws; the exception is only
                            // printed and no overlay appears.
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
                // The event's arguments are never read, so any reject event shows the dialog.
                FaqActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        final Dialog dialog = new Dialog(FaqActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog cannot be dismissed by back or an outside touch, only through
                        // btnClose.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);

                        ImageView btnClose = dialog.findViewById(R.id.btnClose);

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This looks the layout up by id instead of using the callLayout
                                // field, which is only assigned once getCallerDetails has run.
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });

                        // show can throw if the activity's window is already gone; the exception
                        // is only printed.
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
        try {
            // Subscribed users go straight to MyprofileActivity, and everyone else goes through
            // FBPreLoadAds with MyprofileActivity as the target. Neither branch calls
            // super.onBackPressed, so this activity is not finished here.
            if (Preference.getBoolean(FaqActivity.this, "userSubscribed")) {
                Intent intent = new Intent(FaqActivity.this, MyprofileActivity.class);
                startActivity(intent);
            } else {
                // Every callback is empty, so any navigation on this path is left to
                // ShowIntertistialAds itself.
                new FBPreLoadAds().ShowIntertistialAds(FaqActivity.this, MyprofileActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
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
                    public void onAdsFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAllEmpty() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on the UI thread with profileid as the receiver id and friendid as the caller id. It
     * rebinds the button handlers on every request, so they always capture the latest pair of ids.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);
        // Swallow touches so the screen underneath the call overlay is not clickable
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is hidden before emitting; the ids go out with profileid under
                // callerprofileid and friendid under callrecieverprofileid, and any JSON error is
                // silently ignored.
                callLayout.setVisibility(View.GONE);
                JSONObject dataobject = new JSONObject();
                try {
                    dataobject.put("callerprofileid", profileid);
                    dataobject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", dataobject);
                } catch (Exception ex) {

                }
            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepting passes both ids on unchanged, with type set to "recive" for
                // OneVideoCallActivity.
                callLayout.setVisibility(View.GONE);
                Intent intent = new Intent(FaqActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });


        // Passing true interrupts a lookup still running for this activity, so a late reply about
        // an earlier caller cannot fill the overlay after a newer request.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(FaqActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject params = new JSONObject();

        try {
            // selfprofileid comes from the stored ProfileId, and profileid is set to friendid so
            // the lookup fetches the caller.
            params.put("selfprofileid", Preference.getInt(FaqActivity.this, "ProfileId"));
            params.put("role", "user");
            params.put("profileid", friendid);
            try {
                StringEntity stringEntity = new StringEntity(params.toString());

                // The handler is created here on the main thread, so onSuccess runs on it and can
                // touch views directly.
                asyncHttpClient.post(FaqActivity.this, Constant.api + "/user/GetProfileDetail", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        try {
                            ResponseProfile responseProfile = new Gson().fromJson(response, ResponseProfile.class);
                            try {
                                // A picture value of 20 characters or fewer is treated as a file
                                // name and appended to Constant.liveProfileImage; for example
                                // "abc.jpg" (7 chars) loads prefix + "abc.jpg". Longer values are
                                // loaded as given.
                                if (responseProfile.data.profilepics.size() > 0) {
                                    if (responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String url = Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(FaqActivity.this).load(url).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(FaqActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // Only "male" or "Male" picks the male avatar; any other
                                    // value, such as "MALE", picks the female one. A null gender
                                    // throws into the inner catch, which leaves the image
                                    // unchanged while the name and overlay still show.
                                    if (responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null or empty nickname clears the label, so no name from an
                            // earlier caller stays on screen.
                            if (responseProfile.data.nickname == null || responseProfile.data.nickname.length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText("" + responseProfile.data.nickname);
                            }
                            // The overlay appears only after a parseable reply with data present;
                            // a null data field throws into the outer catch and keeps it hidden.
                            callLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing is shown, so a failed lookup means the incoming call is
                    // never displayed.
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
        // The socket reconnects only when it is disconnected. "connected" is emitted 2000 ms later
        // whether or not the connection has succeeded by then.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject connectObject = new JSONObject();
                    try {
                        // The int is concatenated to a string, so a ProfileId of 42 is sent as
                        // "42".
                        connectObject.put("username", "" + Preference.getInt(FaqActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", connectObject);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // off with these exact instances removes only this activity's handlers and leaves any
        // other listeners on the shared socket in place.
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
