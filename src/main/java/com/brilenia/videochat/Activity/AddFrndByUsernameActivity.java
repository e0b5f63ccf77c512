/*
 * Searches the server for people by the typed nickname and lists the matches. The search button
 * posts the signed-in profile id and the trimmed text to /user/SearchUser. The reply's data list
 * becomes a new SearchAdpater, and whether that list has entries decides which of the list and the
 * no-data view is visible. hideData is public, so code outside this class can also switch to the
 * empty view.
 */
package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.SearchAdpater;
import com.brilenia.videochat.ApiResponse.ResponseSearchUser;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Finds people by name to send them a friend request; a found person leaves the list once asked.
 */
public class AddFrndByUsernameActivity extends AppCompatActivity {
    /**
     * Bound in onCreate; every later method assumes these views are already set.
     */
    EditText searchName;
    RecyclerView searchList;
    View noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfrnd);
        searchName = findViewById(R.id.searchName);
        searchList = findViewById(R.id.searchList);
        noData = findViewById(R.id.noData);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        try {
            JSONObject params = new JSONObject();
            // The searcher's own saved profile id goes with the query.
            params.put("profileid", Preference.getInt(this, "ProfileId"));
            // Trimming means surrounding spaces don't change the search; an empty box is still
            // sent as an empty nickname.
            params.put("nickname", searchName.getText().toString().trim());
            // Each search makes a fresh client and nothing is cancelled, so replies are applied in
            // the order they arrive.
            new AsyncHttpClient().post(this, Constant.api + "/user/SearchUser", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseSearchUser response = new Gson().fromJson(new String(responseBody), ResponseSearchUser.class);
                        // The adapter is replaced before the size check, so an empty result still
                        // leaves an empty adapter attached behind the no-data view.
                        searchList.setAdapter(new SearchAdpater(AddFrndByUsernameActivity.this, response.data));
                        // A missing data list throws here and is caught below, leaving visibility
                        // as it was.
                        if (response.data.size() == 0) {
                            hideData();
                        } else {
                            // Both views are reset because an earlier empty search may have hidden
                            // the list.
                            searchList.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On failure the screen keeps whatever it showed before.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideData() {
        searchList.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }
}
