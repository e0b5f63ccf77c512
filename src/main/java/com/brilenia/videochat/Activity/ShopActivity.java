/*
 * Shows the user's saved coin count and one text line for every coin pack the server lists. The
 * count comes from the personCoins preference when the screen opens, and is 0 if that was never
 * saved; it is not fetched from the server. The packs arrive later, from a request with an empty
 * JSON body.
 */
package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.ApiResponse.ResponseCoin;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The coin shop, opened when the coins are too few (extra "page": where from). Shows the user's
 * coins and the coin packs; there is no billing, so nothing is bought here.
 */
public class ShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ((TextView) findViewById(R.id.myCoins)).setText("" + Preference.getInt(this, "personCoins"));
        final LinearLayout coinPacks = findViewById(R.id.coinPacks);
        try {
            // An empty JSON object is the whole request body; no profile id is sent.
            new AsyncHttpClient().post(this, Constant.api + "/coins/GetAllCoinPack", new StringEntity("{}"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseCoin response = new Gson().fromJson(new String(responseBody), ResponseCoin.class);
                        // Packs come in groups. The groups are walked in server order and one
                        // TextView is appended per product, so a product "Starter" worth 100 coins
                        // shows as "Starter - 100".
                        for (ResponseCoin.Datum datum : response.data) {
                            for (ResponseCoin.Coinproduct product : datum.coinproducts) {
                                TextView pack = new TextView(ShopActivity.this);
                                pack.setText(product.productname + " - " + product.productcoinamount);
                                coinPacks.addView(pack);
                            }
                        }
                    } catch (Exception e) {
                        // An error partway through leaves the lines already added in place.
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
