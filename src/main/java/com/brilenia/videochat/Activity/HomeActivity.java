/*
 * Main menu screen that keeps the user reachable for video calls. onCreate announces the saved
 * profile id on the shared socket with "connected" and listens for "requestforvideocall". Each
 * request fetches the caller's profile and fills an overlay whose buttons accept or reject. open
 * maps the clicked view to a screen and passes the saved username and gender. onResume reconnects
 * a dropped socket and announces again after a delay, then refetches the user's own profile.
 * onDestroy removes the call listener.
 */
package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;
import com.brilenia.videochat.RandomVideoCall.ScreenMatching;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

/**
 * The hub: announces the user on the socket, keeps the saved coins and referral code fresh, and
 * opens each screen that has no other way in; like the other screens, it shows an incoming call.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Kept so onDestroy can remove this exact listener.
     */
    Emitter.Listener requestListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Announced once at creation; onResume announces again only after a reconnect.
        announce();

        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Read on the socket thread; the overlay work is posted to the UI thread because
                // it touches views.
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id becomes profileid and the caller id friendid, so
                            // inside getCallerDetails profileid is the local user and friendid the
                            // caller.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The incoming-call overlay: the caller's picture and name, Accept answering the call as
     * "recive", Reject sending "rejectvideocall" back.
     */
    private void getCallerDetails(final String profileid, final String friendid) {
        final View callLayout = findViewById(R.id.callLayout);
        final CircleImageView incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        final TextView incomeingProfileName = findViewById(R.id.incomeingProfileName);

        // Both buttons get new listeners on every request, so they always act on the latest call's
        // ids.
        findViewById(R.id.btnRejectCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before the message is built, so it closes even if building
                // the message fails.
                callLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnAcceptCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                Intent i = new Intent(HomeActivity.this, OneVideoCallActivity.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                // profileid is the user's own id and friendid the caller's.
                i.putExtra("type", "recive");
                startActivity(i);
            }
        });

        JSONObject params = new JSONObject();
        try {
            // Looks up the caller, friendid, with the user's own id as selfprofileid.
            params.put("selfprofileid", Preference.getInt(this, "ProfileId"));
            params.put("role", "user");
            params.put("profileid", friendid);
            new AsyncHttpClient().post(this, Constant.api + "/user/GetProfileDetail", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseProfile responseProfile = new Gson().fromJson(new String(responseBody), ResponseProfile.class);
                        if (responseProfile.data.profilepics.size() > 0) {
                            String profilepic = responseProfile.data.profilepics.get(0).profilepic;
                            // Values of 20 characters or fewer are file names under
                            // Constant.liveProfileImage, longer ones full URLs; e.g. "p1.png"
                            // loads Constant.liveProfileImage + "p1.png".
                            Glide.with(HomeActivity.this).load(profilepic.length() <= 20 ? Constant.liveProfileImage + profilepic : profilepic).into(incomeingcallprofile);
                        } else {
                            // With no pictures, a gender icon is used: "Male" in any letter case
                            // gets the male icon, any other value, null included, the female one.
                            incomeingcallprofile.setImageResource("Male".equalsIgnoreCase(responseProfile.data.gender) ? R.drawable.ic_male2 : R.drawable.ic_female2);
                        }
                        // A null nickname shows as blank rather than the text "null".
                        incomeingProfileName.setText(responseProfile.data.nickname == null ? "" : "" + responseProfile.data.nickname);
                        // The overlay appears only after the details load; if the lookup fails
                        // nothing is shown for this call.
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
    }

    /**
     * Opens the screen named by the clicked entry.
     */
    public void open(View view) {
        int id = view.getId();
        // Each id not named here opens ScreenMatching.
        Intent intent = new Intent(this, id == R.id.btnHistory ? HistoryActivity.class : id == R.id.btnSpin ? SpinActivity.class
                : id == R.id.btnSlot ? SlotActivity.class : id == R.id.btnScratch ? ScratchActivity.class : id == R.id.btnMyprofile ? MyprofileActivity.class
                : id == R.id.btnSetting ? SettingActivity.class : id == R.id.btnFriend ? FriendActivity.class : ScreenMatching.class);
        // Every screen gets the same two extras, under the keys "userName" and "userGnder" as
        // spelled.
        intent.putExtra("userName", Preference.getString(this, "username"));
        intent.putExtra("userGnder", Preference.getString(this, "gender"));
        startActivity(intent);
    }

    void announce() {
        JSONObject connectObject = new JSONObject();
        try {
            // The profile id is sent as text; e.g. 15 becomes "15".
            connectObject.put("username", "" + Preference.getInt(HomeActivity.this, "ProfileId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Emitted even if the put failed, in which case the object is empty.
        mApp.socket.emit("connected", connectObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects only when the shared socket reports it is down.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // Announces after a fixed 2000 ms delay rather than on a connect event, so a
            // connection that takes longer still gets this emit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    announce();
                }
            }, 2000);
        }
        // Runs on every resume, so the coins and referral code saved in Preference follow the
        // server.
        JSONObject params = new JSONObject();
        try {
            params.put("selfprofileid", Preference.getInt(this, "ProfileId"));
            params.put("role", "user");
            // The user's own id is both the viewer and the profile looked up.
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            new AsyncHttpClient().post(this, Constant.api + "/user/GetProfileDetail", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseProfile responseProfile = new Gson().fromJson(new String(responseBody), ResponseProfile.class);
                        // When success is false the previously saved values stay.
                        if (responseProfile.success) {
                            Preference.putInt(HomeActivity.this, "personCoins", responseProfile.data.coins);
                            Preference.putString(HomeActivity.this, "personReferCode", responseProfile.data.referencecode);
                        }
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only this screen's listener from the shared socket.
        mApp.socket.off("requestforvideocall", requestListener);
    }
}
