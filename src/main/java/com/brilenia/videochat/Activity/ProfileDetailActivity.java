/*
 * Shows another user's profile. The star count is taken straight from the Stars extra, and the
 * rest is fetched by posting the ProfileId extra to the profile detail endpoint. The reply's media
 * items are split into photo and video addresses for two three-column grids, and the first
 * interest name of each chosen interest goes to a horizontal list. All three adapters are set only
 * after every list is built, so a parse error leaves all three lists empty.
 */
package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.GalleryAdpater;
import com.brilenia.videochat.Apdater.GalleryVideoAdpater;
import com.brilenia.videochat.Apdater.PersonInterestsAdpater;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Another person's details (extras ProfileId, Status, Stars): their photos, videos and interests.
 */
public class ProfileDetailActivity extends AppCompatActivity {
    RecyclerView galleryList, videoList, interestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        ((TextView) findViewById(R.id.personeStar)).setText("" + getIntent().getStringExtra("Stars"));
        galleryList = findViewById(R.id.galleryList);
        videoList = findViewById(R.id.videoList);
        interestList = findViewById(R.id.interestList);
        galleryList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        // Interests scroll sideways in a single row, in normal (not reversed) order.
        interestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            JSONObject params = new JSONObject();
            // A missing ProfileId extra is sent as 0.
            params.put("profileid", getIntent().getIntExtra("ProfileId", 0));
            new AsyncHttpClient().post(this, Constant.api + "/user/GetProfileDetail", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseProfile response = new Gson().fromJson(new String(responseBody), ResponseProfile.class);
                        ((TextView) findViewById(R.id.personName)).setText("" + response.data.nickname);
                        ((TextView) findViewById(R.id.personDetails)).setText(response.data.age + " - " + response.data.gender + ", " + response.data.location);
                        ArrayList<String> photos = new ArrayList<>(), videos = new ArrayList<>(), interests = new ArrayList<>();
                        // Items whose contenttype is exactly "video" go to the video grid and all
                        // others to the photos, each with the file folder in front: {"image",
                        // "a.jpg"} becomes Constant.liveProfileImage + "a.jpg" among the photos.
                        for (ResponseProfile.Imagevideo item : response.data.imagevideo) {
                            (item.contenttype.equals("video") ? videos : photos).add(Constant.liveProfileImage + item.content);
                        }
                        for (ResponseProfile.ListInterest chosen : response.listInterest) {
                            // Only the first name of each entry is kept. An entry with an empty
                            // interest list throws, the catch below prints it, and no adapter is
                            // set.
                            interests.add(chosen.interest.get(0).interestname);
                        }
                        galleryList.setAdapter(new GalleryAdpater(ProfileDetailActivity.this, photos));
                        videoList.setAdapter(new GalleryVideoAdpater(ProfileDetailActivity.this, videos));
                        interestList.setAdapter(new PersonInterestsAdpater(ProfileDetailActivity.this, interests));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            // Reached if the JSON body or the entity cannot be built; the request is then never
            // sent.
            e.printStackTrace();
        }
    }
}
