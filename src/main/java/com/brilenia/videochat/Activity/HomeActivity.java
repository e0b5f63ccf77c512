package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;
import com.brilenia.videochat.RandomVideoCall.ScreenMatching;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The hub: announces the user on the socket, keeps the saved coins and referral code fresh, and
 * opens each screen that has no other way in.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        announce();
    }

    /**
     * Opens the screen named by the clicked entry.
     */
    public void open(View view) {
        int id = view.getId();
        Intent intent = new Intent(this, id == R.id.btnHistory ? HistoryActivity.class : id == R.id.btnSpin ? SpinActivity.class
                : id == R.id.btnSlot ? SlotActivity.class : id == R.id.btnScratch ? ScratchActivity.class : id == R.id.btnMyprofile ? MyprofileActivity.class
                : id == R.id.btnSetting ? SettingActivity.class : id == R.id.btnFriend ? FriendActivity.class : ScreenMatching.class);
        intent.putExtra("userName", Preference.getString(this, "username"));
        intent.putExtra("userGnder", Preference.getString(this, "gender"));
        startActivity(intent);
    }

    void announce() {
        JSONObject conenctObject = new JSONObject();
        try {
            conenctObject.put("username", "" + Preference.getInt(HomeActivity.this, "ProfileId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mApp.socket.emit("connected", conenctObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    announce();
                }
            }, 2000);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("selfprofileid", Preference.getInt(this, "ProfileId"));
            params.put("role", "user");
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            new AsyncHttpClient().post(this, Constant.api + "/user/GetProfileDetail", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseProfile responseProfile = new Gson().fromJson(new String(responseBody), ResponseProfile.class);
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
}
