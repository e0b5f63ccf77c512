/*
 * Shows the signed-in user's own profile by posting the saved ProfileId to two endpoints at once.
 * The profile detail reply fills the name, details, coins, received gifts and first photo, and the
 * inventory reply fills the sent gifts list. The two requests share one JSON body and may answer
 * in either order, each touching only its own views. The two buttons open the FAQ and Share and
 * Earn screens with no extras.
 */
package com.brilenia.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.GiftReciveAdpater;
import com.brilenia.videochat.Apdater.InventoryAdpater;
import com.brilenia.videochat.ApiResponse.ResponseInventory;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The user's own profile from the server, the gifts sent and received, and the ways to the FAQ
 * and to Share and Earn.
 */
public class MyprofileActivity extends AppCompatActivity {
    TextView personName, personDetails, personCoins;
    ImageView profileImage;
    RecyclerView sendGifts, receivedGifts;
    /**
     * One client for the screen, used for both requests made in onCreate.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        personName = findViewById(R.id.personName);
        personDetails = findViewById(R.id.personDetails);
        personCoins = findViewById(R.id.personCoins);
        profileImage = findViewById(R.id.profileImage);
        sendGifts = findViewById(R.id.sendGifts);
        receivedGifts = findViewById(R.id.receivedGifts);
        // Both gift lists get a layout manager now, so the adapters set later in the network
        // callbacks can lay out their rows.
        sendGifts.setLayoutManager(new LinearLayoutManager(this));
        receivedGifts.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnFaq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileActivity.this, FaqActivity.class));
            }
        });
        findViewById(R.id.btnShareEarn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileActivity.this, SharEarnActivity.class));
            }
        });
        try {
            JSONObject params = new JSONObject();
            // Preference.getInt returns 0 when no ProfileId was saved, so a missing user goes out
            // as profile 0.
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            // The handler reports back on the thread that created it, here the UI thread, so views
            // are set directly. A parse error or missing field is caught and printed, and the
            // views not yet set stay as they were.
            asyncHttpClient.post(this, Constant.api + "/user/GetProfileDetail", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseProfile response = new Gson().fromJson(new String(responseBody), ResponseProfile.class);
                        personName.setText("" + response.data.nickname);
                        // Joins the parts as "age - gender, location", so age "24", gender
                        // "Female" and location "Paris" show as "24 - Female, Paris".
                        personDetails.setText(response.data.age + " - " + response.data.gender + ", " + response.data.location);
                        personCoins.setText("" + response.data.coins);
                        receivedGifts.setAdapter(new GiftReciveAdpater(MyprofileActivity.this, response.receivedGifts));
                        // Only the first photo is shown; an empty list leaves the image view as
                        // the layout set it.
                        if (response.data.profilepics.size() > 0) {
                            String profilepic = response.data.profilepics.get(0).profilepic;
                            // Values of 20 characters or fewer are taken as bare file names and
                            // get the file folder in front, and longer ones load as they stand:
                            // "p1.jpg" (6 characters) becomes Constant.liveProfileImage +
                            // "p1.jpg".
                            Glide.with(MyprofileActivity.this).load(profilepic.length() <= 20 ? Constant.liveProfileImage + profilepic : profilepic).into(profileImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
            // The same profileid body goes out again; this reply fills sendGifts with the
            // inventory entries.
            asyncHttpClient.post(this, Constant.api + "/coins/GetInventory", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseInventory response = new Gson().fromJson(new String(responseBody), ResponseInventory.class);
                        sendGifts.setAdapter(new InventoryAdpater(MyprofileActivity.this, response.data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            // Reached if the JSON body or an entity cannot be built; the print is all that
            // happens, and requests not yet started are never sent.
            e.printStackTrace();
        }
    }
}
