/*
 * Loads the signed-in user's block list from /follower/GetBlockList when the screen is created.
 * Each returned entry is wrapped in a FriendModal and handed to BlockListApdater. Native ads start
 * only when the saved "userSubscribed" flag is false. An empty list swaps in the no-data view.
 * hideData is public, so code outside this class can also switch to that view.
 */
package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.BlockListApdater;
import com.brilenia.videochat.ApiResponse.ResponseFriend;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.FriendModal;
import com.brilenia.videochat.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The people the user blocked; each row's switch unblocks.
 */
public class BlocklistActivity extends AppCompatActivity {
    RecyclerView blockList;
    View noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocklist);
        blockList = findViewById(R.id.blockList);
        noData = findViewById(R.id.noData);
        blockList.setLayoutManager(new LinearLayoutManager(this));
        // The request is sent from onCreate only, so the list is not refetched when the user comes
        // back to this screen.
        try {
            JSONObject params = new JSONObject();
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            new AsyncHttpClient().post(this, Constant.api + "/follower/GetBlockList", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ArrayList<FriendModal> blocked = new ArrayList<>();
                        // A missing data list throws here and is caught below, so no adapter is
                        // attached.
                        for (ResponseFriend.Datum datum : new Gson().fromJson(new String(responseBody), ResponseFriend.class).data) {
                            blocked.add(new FriendModal(datum));
                        }
                        BlockListApdater adapter = new BlockListApdater(BlocklistActivity.this, blocked);
                        blockList.setAdapter(adapter);
                        // Ads are set up after the adapter is attached to the RecyclerView.
                        if (!Preference.getBoolean(BlocklistActivity.this, "userSubscribed")) {
                            adapter.initNativeAds();
                        }
                        // Only the empty case changes visibility; a non-empty list keeps the
                        // layout's initial state.
                        if (blocked.size() == 0) {
                            hideData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On failure nothing is shown or changed.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideData() {
        blockList.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }
}
