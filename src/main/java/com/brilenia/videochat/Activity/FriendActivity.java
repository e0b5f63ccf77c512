/*
 * Shows one of four lists in a single RecyclerView, chosen by the tab button clicked, and opens
 * the add-by-name screen from its own button. Each tab click cancels this screen's running request
 * and posts the saved profile id to that tab's endpoint. The raw reply then goes to show along
 * with the button id. show parses the reply into the matching adapter, starts native ads unless
 * the user is subscribed, and toggles the empty view by count. onResume selects the friends tab,
 * so the screen reopens on friends every time.
 */
package com.brilenia.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.ChatAdpater;
import com.brilenia.videochat.Apdater.FollowerAdpater;
import com.brilenia.videochat.Apdater.FollowingAdpater;
import com.brilenia.videochat.Apdater.FriendAdpater;
import com.brilenia.videochat.ApiResponse.ResponseAllChat;
import com.brilenia.videochat.ApiResponse.ResponseFollowing;
import com.brilenia.videochat.ApiResponse.ResponseFriend;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.ChatModal;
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
 * Friends and friend requests, followers, followings and the chat list, one list at a time; and
 * the way to add a friend by name.
 */
public class FriendActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView friendList;
    View noData;
    /**
     * Shared so cancelRequests can stop the previous tab's request before a new one starts.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        friendList = findViewById(R.id.friendList);
        noData = findViewById(R.id.noData);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnFriends).setOnClickListener(this);
        findViewById(R.id.btnFollowers).setOnClickListener(this);
        findViewById(R.id.btnFollowing).setOnClickListener(this);
        findViewById(R.id.btnChats).setOnClickListener(this);
        findViewById(R.id.btnAddFriend).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reuses the click path with the friends button, so a tab chosen earlier is reset on
        // return.
        onClick(findViewById(R.id.btnFriends));
    }

    @Override
    public void onClick(View v) {
        // Add Friend only opens the search screen; it makes no request and leaves the list as it
        // is.
        if (v.getId() == R.id.btnAddFriend) {
            startActivity(new Intent(this, AddFrndByUsernameActivity.class));
            return;
        }
        // Final so the callback can pass it to show once the reply arrives.
        final int list = v.getId();
        // Any button other than friends and chats, that is followers or following, goes to
        // "/follower/GetAllFollow". Its reply carries both lists and show picks one.
        String path = list == R.id.btnFriends ? "/follower/GetAllFriends" : list == R.id.btnChats ? "/chat/GetAllChat" : "/follower/GetAllFollow";
        // Cancelling first keeps a slower earlier reply from replacing a newer tab's list; e.g.
        // tapping Followers then Chats quickly ends with only the chats shown.
        asyncHttpClient.cancelRequests(this, true);
        try {
            JSONObject params = new JSONObject();
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            asyncHttpClient.post(this, Constant.api + path, new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Parse errors inside show are caught here and only logged.
                        show(list, new String(responseBody));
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

    private void show(int list, String response) {
        // Read on every call, so a change in subscription applies to the next list shown.
        boolean ads = !Preference.getBoolean(this, "userSubscribed");
        int count;
        if (list == R.id.btnFriends) {
            ArrayList<FriendModal> friends = new ArrayList<>();
            for (ResponseFriend.Datum datum : new Gson().fromJson(response, ResponseFriend.class).data) {
                friends.add(new FriendModal(datum));
            }
            FriendAdpater adapter = new FriendAdpater(this, friends);
            friendList.setAdapter(adapter);
            if (ads) adapter.initNativeAds();
            count = friends.size();
        } else if (list == R.id.btnChats) {
            ArrayList<ChatModal> chats = new ArrayList<>();
            for (ResponseAllChat.Datum datum : new Gson().fromJson(response, ResponseAllChat.class).data) {
                chats.add(new ChatModal(datum));
            }
            ChatAdpater adapter = new ChatAdpater(this, chats);
            friendList.setAdapter(adapter);
            if (ads) adapter.initNativeAds();
            count = chats.size();
        } else if (list == R.id.btnFollowers) {
            // The same reply shape serves both follow tabs; this branch uses its followers list.
            ResponseFollowing.Data data = new Gson().fromJson(response, ResponseFollowing.class).data;
            FollowerAdpater adapter = new FollowerAdpater(this, data.followers);
            friendList.setAdapter(adapter);
            if (ads) adapter.initNativeAds();
            count = data.followers.size();
        } else {
            ResponseFollowing.Data data = new Gson().fromJson(response, ResponseFollowing.class).data;
            FollowingAdpater adapter = new FollowingAdpater(this, data.followings);
            friendList.setAdapter(adapter);
            if (ads) adapter.initNativeAds();
            count = data.followings.size();
        }
        // The empty view is toggled both ways here; the list's own visibility is never changed.
        noData.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
