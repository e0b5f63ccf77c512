/*
 * Shows every interest for the profile as a checkbox and saves the checked ones. onCreate posts
 * the profileid extra to /user/GetAllInterest. It adds one CheckBox per entry, tagged with its
 * interest id and pre-checked when the server marks it assigned. Next gathers the tags of checked
 * boxes, refuses an empty selection with a toast, and posts the ids to /user/AddInterest behind a
 * loader. The loader is dismissed on success and on failure, and the flow moves on only when the
 * reply's success flag is true.
 */
package com.brilenia.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.ApiResponse.ResponseAddInterest;
import com.brilenia.videochat.ApiResponse.ResponseInterest;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Sign-up step 2: the user picks interests from the server's list; they are saved on the
 * profile, then Details3Activity opens with the same profileid and Usertype.
 */
public class Details2Activity extends AppCompatActivity {
    /**
     * Holds only the CheckBoxes added from the interest reply; saveInterests casts every child, so
     * any other view placed here would throw.
     */
    LinearLayout interestList;
    /**
     * One client serves both the load and the save request.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * The launching intent; profileid falls back to 0 when the extra is missing.
     */
    Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details2);
        data = getIntent();
        interestList = findViewById(R.id.interestList);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInterests();
            }
        });
        try {
            JSONObject params = new JSONObject();
            params.put("profileid", data.getIntExtra("profileid", 0));
            asyncHttpClient.post(this, Constant.api + "/user/GetAllInterest", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseInterest response = new Gson().fromJson(new String(responseBody), ResponseInterest.class);
                        for (ResponseInterest.Datum datum : response.data) {
                            CheckBox checkBox = new CheckBox(Details2Activity.this);
                            checkBox.setText(datum.interestname);
                            // The tag carries the interest id that saveInterests sends, in
                            // whatever type Gson parsed it as.
                            checkBox.setTag(datum.interestid);
                            // Any non-null interestassign counts as already chosen, so earlier
                            // picks show up checked.
                            checkBox.setChecked(datum.interestassign != null);
                            interestList.addView(checkBox);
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

    private void saveInterests() {
        JSONArray ids = new JSONArray();
        // Boxes are walked in display order, so the ids keep the server's order.
        for (int i = 0; i < interestList.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) interestList.getChildAt(i);
            if (checkBox.isChecked()) {
                ids.put(checkBox.getTag());
            }
        }
        // If the interest list never loaded there are no boxes, so this toast shows too.
        if (ids.length() == 0) {
            Toast.makeText(this, "Select Your Interests", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("profileid", data.getIntExtra("profileid", 0));
            // Sent as a JSON array of the tags; e.g. two checked interests with ids 3 and 7 give
            // [3,7].
            params.put("interestid", ids);
            // The loader appears only after validation, so an empty selection never leaves it
            // showing.
            Comman.showLoader(this);
            asyncHttpClient.post(this, Constant.api + "/user/AddInterest", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Comman.dismissLoader();
                    try {
                        ResponseAddInterest response = new Gson().fromJson(new String(responseBody), ResponseAddInterest.class);
                        // When success is false the user stays on this screen with no message.
                        if (response.success) {
                            Intent intent = new Intent(Details2Activity.this, Details3Activity.class);
                            intent.putExtra("profileid", data.getIntExtra("profileid", 0));
                            // Usertype is passed through unchanged from the intent that opened
                            // this screen.
                            intent.putExtra("Usertype", data.getStringExtra("Usertype"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Dismissing here as well keeps a failed request from leaving the loader up.
                    Comman.dismissLoader();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
