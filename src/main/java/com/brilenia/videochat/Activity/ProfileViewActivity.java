/*
 * Shows another user's profile, lets the signed-in user follow, report, chat with or video-call
 * that user, and answers incoming video-call requests that arrive over the app-wide socket.
 * onCreate wires views, reads the launching Intent, loads the profile through the loopj client and
 * registers socket listeners, which onDestroy removes. Every HTTP action shares one
 * AsyncHttpClient field and cancels whatever that client still has pending for this activity
 * before starting, so only the latest request's callbacks can still run. Non-subscribers get a
 * native banner that falls back from Facebook to AdMob to Unity when each network fails.
 */
package com.brilenia.videochat.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Ads.AdmobPreLoadAds;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.ApiResponse.ResponseSendReport;
import com.brilenia.videochat.ApiResponse.ResponseSendRequest;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in package-private and private fields. The Intent in data, the report
 * dialog and reasonNo are shared between click handlers and the HTTP callbacks that read them
 * later.
 */
public class ProfileViewActivity extends AppCompatActivity {

    TextView  followetext,personeStar;
    LinearLayout btnReport,btnFollow,btnDetails, btn_Videocall, btnChat;
    SharedPreferences sharedPreferences;
    public static String TAG = "msg";
    /**
     * Fallback avatars for the incoming-call overlay. Only index 1 of each array is read, in
     * getCallerDetails when the caller has no profile picture.
     */
    public int manArray[] = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int femalArray[] = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    /**
     * Shared by every request in this screen. Each method replaces it after cancelling its pending
     * requests, so starting one action drops the response of the previous one.
     */
    AsyncHttpClient asyncHttpClient ;
    PolygonImageView profileImage,incomeingcallprofile;
    TextView personName, normalDetail,incomeingProfileName;
    ImageView onLineFriend, btnRejectCall, btnAcceptCall;
    Intent data;

    RelativeLayout callLayout;

    RelativeLayout banner, banner_250,native_ADmobAds_Layout;
    public AdView admob_banner250;

    private AdmobPreLoadAds preLoadAds ;
    UnifiedNativeAd AdmobNativeAd;

    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;


    /**
     * Kept so onDestroy can pass the same listener instances to socket.off; a new instance would
     * not match the registered one and would not be removed.
     */
    Emitter.Listener requestListener, rejectListener;

