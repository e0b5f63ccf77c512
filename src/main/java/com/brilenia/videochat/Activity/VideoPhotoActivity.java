/*
 * Shows one gallery item full screen, either an image loaded with Glide or a video played in an
 * AndExoPlayerView, as chosen by the intent's "type" extra. While open, it listens on the shared
 * app socket for incoming video-call requests and rejections. A request starts an HTTP profile
 * lookup, and its response fills in and reveals the incoming-call overlay. The overlay's buttons
 * either emit a rejection or open OneVideoCallActivity. Listeners are registered in onCreate and
 * removed in onDestroy, and onResume reconnects the socket and announces the user's profile id
 * after a delay.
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
import com.potyvideo.library.AndExoPlayerView;
import com.brilenia.videochat.Ads.NoActivityPreLoadAds;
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

public class VideoPhotoActivity extends AppCompatActivity {
    /**
     * Replaced on every caller lookup; before that, the previous instance's pending requests are
     * cancelled.
     */
    AsyncHttpClient asyncHttpClient;
    Intent data;
    AndExoPlayerView andExoPlayerView;
    ImageView galleryImage;
    /**
     * Fallback avatars for callers without pictures; only index 1 of this array and of femalArray
     * is ever used.
     */
    public int[] manArray = {R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5
    };
    public int[] femalArray = {
            R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5
    };


    /**
     * Kept as fields so onDestroy can pass these exact instances to socket.off.
     */
    Emitter.Listener requestListener, rejectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_photo);
        mApp.mFirebaseAnalytics.setCurrentScreen(VideoPhotoActivity.this,"ScreenVideoPhoto", null );

        // Socket callbacks do not arrive on the UI thread, so all view work is posted through
        // runOnUiThread.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                VideoPhotoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id is passed as profileid and the caller id as
                            // friendid, so the profile fetched and shown is the caller's.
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
                VideoPhotoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final Dialog dialog = new Dialog(VideoPhotoActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so only btnClose dismisses it, and closing it also hides
                        // the incoming-call overlay.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });

                        // show can throw if the activity's window is no longer valid, for example
                        // when the event lands while the screen is closing.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        data = getIntent();
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        galleryImage = findViewById(R.id.galleryImage);
        // Any type other than image or video leaves both views as the layout defines them.
        if (data.getStringExtra("type").equals("image")) {
            andExoPlayerView.setVisibility(View.GONE);
            galleryImage.setVisibility(View.VISIBLE);

            Glide.with(VideoPhotoActivity.this)
                    .load(data.getStringExtra("imageUrl"))
                    .into(galleryImage);

        } else if (data.getStringExtra("type").equals("video")) {
            galleryImage.setVisibility(View.GONE);
            andExoPlayerView.setVisibility(View.VISIBLE);
            andExoPlayerView.setSource(data.getStringExtra("videoUrl"));
            andExoPlayerView.setPlayWhenReady(true);


        }
    }

    //video call
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    RelativeLayout callLayout;
    ImageView btnAcceptCall, btnRejectCall;


    /**
     * Each incoming request rebinds the overlay views and replaces the button listeners, so the
     * buttons act on the ids of the latest request only.
     */
    private void getCallerDetails(final String profileid, final String friendid) {

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // swallow touches so they don't reach the views behind the call overlay
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);

                JSONObject rejectObject = new JSONObject();

                try {
                    // The ids go back with the key names swapped relative to the incoming request:
                    // this user's id goes under callerprofileid and the caller's id under
                    // callrecieverprofileid.
                    rejectObject.put("callerprofileid", profileid);
                    rejectObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", rejectObject);
                } catch (Exception e) {
                }
            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);
                // The "recive" type tells the call screen that this side is answering rather than
                // dialing.
                Intent intent = new Intent(VideoPhotoActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });
        // Cancelling first stops an older lookup's response from overwriting the overlay for a
        // newer caller.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(VideoPhotoActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject json = new JSONObject();
        try {
            // Asks for the caller's profile (friendid) on behalf of this user, whose id is read
            // from preferences.
            json.put("selfprofileid", Preference.getInt(VideoPhotoActivity.this, "ProfileId"));
            json.put("role", "user");
            json.put("profileid", friendid);

            try {
                StringEntity entity = new StringEntity(json.toString());
                asyncHttpClient.post(VideoPhotoActivity.this, Constant.api + "/user/GetProfileDetail", entity, "application/json",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                                String Response = new String(responseBytes);

                                try {

                                    ResponseProfile model = new Gson().fromJson(Response, ResponseProfile.class);
                                    try {
                                        // Only the first picture is used.
                                        if (model.data.profilepics.size() > 0) {

                                            // Values of at most 20 characters are treated as file
                                            // names appended to Constant.liveProfileImage;
                                            // anything longer is loaded as a full URL. For
                                            // example, "a1b2c3.jpg" (10 characters) loads
                                            // Constant.liveProfileImage + "a1b2c3.jpg".
                                            if (model.data.profilepics.get(0).profilepic.length() <= 20) {

                                                String imageUrl = Constant.liveProfileImage + model.data.profilepics.get(0).profilepic;
                                                Glide.with(VideoPhotoActivity.this)
                                                        .load(imageUrl)
                                                        .into(incomeingcallprofile);

                                            } else {

                                                Glide.with(VideoPhotoActivity.this)
                                                        .load(model.data.profilepics.get(0).profilepic)
                                                        .into(incomeingcallprofile);

                                            }
                                        } else {
                                            // Only "male" and "Male" pick the male avatar; any
                                            // other gender value, including "MALE", gets the
                                            // female one.
                                            if (model.data.gender.equals("male") || model.data.gender.equals("Male")) {

                                                incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));

                                            } else {
                                                incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (model.data.nickname != null && model.data.nickname.length() != 0) {
                                        incomeingProfileName.setText("" + model.data.nickname);
                                    } else {
                                        incomeingProfileName.setText("");
                                    }
                                    // The overlay appears only after a response parses; onFailure
                                    // does nothing, so a failed lookup shows no call prompt.
                                    callLayout.setVisibility(View.VISIBLE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //end video call
    @Override
    protected void onResume() {
        super.onResume();

        // The socket is reconnected only when it is found disconnected on resume.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // The 2000 ms delay gives the new connection time to open before "connected" is
            // emitted with the profile id as a string username.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("username", "" + Preference.getInt(VideoPhotoActivity.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", object);
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is paused even for images; it still exists there, only hidden.
        andExoPlayerView.pausePlayer();
        // Leaving the screen is up to the ad helper: this override does not call
        // super.onBackPressed or finish, and every callback below is empty.
        new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(VideoPhotoActivity.this,new NoActivityPreLoadAds.OnIntertistialAdsListner(){
            @Override
            public void onAdsLoaded() {

            }
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdsFailedToLoad(int error_code) {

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
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing only these listener instances leaves any other listeners on the shared socket
        // registered.
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
