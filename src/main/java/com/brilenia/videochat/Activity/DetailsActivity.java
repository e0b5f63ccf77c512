/*
 * Collects a new user's nickname, gender, birth date and cropped profile picture, registers the
 * user with the backend and uploads the picture, then opens Details2Activity. onCreate starts two
 * background lookups, the application id from the server and the Firebase instance token, and
 * stores them in fields that the submit handler reads later without waiting for them. Submit
 * checks the form, computes age with calculate_age and posts a JSON login built from the form and
 * the launching intent's extras. On success it saves profile values in Preference and chains
 * uploadProfile. The picture comes from a gallery pick, then a crop, both handled in
 * onActivityResult. Unless the user is subscribed, a banner is loaded with a Facebook, then AdMob,
 * then Unity fallback chain.
 */
package com.brilenia.videochat.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Ads.AdmobPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseApplication;
import com.brilenia.videochat.ApiResponse.ResponseLogin;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the spinner picker built in showDate can call onDateSet on this
 * activity directly.
 */
public class DetailsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    ImageView male, female, male_select, female_select, normalImage;
    PolygonImageView profileImage;
    RelativeLayout selectProfile;
    EditText userNickName;
    TextView birthdate;
    RelativeLayout openDateDialog;

    /**
     * The launching intent; the submit handler reads its DeviceId, Firstname, Lastname, Email,
     * FacebookId and Usertype extras, and uploadProfile forwards Usertype again.
     */
    Intent data;
    LinearLayout btn_submit;
    /**
     * Request code that onActivityResult compares against to recognise the gallery pick result.
     */
    int PICK_IMAGE_REQUEST = 10;
    /**
     * Writes the birth date text in onDateSet; calculate_age parses the same MM/dd/yyyy pattern,
     * so changing one means changing the other.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * The value sent when the user taps neither gender button.
     */
    String gender = "Male";
    public static String TAG = "msg";
    /**
     * picturePath stays empty until a crop succeeds, and submit checks for "" to require a
     * picture; token stays null until the Firebase callback delivers it.
     */
    String picturePath = "", token;
    /**
     * applicationid is 0 until the GetApplication response arrives; profileid comes from the login
     * response and is used as the upload part name and passed to the next screen.
     */
    int applicationid, profileid;
    /**
     * One shared client: each method that builds a request first cancels requests tied to this
     * activity on the previous instance, then replaces it.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Written by calculate_age and read straight after; if parsing fails it keeps its previous
     * value, initially 0.
     */
    int age;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private AdmobPreLoadAds preLoadAds;
    RelativeLayout native_ADmobAds_Layout;
    UnifiedNativeAd AdmobNativeAd;
    private LinearLayout adView;
    public  AdView admob_banner250;
    private NativeBannerAd nativeBannerAd;
    RelativeLayout banner_250, banner;
    /**
     * The "ads_data" preferences file that supplies the AdMob banner unit id for
     * Load250NativeBanner.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenDetails", null /* class override */);
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // Subscribed users skip the ad lookups, so banner, banner_250 and nativeAdLayout stay
        // unassigned; only the ad code uses them.
        if (!Preference.getBoolean(this,"userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            nativeAdLayout = findViewById(R.id.native_banner_ad_container);

            Load250NativeBanner(banner_250,nativeAdLayout);

        }
        // Must be set before the submit handler or uploadProfile read its extras.
        data = getIntent();
        // Both lookups are asynchronous. A submit made before they finish sends applicationid 0
        // and a null token.
        getapplicationid();


        getFirebaseTokan();
        // Binds the widgets; it has to run before the listeners below are attached to them.
        findviews();

        openDateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker preset to 1 January 1998; the month argument is zero-based, so
                // 0 means January.
                showDate(1998, 0, 1, R.style.DatePickerSpinner);
            }
        });

        selectProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each gender button sets the value sent to the server and shows only its own
                // selection marker.
                gender = "Male";
                male_select.setVisibility(View.VISIBLE);
                female_select.setVisibility(View.GONE);
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
                male_select.setVisibility(View.GONE);
                female_select.setVisibility(View.VISIBLE);
            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // Checks run in order (nickname, birth date, picture), and only the first one that
                // fails is reported.
                if (userNickName.getText().toString().isEmpty()) {
                    userNickName.setError("Enter Value First");
                } else if (birthdate.getText().toString().isEmpty()) {
                    birthdate.setError("Enter Value First");
                } else if (picturePath.equals("")) {
                    Toast.makeText(DetailsActivity.this, "Select Profile Picture", Toast.LENGTH_SHORT).show();
                }  else {
                    try {

                        // Results go into the age field rather than a return value. For example,
                        // "01/01/2000" checked on 01/01/2018 gives 18 and passes.
                        calculate_age(birthdate.getText().toString());
                        if (age < 18) {
                            Toast.makeText(DetailsActivity.this, "Age Must Be 18+", Toast.LENGTH_SHORT).show();
                        } else {

                            // The loader stays on screen until one of the branches below calls
                            // Comman.dismissLoader.
                            Comman.showLoader(DetailsActivity.this);
                            // createdate is today's date in MM/dd/yyyy using the default locale,
                            // the same shape as dob.
                            SimpleDateFormat spf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                            Date thisdate = new Date();
                            String datetime = spf.format(thisdate);
                            // Cancels any request still in flight on the old client, tied to this
                            // activity, before a fresh client is created.
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(DetailsActivity.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            final JSONObject jsonObject = new JSONObject();
                            try {

                                jsonObject.put("deviceid", data.getStringExtra("DeviceId"));
                                jsonObject.put("applicationid", applicationid);
                                jsonObject.put("devicetoken", token);
                                jsonObject.put("nickname", userNickName.getText().toString());
                                jsonObject.put("gender", gender);
                                // Joins the first and last name with a space when both are
                                // non-blank, e.g. "Ana" and "Lee" give "Ana Lee"; otherwise the
                                // nickname is sent as the name.
                                if (!data.getStringExtra("Firstname").trim().isEmpty() && !data.getStringExtra("Lastname").trim().isEmpty()) {
                                    jsonObject.put("name", data.getStringExtra("Firstname") + " " + data.getStringExtra("Lastname"));
                                } else {
                                    jsonObject.put("name", userNickName.getText().toString());
                                }

                                jsonObject.put("email", data.getStringExtra("Email"));
                                jsonObject.put("facebookid", data.getStringExtra("FacebookId"));
                                jsonObject.put("dob", birthdate.getText().toString());

                                jsonObject.put("age", age);
                                jsonObject.put("usertype", data.getStringExtra("Usertype"));
                                jsonObject.put("createdate", datetime);
                                // "hh" is a 12-hour clock without an AM/PM marker, so 14:05:09 is
                                // sent as "02:05:09".
                                jsonObject.put("createtime", "" + DateFormat.format("hh:mm:ss", Calendar.getInstance().getTime()));
                                try {
                                    // Serialises the JSON body; StringEntity throws
                                    // UnsupportedEncodingException, which is caught below and
                                    // closes the loader.
                                    StringEntity entity = new StringEntity(jsonObject.toString());
                                    Log.e("Entity", "" + entity);
                                    asyncHttpClient.post(DetailsActivity.this, Constant.api + "/user/login"
                                            , entity, "application/json", new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    // Decodes the body with the platform default charset
                                                    // before Gson maps it; a body that does not parse
                                                    // lands in the catch, which closes the loader.
                                                    String response = new String(responseBody);
                                                    try {
                                                        ResponseLogin responseLogin = new Gson().fromJson(response, ResponseLogin.class);
                                                        // Each saved value is prefixed with "", so a missing
                                                        // field is stored as the text "null"; the profile id
                                                        // is stored under the key "username".
                                                        if (responseLogin.success) {


                                                            Preference.putString(DetailsActivity.this, "personName", "" + responseLogin.data.name);
                                                            Preference.putString(DetailsActivity.this, "personReferCode", "" + responseLogin.data.referencecode);
                                                            Preference.putString(DetailsActivity.this, "username", "" + responseLogin.data.profileid);
                                                            Preference.putString(DetailsActivity.this, "gender", "" + responseLogin.data.gender);
                                                            profileid = responseLogin.data.profileid;
                                                            // The upload is chained only after login succeeds
                                                            // because it needs profileid as the name of the file
                                                            // part.
                                                            uploadProfile(picturePath);

                                                        } else {
                                                            // The server answered but reported success false.
                                                            Comman.dismissLoader();
                                                            Toast.makeText(DetailsActivity.this, "Something Went Worng", Toast.LENGTH_SHORT).show();
                                                        }


                                                    } catch (Exception e) {
                                                        Comman.dismissLoader();
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    // A network or HTTP error only closes the loader;
                                                    // the form stays as filled in.
                                                    Comman.dismissLoader();
                                                }
                                            });
                                } catch (UnsupportedEncodingException e) {
                                    Comman.dismissLoader();
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                Comman.dismissLoader();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Looks up every widget the listeners and handlers use; the views come from activity_details
     * set in onCreate.
     */
    private void findviews() {
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        male_select = findViewById(R.id.male_select);
        female_select = findViewById(R.id.female_select);
        selectProfile = findViewById(R.id.selectProfile);
        profileImage = findViewById(R.id.profileImage);
        userNickName = findViewById(R.id.userNickName);
        normalImage = findViewById(R.id.normalImage);
        openDateDialog = findViewById(R.id.openDateDialog);
        birthdate = findViewById(R.id.birthdate);
        btn_submit = findViewById(R.id.btn_submit);
    }

    /**
     * Builds a spinner-style date picker with this activity as callback, preset to the given date
     * and theme; any exception while building or showing it is only logged.
     */
    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        try {
            new SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback(this)
                    .spinnerTheme(spinnerTheme)
                    .defaultDate(year, monthOfYear, dayOfMonth)
                    .build()
                    .show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // GregorianCalendar takes a zero-based month, so (2000, 4, 9) becomes 9 May 2000 and is
        // shown as "05/09/2000".
        Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        birthdate.setText(simpleDateFormat.format(newDate.getTime()));
    }

    /**
     * Opens the external images picker; its result returns to onActivityResult with request code
     * PICK_IMAGE_REQUEST (10).
     */
    private void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery step: it runs only for the pick request with RESULT_OK and a non-null
            // intent.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();

                String[] filePath = {MediaStore.Images.Media.DATA};
                try {
                    Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);
                    cursor.moveToFirst();
                    // The value read here is discarded. The query and read throw if the cursor is
                    // null or the column is missing; the crop still starts.
                    cursor.getString(cursor.getColumnIndex(filePath[0]));
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts the cropper on the picked image with a fixed aspect ratio; its result
                // comes back to this same method under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(uri)
                        .setFixAspectRatio(true)
                        .start(this);

            }

            // Crop step: the cropper's own result is read from the returned intent.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    normalImage.setVisibility(View.GONE);
                    profileImage.setVisibility(View.VISIBLE);
                    // The cropped file's path is parsed back into a Uri for display, and the same
                    // path becomes picturePath, which enables submit and is passed to
                    // uploadProfile.
                    profileImage.setImageURI(Uri.parse(resultUri.getPath()));
                    picturePath = resultUri.getPath();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                    Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds "now" as a string in the same MM/dd/yyyy HH:mm:ss pattern as the birth date, parses
     * both, and turns the gap in milliseconds into whole days, then months, then years. Example:
     * born 01/01/2000, checked 01/01/2018: 6575 days, 6575 / 30.42 = 216.1, truncated to 216
     * months, 216 / 12 = 18.
     */
    public void calculate_age(String dateOfBirth) {
        try {
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
            String date = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            String hh = String.valueOf(Calendar.getInstance().get(Calendar.HOUR));
            String mm = String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
            String ss = String.valueOf(Calendar.getInstance().get(Calendar.SECOND));
            // Pads to two digits so month and day match MM/dd, e.g. 3 becomes "03".
            if (month.length() == 1) {
                month = "0" + month;
            }
            if (date.length() == 1) {
                date = "0" + date;
            }
            String now = month + "/" + date + "/" + year;
            // Appends a fixed time of day so the birth date matches the pattern, which includes a
            // time part.
            dateOfBirth = dateOfBirth + " 09:29:58";
            now = now + " " + hh + ":" + mm + ":" + ss;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            try {
                Date START_DATE = sdf.parse(dateOfBirth);
                Date END_DATE = sdf.parse(now);

                // A birth date later than now gives a negative or near-zero duration, so age comes
                // out at most 0 and submit rejects it.
                long duration = END_DATE.getTime() - START_DATE.getTime();
                Log.e("END_DATE : ", String.valueOf(END_DATE.getTime()));
                Log.e("START_DATE : ", String.valueOf(START_DATE.getTime()));
                long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);
                // approximate: 30.42 days per month, 12 months per year
                long months = (long) (diffInDays / 30.42);
                // Integer division truncates, so 215 months gives 17, not 18.
                age = (int) (months / 12);
            } catch (Exception e) {
                // On a parse failure the age field is left unchanged.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's package name and stores the returned application id for the later login
     * request. It runs once from onCreate.
     */
    private void getapplicationid() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        final JSONObject jsonObject = new JSONObject();
        try {

            // Sends the package name as a literal string rather than reading it from the context.
            jsonObject.put("packagename", "com.brilenia.videochat");
            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, Constant.api + "/user/GetApplication"
                        , entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String response = new String(responseBody);
                                try {
                                    ResponseApplication responseApplication = new Gson().fromJson(response, ResponseApplication.class);
                                    // A response with no data object throws here; the catch logs
                                    // it and applicationid stays 0.
                                    applicationid = responseApplication.data.applicationid;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                try {
                                    // responseBody can be null on a connection failure; new
                                    // String(null) would throw, and the empty catch absorbs that.
                                    Log.e("Error", new String(responseBody));
                                } catch (Exception e) {
                                }
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the Firebase instance token asynchronously into the token field for the login body.
     */
    private void getFirebaseTokan() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure it only logs, and token stays null.
                if (!task.isSuccessful()) {
                    Log.w("TAG", "getInstanceId failed", task.getException());
                    return;
                }
                token = task.getResult().getToken();
            }
        });
    }

    /**
     * Sends the cropped picture as a Volley multipart POST. On a response that parses as a JSON
     * object, it closes the loader and opens Details2Activity with the profile id and user type.
     */
    private void uploadProfile(String path) {
        try {
            // Cancels outstanding loopj requests for this activity; the Volley request built below
            // is not affected by it.
            if (asyncHttpClient != null) {
                asyncHttpClient.cancelRequests(this, true);
            }
            // Request method, upload endpoint and the two listeners are fixed when the request is
            // built; the file is attached afterwards.
            SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, Constant.api + "/user/UploadProfilePictureForUser"
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ResponseGallery", response);
                    try {
                        // only proceeds when the response parses as JSON
                        new JSONObject(response);

                        // The loader raised in the submit handler is closed only on this path or
                        // in the error listener.
                        Comman.dismissLoader();
                        Intent intent = new Intent(DetailsActivity.this, Details2Activity.class);
                        intent.putExtra("profileid", profileid);
                        // Usertype is forwarded from the intent that launched this screen.
                        intent.putExtra("Usertype", data.getStringExtra("Usertype"));
                        startActivity(intent);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is logged and the loader closed; nothing moves the user on.
                    Log.e("GalleryError", "" + error);
                    Comman.dismissLoader();
                }
            });

            // The part name is the profile id as text, e.g. 1234 becomes "1234", with the local
            // cropped file as its content.
            smr.addFile("" + profileid, path);

            // Builds a new request queue from the application context on each upload.
            RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            mRequestQueue.add(smr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tries a Facebook 50-pixel banner first. On its error, it tries an AdMob banner whose unit id
     * comes from the ads_data preferences, and if that also fails, a Unity banner placement. A
     * loaded Facebook or AdMob banner makes the outer banner container visible and goes into
     * banner_250.
     */
    private void Load250NativeBanner(RelativeLayout banner_250, NativeAdLayout nativeAdLayout) {
        // Read once here; an empty string is the default when the key is absent. The anonymous
        // listeners capture it as effectively final.
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID","");
        final com.facebook.ads.AdView fbBannerView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_app_banner), AdSize.BANNER_HEIGHT_50);
        fbBannerView.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, final AdError adError) {
                // Facebook banner failed: fall back to AdMob, then Unity
                admob_banner250 = new AdView(DetailsActivity.this);
                // Standard AdMob banner size, with the unit id taken from the preferences value.
                admob_banner250.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admob_banner250.setAdUnitId(AM_BANNER);
                final AdRequest adRequest = new AdRequest.Builder().build();
                admob_banner250.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Shows the outer container and clears banner_250 before adding, so
                            // only one banner view sits in it.
                            banner.setVisibility(View.VISIBLE);
                            banner_250.removeAllViews();
                            banner_250.addView(admob_banner250);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Destroys any previous Unity banner before loading the placement named by
                        // the banner string resource.
                        UnityBanners.destroy();
                        UnityBanners.loadBanner(DetailsActivity.this, getString(R.string.banner));
                        UnityBanners.setBannerListener(new IUnityBannerListener() {
                            @Override
                            public void onUnityBannerLoaded(String unityBannerLoaded, View view) {
                                // The Unity view replaces whatever banner_250 currently holds.
                                banner_250.removeAllViews();
                                banner_250.addView(view);
                            }

                            @Override
                            public void onUnityBannerUnloaded(String placementId) {

                            }

                            @Override
                            public void onUnityBannerShow(String placementId) {

                            }

                            @Override
                            public void onUnityBannerClick(String placementId) {

                            }

                            @Override
                            public void onUnityBannerError(String message) {

                            }

                            @Override
                            public void onUnityBannerHide(String placementId) {

                            }


                        });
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
                // Ignores load callbacks for any ad object other than this banner.
                if (fbBannerView == null || fbBannerView != ad) {
                    return;
                }
                banner.setVisibility(View.VISIBLE);
                banner_250.addView(fbBannerView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Starts the load; the result arrives only through the listener set above.
        fbBannerView.loadAd();
    }
}