    /**
     * Sets up the screen in a fixed order: ads, view lookup, click wiring, profile load, then
     * socket listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileview);
        mApp.mFirebaseAnalytics.setCurrentScreen(ProfileViewActivity.this, "ScreenProfileView", null);
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // Subscribed users skip the ad views entirely, so banner and banner_250 stay null for them
        // and the ad callbacks that use them are never set up.
        if (!Preference.getBoolean(ProfileViewActivity.this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            // Starts the Facebook native banner, which falls back to AdMob and then Unity inside
            // its own error callbacks.
            Load250NativeBanner(banner_250, native_banner_ad_container);

        }
        // findControls must run before callApi and clickMethod's handlers, because it assigns data
        // from getIntent(), and every request reads the target ProfileId from data.
        findControls();
        clickMethod();
        callApi();

        // Socket callbacks run off the main thread. The payload is switched to the UI thread
        // before getCallerDetails touches views or starts a request.
        mApp.socket.on("requestforvideocall", requestListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The first argument is assumed to be a JSONObject. A missing key makes getString
                // throw inside run, where it is caught and printed.
                JSONObject Dataobject = (JSONObject) args[0];
                ProfileViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id becomes getCallerDetails' profileid parameter and
                            // the caller id its friendid parameter. Both are kept as strings.
                            getCallerDetails( Dataobject.getString("callrecieverprofileid"),Dataobject.getString("callerprofileid") );
                        }catch (Exception ex){ ex.printStackTrace(); }
                    }

                });

            }
        });

        // Fires when the other side declines a call. A non-cancelable dialog is shown, and the
        // call overlay is hidden only when the user closes it.
        mApp.socket.on("rejectvideocall", rejectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                ProfileViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Dialog dialog = new Dialog(ProfileViewActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Looked up again by id rather than through the callLayout field,
                                // which is only assigned once getCallerDetails has run.
                                findViewById(R.id.callLayout).setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });

                        try {
                            // show can throw if the activity window is already gone. The exception
                            // is printed and the dialog is dropped.
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

            }
        });

    }

    /**
     * Loads the viewed profile by the ProfileId extra and fills the picture, status icon, name and
     * detail line. It also stores the nickname in name for the chat button.
     */
    private void callApi(){

        Comman.showLoader(this);


        // Cancels with mayInterrupt true any request still pending on the previous client for this
        // context before replacing it.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }


        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();

        try {
            // A missing extra gives 0, which is sent as the profileid.
            jsonObject.put("profileid", data.getIntExtra("ProfileId",0));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            // Posts a JSON body to GetProfileDetail. loopj delivers onSuccess and onFailure on the
            // thread that made the request, here the main thread, so the views can be updated
            // directly.
            asyncHttpClient.post(ProfileViewActivity.this, Constant.api + "/user/GetProfileDetail", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String Response = new String(responseBody);
                    try {

                        ResponseProfile responseProfile = new Gson().fromJson(Response,ResponseProfile.class);

                        // With success false only the server message is shown, and the views keep
                        // their layout defaults.
                        if (responseProfile.success == true) {

                            try {
                                // Picture errors are caught separately so that a bad image entry
                                // does not stop the status, name and details from being set below.
                                if(responseProfile.data.profilepics.size() > 0){
                                    // Values of at most 20 characters are joined onto
                                    // Constant.liveProfileImage. For example, a 15-character file
                                    // name becomes that base plus the name, while a 40-character
                                    // value is handed to Glide unchanged.
                                    if(responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String imageUrl = Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(ProfileViewActivity.this).load(imageUrl).into(profileImage);
                                    }else {
                                        Glide.with(ProfileViewActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(profileImage);
                                    }
                                }else {
                                    // With no pictures, gender decides the placeholder. Only
                                    // "male" and "Male" pick the boy image, and every other value,
                                    // including "MALE", picks the girl image.
                                    if(responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")){
                                        profileImage.setImageDrawable(getResources().getDrawable(R.drawable.demo_boy_profile));
                                    }else {
                                        profileImage.setImageDrawable(getResources().getDrawable(R.drawable.demo_girl));

                                    }
                                }


                            }catch (Exception ex){ ex.printStackTrace(); }


                            // Set Online otherwise Offline Image...
                            if(responseProfile.data.status  ==  1){
                                // Status 1 shows the online icon, 2 the busy icon and 0 the
                                // offline icon. Any other value leaves the icon as the layout set
                                // it.
                                onLineFriend.setImageDrawable(getResources().getDrawable(R.drawable.ic_online));
                            }else if(responseProfile.data.status ==  2){
                                onLineFriend.setImageDrawable(getResources().getDrawable(R.drawable.ic_bussy));
                            }else if(responseProfile.data.status  ==  0){
                                onLineFriend.setImageDrawable(getResources().getDrawable(R.drawable.ic_offline));
                            }

                            //set Name Country Age etc..
                            personName.setText(""+responseProfile.data.name);
                            // Produces text such as "25 - female,City". Null fields print as
                            // "null" because of the string concatenation.
                            normalDetail.setText(""+responseProfile.data.age+" - "+responseProfile.data.gender+ ","+responseProfile.data.location);

                            // The nickname, not the display name, is what the chat screen later
                            // receives as "name". Until this response arrives, name is null.
                            name = ""+responseProfile.data.nickname;
                        }else {
                            Toast.makeText(ProfileViewActivity.this,""+responseProfile.message,Toast.LENGTH_SHORT).show();
                        }

                        // Reached only when parsing and every field read above finish without
                        // throwing. Any exception jumps to the catch blocks, which do not dismiss
                        // the loader.
                        Comman.dismissLoader();

                    } catch (NullPointerException ex) {

                    } catch (JsonSyntaxException jsonEx) {

                        jsonEx.printStackTrace();
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The loader is dismissed before logging, because responseBody can be null on
                    // network errors and the log line would then throw into the empty catch.
                    Comman.dismissLoader();
                    try {

                        Log.e("Error", new String(responseBody));

                    } catch (Exception ex) {
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches handlers to the five action buttons. All of them read data, so this relies on
     * findControls having run first.
     */
    private void clickMethod() {


        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    Intent intent = new Intent(ProfileViewActivity.this, ProfileDetailActivity.class);
                    // Forwards the same three extras this screen was started with, so the detail
                    // screen sees the same id, follow status and stars.
                    intent.putExtra("ProfileId",data.getIntExtra("ProfileId",0));
                    intent.putExtra("Status", data.getStringExtra("Status"));
                    intent.putExtra("Stars", data.getStringExtra("Stars"));
                    startActivity(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The chat screen gets both ids as strings and the fixed roomid "nathi". The name
                // extra is null if the profile response has not arrived yet.
                Intent intent = new Intent(ProfileViewActivity.this, ChatInPersonActivity.class);
                intent.putExtra("username","" + Preference.getInt(ProfileViewActivity.this, "ProfileId"));
                intent.putExtra("friendname","" + data.getIntExtra("ProfileId",0));
                intent.putExtra("roomid","nathi");
                intent.putExtra("name",name);

                // The FB helper takes the prepared intent and opens the chat screen itself around
                // its interstitial. None of the listener callbacks here do anything.
                new FBPreLoadAds().ShowIntertistialWithIntentAds(ProfileViewActivity.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdsDismissed() {
                    }

                    @Override
                    public void onAdsFailedToLoad(int adError) {
                    }

                    @Override
                    public void onLoggingImpression() {
                    }

                    @Override
                    public void onAllEmpty() {

                    }
                });

            }
        });

        // Gates the one-to-one call on the locally cached coin balance and charges the call cost
        // on the server before opening the call screen.
        btn_Videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // A balance of exactly 30 passes. For example, 30 starts the charge and 29
                    // opens the low-balance dialog.
                    if(30 <= Preference.getInt(ProfileViewActivity.this,"personCoins")){

                        /** Deduct coins for the video call */

                        try {

                            // Dropping pending requests here means a profile load or follow
                            // request still running loses its callback once a call is started.
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(ProfileViewActivity.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();

                            JSONObject jsonObject = new JSONObject();

                            // Posts a 30-coin entry with expencetype "Exit" against the user's own
                            // ProfileId. The cached personCoins value is not changed here.
                            jsonObject.put("profileid", Preference.getInt(ProfileViewActivity.this, "ProfileId"));
                            jsonObject.put("coins", 30);
                            jsonObject.put("transactionreason", "one to one videochat");
                            jsonObject.put("expencetype", "Exit");

                            StringEntity stringEntity = new StringEntity(jsonObject.toString());

                            asyncHttpClient.post(ProfileViewActivity.this, Constant.api + "/coins/AddCoinsHistoryToProfile", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String Response = new String(responseBody);
                                    try {
                                        ResponseAddCoin responseAddCoin = new Gson().fromJson(Response, ResponseAddCoin.class);
                                        // The call screen opens only when the server reports
                                        // success. A false result, a parse error or an HTTP
                                        // failure leaves the user on this screen with no message.
                                        if (responseAddCoin.success == true) {

                                            /**  Redirect to One to One Video Call Screen */

                                            Intent intent = new Intent(ProfileViewActivity.this, OneVideoCallActivity.class);
                                            // Both ids are sent as strings, and type "caller"
                                            // tells the call screen that this side started the
                                            // call.
                                            intent.putExtra("profileid","" + Preference.getInt(ProfileViewActivity.this, "ProfileId"));
                                            intent.putExtra("friendid","" + data.getIntExtra("ProfileId",0));
                                            intent.putExtra("type","caller");
                                            startActivity(intent);

                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    try {
                                        Log.e("Error", new String(responseBody));
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }else {
                        // Shown when the balance is below 30. Recharge closes it and opens the
                        // shop with page "Chat"; close just dismisses it.
                        final Dialog dialog = new Dialog(ProfileViewActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_low_balance);

                        TextView myCoins = dialog.findViewById(R.id.myCoins);
                        LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        TextView textCoins = dialog.findViewById(R.id.textCoins);

                        textCoins.setText("You have to need minimum 30 coins.");

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // Shows the same cached balance that the check above read.
                        myCoins.setText("" + Preference.getInt(ProfileViewActivity.this, "personCoins"));

                        btnRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(ProfileViewActivity.this, ShopActivity.class);
                                intent.putExtra("page", "Chat");
                                startActivity(intent);
                            }
                        });

                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }catch (Exception ex){ ex.printStackTrace(); }





            }
        });

        // Sends a follow request unless the label already reads "Followed". That label comes from
        // the Status extra or from an earlier success.
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check compares the exact label text, so any other text on the label lets the
                // request go out again.
                if(followetext.getText().toString().equals("Followed")){
                    Toast.makeText(ProfileViewActivity.this,"Already Follow.",Toast.LENGTH_SHORT).show();
                }else {
                    Comman.showLoader(ProfileViewActivity.this);

                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(ProfileViewActivity.this, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // whofollow is the signed-in user's id from preferences; whomfollow is the
                        // viewed profile's id from the Intent.
                        jsonObject.put("whofollow",Preference.getInt(ProfileViewActivity.this,"ProfileId"));
                        jsonObject.put("whomfollow", data.getIntExtra("ProfileId",0));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        StringEntity stringEntity = new StringEntity(jsonObject.toString());
                        asyncHttpClient.post(ProfileViewActivity.this, Constant.api + "/follower/SendFollowRequest", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String Response = new String(responseBody);
                                try {

                                    ResponseSendRequest responseSendRequest = new Gson().fromJson(Response,ResponseSendRequest.class);

                                    // Boolean.TRUE.equals treats a missing or null success field
                                    // as false, without unboxing a null.
                                    if (Boolean.TRUE.equals(responseSendRequest.success))
                                        followetext.setText("Followed");
                                    Comman.dismissLoader();

                                } catch (NullPointerException ex) {

                                } catch (JsonSyntaxException jsonEx) {

                                    jsonEx.printStackTrace();
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Comman.dismissLoader();
                                try {

                                    Log.e("Error", new String(responseBody));

                                } catch (Exception ex) {
                                }
                            }
                        });

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

        // Builds a new report dialog on each tap and stores it in the dialog field, so
        // reportUserApi can close the most recent one when the server accepts the report.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog = new Dialog(ProfileViewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_report);

                ImageView btnClose = dialog.findViewById(R.id.btnClose);
                LinearLayout reason1 = dialog.findViewById(R.id.reason1);
                LinearLayout reason2 = dialog.findViewById(R.id.reason2);
                LinearLayout reason3 = dialog.findViewById(R.id.reason3);
                LinearLayout reason4 = dialog.findViewById(R.id.reason4);
                ImageView reasonSelect1 = dialog.findViewById(R.id.reasonSelect1);
                ImageView reasonSelect2 = dialog.findViewById(R.id.reasonSelect2);
                ImageView reasonSelect3 = dialog.findViewById(R.id.reasonSelect3);
                ImageView reasonSelect4 = dialog.findViewById(R.id.reasonSelect4);
                ImageView btnSubmit = dialog.findViewById(R.id.btnSubmit);

                reason1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The four reason rows act as a single-choice group. Each one sets
                        // reasonNo and shows only its own check mark.
                        reasonNo = 1;
                        reasonSelect1.setVisibility(View.VISIBLE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        reasonNo = 2;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.VISIBLE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        reasonNo = 3;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.VISIBLE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        reasonNo = 4;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.VISIBLE);
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // reasonNo stays at the value from the last choice, including choices made
                        // in an earlier dialog. While it is still 0, submit sends nothing.
                        if(reasonNo == 1) {
                            reportUserApi("Fake Gender");
                        }else if(reasonNo == 2) {
                            reportUserApi("Pornography");
                        }else if(reasonNo == 3) {
                            reportUserApi("Cheat");
                        }else if(reasonNo == 4) {
                            reportUserApi("Others");
                        }

                    }
                });


                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Posts a report of the viewed profile with the given reason text and today's date, then shows
     * the server message.
     */
    private void reportUserApi(String reason){

        // The date is formatted as a four-digit year, two-digit month and two-digit day joined by
        // hyphens, using the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String reasonDate = simpleDateFormat.format(new Date());

        // Cancels any other pending request of this screen, such as a follow request, before the
        // report goes out.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(ProfileViewActivity.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("whoreporter", Preference.getInt(ProfileViewActivity.this,"ProfileId"));
            jsonObject.put("towhomreporter", data.getIntExtra("ProfileId",0));
            jsonObject.put("reason", reason);
            jsonObject.put("reasondate",reasonDate);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            asyncHttpClient.post(ProfileViewActivity.this, Constant.api + "/user/SendReport", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String Response = new String(responseBody);
                    try {

                        ResponseSendReport responseSendReport = new Gson().fromJson(Response,ResponseSendReport.class);

                        // The dialog closes only on success. On failure the message is shown and
                        // the dialog stays open so another reason can be submitted.
                        if(responseSendReport.success == true){
                            Toast.makeText(ProfileViewActivity.this,""+responseSendReport.message,Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        }else {
                            Toast.makeText(ProfileViewActivity.this,""+responseSendReport.message,Toast.LENGTH_SHORT).show();

                        }


                    } catch (NullPointerException ex) {

                    } catch (JsonSyntaxException jsonEx) {

                        jsonEx.printStackTrace();
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {

                        Log.e("Error", new String(responseBody));

                    } catch (Exception ex) {
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the main views and applies the launching Intent's Status and Stars extras before
     * any network response arrives.
     */
    private void findControls() {
        btnReport = findViewById(R.id.btnReport);
        btnFollow = findViewById(R.id.btnFollow);
        personName= findViewById(R.id.personName);
        normalDetail= findViewById(R.id.normalDetail);
        btnDetails = findViewById(R.id.btnDetails);
        personeStar = findViewById(R.id.personeStar);
        profileImage = findViewById(R.id.profileImage);
        btnChat = findViewById(R.id.btnChat);
        btn_Videocall = findViewById(R.id.btn_Videocall);
        followetext = findViewById(R.id.followetext);
        onLineFriend = findViewById(R.id.onLineFriend);

        // Every later use of the viewed profile's id reads from this Intent.
        data = getIntent();
        Log.e(TAG, ""+data.getStringExtra("Status"));
        // The Status extra must be present. If it is missing, getStringExtra returns null and this
        // call throws during onCreate. The value "1" marks the profile as already followed.
        if(data.getStringExtra("Status").equals("1")){
            followetext.setText("Followed");
        }

        // A missing Stars extra is shown as the text "null".
        personeStar.setText(""+data.getStringExtra("Stars"));
    }

    /**
     * Back never finishes this activity directly. It always starts FriendActivity: directly for
     * subscribers, or through the FB helper's interstitial for everyone else.
     */
    @Override
    public void onBackPressed(){
        if(Preference.getBoolean(ProfileViewActivity.this, "userSubscribed")){
            startActivity(new Intent(ProfileViewActivity.this, FriendActivity.class));
        }else {
            new FBPreLoadAds().ShowIntertistialAds(ProfileViewActivity.this, FriendActivity.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdsDismissed() {
                }

                @Override
                public void onAdsFailedToLoad(int adError) {
                }

                @Override
                public void onLoggingImpression() {
                }

                @Override
                public void onAllEmpty() {

                }
            });
        }
    }

    /**
     * reasonNo starts at 0, meaning no report reason has been chosen. dialog holds the latest
     * report dialog, and name holds the nickname from the profile response.
     */
    int reasonNo = 0;
    Dialog dialog;
    String name;

    /**
     * Prepares the incoming-call overlay, binds accept and reject to the ids from the socket
     * event, then fetches the caller's profile. The overlay is shown only after that fetch
     * succeeds.
     */
    private void getCallerDetails(String profileid, String friendid) {

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall  = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the buttons underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Hides the overlay and emits rejectvideocall with profileid under callerprofileid and
        // friendid under callrecieverprofileid. Emit errors are swallowed.
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);

                /** Reject Video Call request by callrecieverprofileid*/

                JSONObject rejectobject = new JSONObject();
                try {
                    rejectobject.put("callerprofileid", profileid);
                    rejectobject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", rejectobject);

                } catch (Exception ex) {

                }

            }
        });

        // Accepting opens the call screen with type "recive" and the two ids exactly as they came
        // from the event.
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);

                Intent intent = new Intent(ProfileViewActivity.this, OneVideoCallActivity.class);
                intent.putExtra("profileid",profileid);
                intent.putExtra("friendid",friendid);
                intent.putExtra("type","recive");
                startActivity(intent);

            }
        });

        // Because the client is shared, an incoming call cancels any profile, follow or report
        // request still pending for this screen.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }


        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();

        try {
            // Unlike callApi, this request also sends the signed-in user's id and a role.
            // friendid, the event's caller id, is the profile that gets looked up.
            jsonObject.put("selfprofileid", Preference.getInt(ProfileViewActivity.this,"ProfileId") );
            jsonObject.put("role", "user" );
            jsonObject.put("profileid", friendid);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            // This handler has no success check. A response without data throws on the first field
            // read, which the inner catch absorbs, and the nickname read then throws into the
            // outer catch, so the overlay never appears.
            asyncHttpClient.post(this, Constant.api + "/user/GetProfileDetail", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String Response = new String(responseBody);
                    try {

                        ResponseProfile responseProfile = new Gson().fromJson(Response,ResponseProfile.class);

                            try {
                                // The same picture rule as callApi applies, using the same
                                // 20-character cut-off, but the no-picture fallback comes from the
                                // manArray and femalArray avatars.
                                if(responseProfile.data.profilepics.size() > 0){
                                    if(responseProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String imageUrl = Constant.liveProfileImage + responseProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(ProfileViewActivity.this).load(imageUrl).into(incomeingcallprofile);
                                    }else {
                                        Glide.with(ProfileViewActivity.this).load(responseProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                }else {
                                    if(responseProfile.data.gender.equals("male") || responseProfile.data.gender.equals("Male")){
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    }else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }


                            }catch (Exception ex){ ex.printStackTrace(); }

                            // An empty or null nickname clears the label, so a previous caller's
                            // name does not stay on screen.
                            if(responseProfile.data.nickname != null && responseProfile.data.nickname.length() != 0) {
                                incomeingProfileName.setText("" + responseProfile.data.nickname);
                            }else {
                                incomeingProfileName.setText("");
                            }

                        // The overlay becomes visible only here, after the caller's details have
                        // been applied.
                        callLayout.setVisibility(View.VISIBLE);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // On HTTP failure the overlay stays hidden, so the incoming call is not shown at
                // all.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reconnects the shared socket if it dropped while this screen was away and announces the user
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mApp.socket.connected()){

            mApp.socketConnection();

            // The announcement waits 2000 ms after socketConnection() so the connection has time
            // to open. If it has not opened by then, the emit is not retried here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("username",""+ Preference.getInt(ProfileViewActivity.this,"ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The announcement sends the signed-in ProfileId as a string under "username".
                    mApp.socket.emit( "connected", jObject);
                }
            },2000);
        }

    }

    /** 250* FACEBOOK Native Banner AD */
    private void Load250NativeBanner(RelativeLayout relativeLayout, NativeAdLayout native_banner_ad_container) {
        // The AdMob unit id comes from the "ads_data" preferences. When no id was stored, the
        // fallback banner gets an empty unit id.
        final String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            // The local nativeBannerAd hides the field of the same name. The field is set only
            // once this ad loads.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                // First fallback step: when Facebook fails, an AdMob BANNER-size AdView is built
                // with the stored unit id and loaded.
                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                    admob_banner250 = new AdView(ProfileViewActivity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // On AdMob success the outer banner is shown, and anything already
                                // in the 250 container is replaced by the AdMob view.
                                banner.setVisibility(View.VISIBLE);
                                relativeLayout.removeAllViews();
                                relativeLayout.addView(admob_banner250);

                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            /// Unity BANNER

                            UnityBanners.destroy();
                            // Second fallback step: any earlier Unity banner is destroyed before a
                            // new one is loaded. The listener places the loaded view in
                            // banner_250, replacing its contents.
                            UnityBanners.loadBanner(ProfileViewActivity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String placementId, View view) {
                                    banner_250.removeAllViews();
                                    banner_250.addView(view);
                                }

                                @Override
                                public void onUnityBannerUnloaded(String s) {

                                }

                                @Override
                                public void onUnityBannerShow(String s) {

                                }

                                @Override
                                public void onUnityBannerClick(String s) {

                                }

                                @Override
                                public void onUnityBannerHide(String s) {

                                }

                                @Override
                                public void onUnityBannerError(String s) {

                                }
                            });

                            ///////////////////////////UNITY END /////////////////////////////////


                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                    admob_banner250.loadAd(adRequest);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for any ad other than the one requested here
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    banner.setVisibility(View.VISIBLE);
                    // The loaded ad is stored in the field so it stays referenced for as long as
                    // the activity is alive.
                    ProfileViewActivity.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous. The try only covers errors thrown while building and
            // starting the request, not failures reported later through onError.
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills native_banner_ad_layout from the ad's metadata and registers it with the SDK so that
     * impressions and clicks are tracked.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout native_banner_ad_container) {
        // Clears any earlier registration before the views are registered again at the end of this
        // method.
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(ProfileViewActivity.this);
        // Inflated with attachToRoot false and then added by hand, so adView holds the inflated
        // root as a LinearLayout.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);
        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is tied to this ad and container and is inserted first into its slot,
        // after any old option view is removed.
        AdOptionsView adOptionsView = new AdOptionsView(ProfileViewActivity.this, nativeBannerAd, native_banner_ad_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the title and button for clicks
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon is passed as
        // the ad's icon view.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Removes this activity's socket listeners, because the socket lives on mApp and would
     * otherwise keep calling into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each off call passes the exact listener instance stored in onCreate, so only this
        // activity's handlers are removed.
        mApp.socket.off("requestforvideocall", requestListener);
        mApp.socket.off("rejectvideocall", rejectListener);
    }
}
