/*
 * Collects optional profile media after sign-up: gallery images, up to five trimmed videos and,
 * for non-guest users, a looking-for choice. It then uploads them and opens HomeActivity. Picked
 * images go straight into uploadImageList and a four-column grid. A video tile tap stores its slot
 * in whichvideo, shows a thumbnail and starts TrimmerActivity. onResume then reads the static
 * videocrop and videopath fields and copies a trimmed path into the matching videoList and
 * filetype slot. Finish sends each image and each filled video slot as a Volley multipart request,
 * and posts the looking-for value as JSON with AsyncHttpClient. For users who are not subscribed,
 * a native banner is loaded first, falling back to an AdMob banner and then a Unity banner.
 */
package com.brilenia.videochat.Activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Ads.AdmobPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseUpdateProfile;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.R;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Details3Activity extends AppCompatActivity {

    LinearLayout btn_finish;
    AsyncHttpClient asyncHttpClient;
    /**
     * Set from getIntent in onCreate; the click handlers and both upload methods read profileid
     * and Usertype from it.
     */
    Intent data;
    LinearLayout btnSkip;
    ImageView addImage;
    RecyclerView galleryData;
    /**
     * Request code for the multi-image chooser, which routes the result into the image branch of
     * onActivityResult.
     */
    int PICK_IMAGE_MULTIPLE = 1;
    /**
     * Slot number 1 to 5 that onResume reads to pick the tile and the videoList index to update.
     * The initial -1 matches no branch, so onResume changes nothing until it is set. Being static,
     * it belongs to the class rather than to this activity instance.
     */
    static int videocrop = -1;
    /**
     * Trimmed file path read by onResume; the value "cancel" clears the slot instead of storing a
     * path. onResume calls equals on it whenever videocrop is 1 to 5, so it must be non-null then.
     */
    static String videopath;
    /**
     * Slot 1 to 5 of the last tapped video tile. It is set before the picker opens and read in
     * onActivityResult, and it is static rather than per instance.
     */
    static int whichvideo;
    /**
     * Initialized in findView; the multi-select branch of onActivityResult fills a local list of
     * the same name instead.
     */
    ArrayList<Uri> mArrayUri;
    List<String> imagesEncodedList;
    /**
     * Holds the DATA column of the most recently read image row and is overwritten for every
     * picked image; the uploaded paths come from getImageFilePath, not from this value.
     */
    String imageEncoded;
    TextView imageInfo;
    /**
     * File paths of picked images, kept at 10 or fewer by onActivityResult. The grid adapter holds
     * this same list object, and Finish uploads each entry.
     */
    ArrayList<String> uploadImageList = new ArrayList<>();
    RelativeLayout banner_250, native_ADmobAds_Layout, banner;
    /**
     * The "ads_data" preferences, from which Load250NativeBanner reads the AdMob banner unit id.
     */
    SharedPreferences sharedPreferences;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * The most recently inflated native banner layout, set in inflateNativeBannerAd.
     */
    private LinearLayout adView;
    /**
     * Set to the native banner only once it has loaded and matched the ad created in
     * Load250NativeBanner.
     */
    private NativeBannerAd nativeBannerAd;
    private AdmobPreLoadAds preLoadAds;
    UnifiedNativeAd AdmobNativeAd;
    /**
     * AdMob fallback view, created only in the native banner's error callback.
     */
    public AdView admob_banner250;
    ImageView video1, video2, video3, video4, video5;
    ImageView male, female, male_select, female_select;
    LinearLayout lookingFor;
    public static String TAG = "msg";
    /**
     * Value sent as lookingfor. It starts as "male", and the gender tiles replace it with "Male"
     * or "Female".
     */
    String gender = "male";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details3);

        // Reports this screen name to Firebase Analytics through the app-wide instance held by
        // mApp.
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenDetails3", null);
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        data = getIntent();


        // Subscribed users get no ads. banner_250 and banner are then left null, and only the ad
        // callbacks below touch them.
        if (!Preference.getBoolean(Details3Activity.this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, nativeAdLayout);
        }

        // Requests storage read and write permissions each time the activity is created. Both
        // listener callbacks are empty, so the result is not acted on and the screen continues
        // either way.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            }
        }).check();

        // Must run before the listeners below are attached, because they dereference the views it
        // looks up.
        findView();

        // Usertype must be present in the launch intent, or equals throws. Hiding lookingFor for
        // guests also changes Finish, which checks this visibility to decide whether to post the
        // profile update.
        if (data.getStringExtra("Usertype").equals("guest")) {
            lookingFor.setVisibility(View.GONE);
        }


        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the chooser return one Uri in
                // getData or several in getClipData. onActivityResult handles both under
                // PICK_IMAGE_MULTIPLE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
            }
        });

        // Each video tile records its slot in whichvideo before opening the picker.
        // onActivityResult uses it to pick which tile gets the thumbnail.
        video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichvideo = 1;
                pickImageFromGallery("video");
            }
        });

        video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichvideo = 2;
                pickImageFromGallery("video");
            }
        });

        video3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichvideo = 3;
                pickImageFromGallery("video");
            }
        });

        video4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichvideo = 4;
                pickImageFromGallery("video");
            }
        });

        video5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichvideo = 5;
                pickImageFromGallery("video");
            }
        });

        // Finish starts every upload in parallel and then, separately, the profile update.
        // Navigation to HomeActivity does not wait for the uploads; the shared loader is dismissed
        // as Home opens, and by each upload that succeeds.
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the profile id before any request starts; 0 is stored when the intent
                // carries no profileid.
                Preference.putInt(Details3Activity.this, "ProfileId", data.getIntExtra("profileid", 0));
                // One shared loader covers all uploads and the profile update; the first callback
                // that dismisses it closes it for all of them.
                Comman.showLoader(Details3Activity.this);
                // Each image gets its own request. When at least one upload starts, uploadImage
                // disables this button, so a second tap cannot start a duplicate batch.
                for (int i = 0; i < uploadImageList.size(); i++) {
                    uploadImage(uploadImageList.get(i), "image");
                }

                // Only filled slots are uploaded. A slot is filled in onResume after a trim that
                // was not cancelled, so videoList[i] and filetype[i] are always set together.
                for (int i = 0; i < videoList.length; i++) {
                    if (videoList[i] != null) {
                        uploadGallry(videoList[i], filetype[i]);
                    }
                }

                try {
                    if (asyncHttpClient != null) {
                        // Cancels earlier AsyncHttpClient calls tied to this context before a new
                        // client is built. The Volley uploads started above run on their own
                        // queues and are not affected by this cancel.
                        asyncHttpClient.cancelRequests(Details3Activity.this, true);
                    }

                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject json = new JSONObject();
                    // For profile 42 with the female tile chosen, the body is
                    // {"profileid":42,"lookingfor":"Female"}.
                    json.put("profileid", data.getIntExtra("profileid", 0));
                    json.put("lookingfor", gender);

                    // The update is posted only when lookingFor is visible, that is for non-guest
                    // users; guests skip it and go straight to Home.
                    if (lookingFor.getVisibility() == View.VISIBLE) {
                        try {

                            String message = json.toString();
                            // The StringEntity constructor declares UnsupportedEncodingException,
                            // which the inner catch below handles.
                            StringEntity stringEntity = new StringEntity(message);

                            asyncHttpClient.post(Details3Activity.this, Constant.api + "/user/UpdateProfile", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                    // Decodes the response bytes with the platform default charset
                                    // before handing the text to Gson.
                                    String myResponse = new String(responseBody);
                                    try {

                                        ResponseUpdateProfile response = new Gson().fromJson(myResponse, ResponseUpdateProfile.class);

                                        // Home opens only when success is true. A false flag or a
                                        // parse exception leaves the user on this screen with no
                                        // navigation.
                                        if (response.success) {
                                            Comman.dismissLoader();
                                            Intent intent = new Intent(Details3Activity.this, HomeActivity.class);
                                            startActivity(intent);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // Logs the server body when there is one, otherwise the
                                    // throwable; the loader and the screen are left as they are.
                                    Log.e("Error", responseBody != null ? new String(responseBody) : String.valueOf(error));
                                }
                            });

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Guest path: there is nothing to post, so the loader closes and Home
                        // opens while any uploads still run.
                        Comman.dismissLoader();
                        Intent intent = new Intent(Details3Activity.this, HomeActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skip stores the profile id like Finish, but uploads nothing and opens Home
                // directly, so picked images and trimmed videos are not sent.
                Preference.putInt(Details3Activity.this, "ProfileId", data.getIntExtra("profileid", 0));
                Intent intent = new Intent(Details3Activity.this, HomeActivity.class);
                startActivity(intent);

            }
        });

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capitalized value replaces the lowercase default. The select marker and the
                // icon of both tiles swap so that only the tapped one shows as chosen.
                gender = "Male";
                male_select.setVisibility(View.VISIBLE);
                female_select.setVisibility(View.GONE);
                male.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_select));
                female.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Female";
                male_select.setVisibility(View.GONE);
                female_select.setVisibility(View.VISIBLE);
                male.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                female.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_select));
            }
        });
    }


    /**
     * Binds every view the listeners use and creates empty URI and path lists. onCreate calls it
     * once, before attaching any listener.
     */
    private void findView() {

        btn_finish = findViewById(R.id.btn_finish);
        btnSkip = findViewById(R.id.btnSkip);
        addImage = findViewById(R.id.addImage);
        galleryData = findViewById(R.id.galleryData);
        imageInfo = findViewById(R.id.imageInfo);

        video1 = findViewById(R.id.video1);
        video2 = findViewById(R.id.video2);
        video3 = findViewById(R.id.video3);
        video4 = findViewById(R.id.video4);
        video5 = findViewById(R.id.video5);

        male = findViewById(R.id.male);
        female = findViewById(R.id.female);

        male_select = findViewById(R.id.male_select);
        female_select = findViewById(R.id.female_select);

        lookingFor = findViewById(R.id.lookingFor);


        mArrayUri = new ArrayList<>();
        imagesEncodedList = new ArrayList<>();
    }

    /**
     * Sends one file as a Volley multipart POST to /user/UploadGallery, with the file at path as
     * the body. The part name joins the profile id and the type.
     */
    private void uploadImage(String path, String type) {

        // Disabled here for good; nothing in this class enables the button again, so Finish cannot
        // be pressed twice once an upload has started.
        btn_finish.setClickable(false);
        btn_finish.setEnabled(false);

        try {
            // Cancels pending AsyncHttpClient calls for this context, such as a profile update
            // already in flight; the Volley request below does not use that client.
            if (asyncHttpClient != null) {
                asyncHttpClient.cancelRequests(this, true);
            }

            SimpleMultiPartRequest multiPartRequest = new SimpleMultiPartRequest(Request.Method.POST, Constant.api + "/user/UploadGallery", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ResponseGallery", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getString throws JSONException when the reply has no message field. That
                        // skips the dismiss below, so the loader is closed only for a reply that
                        // carries message.
                        jsonObject.getString("message");
                        Comman.dismissLoader();

                    } catch (JSONException exx) {
                        exx.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the loader is closed too.
                    Log.e("GalleryError", "" + error);
                    Comman.dismissLoader();
                }
            });

            // Profile id 42 with type "image" gives the part name "42,image".
            multiPartRequest.addFile(data.getIntExtra("profileid", 0) + "," + type, path);
            // A fresh request queue is built on every call, so each upload runs on its own queue.
            Volley.newRequestQueue(getApplicationContext()).add(multiPartRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as uploadImage but used for the trimmed video slots.
     */
    private void uploadGallry(String path, String type) {

        btn_finish.setClickable(false);
        btn_finish.setEnabled(false);

        try {
            if (asyncHttpClient != null) {
                asyncHttpClient.cancelRequests(this, true);
            }

            SimpleMultiPartRequest multiPartRequest = new SimpleMultiPartRequest(Request.Method.POST, Constant.api + "/user/UploadGallery", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("ResponseGallery", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        jsonObject.getString("message");
                        Comman.dismissLoader();

                    } catch (JSONException exx) {
                        exx.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed video upload only logs; the loader stays until another callback or
                    // the move to Home dismisses it.
                    Log.e("GalleryError", "" + error);
                }
            });

            // For trimmed videos the type is filetype[i], which is "video", so the part name
            // becomes, for example, "42,video".
            multiPartRequest.addFile(data.getIntExtra("profileid", 0) + "," + type, path);
            Volley.newRequestQueue(getApplicationContext()).add(multiPartRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for single picks from pickImageFromGallery, distinct from PICK_IMAGE_MULTIPLE,
     * so onActivityResult can tell the two kinds of result apart.
     */
    int PICK_IMAGE_REQUEST = 10;

    /**
     * Opens the MediaStore picker for images or for videos according to vtype; any other vtype
     * starts nothing. Both kinds share PICK_IMAGE_REQUEST, and onActivityResult treats that code
     * as a video pick.
     */
    private void pickImageFromGallery(String vtype) {

        try {

            if (vtype.equals("image")) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            } else if (vtype.equals("video")) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        String videoFilePath = "";

        // Video pick: the file path is resolved through the MediaStore DATA column so a thumbnail
        // can be built. With no cursor or column the path stays "" and trimming still starts.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {

            uri = data.getData();
            // The image DATA column name is used for a video Uri; it is the shared
            // MediaColumns.DATA name that the video table also has.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            try {
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                videoFilePath = cursor.getString(columnIndex);
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // whichvideo holds 1 to 5 after a tile tap. Any other value matches none of the
            // branches below, so no thumbnail is shown and no trim starts.
            Log.e("msgpath", "" + videoFilePath);
            // Only the slot matching whichvideo gets the thumbnail. Trimming is then started with
            // the content Uri, not with the resolved path.
            if (whichvideo == 1) {
                try {
                    // createVideoThumbnail returns null when it cannot build a frame, for example
                    // from an empty path, and setImageBitmap(null) then clears the tile; the trim
                    // still starts on the next line.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    video1.setImageBitmap(thumb);
                    startTrimActivity(uri, whichvideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (whichvideo == 2) {

                try {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    video2.setImageBitmap(thumb);
                    startTrimActivity(uri, whichvideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (whichvideo == 3) {

                try {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    video3.setImageBitmap(thumb);
                    startTrimActivity(uri, whichvideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (whichvideo == 4) {

                try {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    video4.setImageBitmap(thumb);
                    startTrimActivity(uri, whichvideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (whichvideo == 5) {

                try {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    video5.setImageBitmap(thumb);
                    startTrimActivity(uri, whichvideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Image pick. A single choice arrives in getData and several arrive in getClipData; the
        // two branches keep the list at 10 at most.
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK
                && null != data) {

            ClipData mClipData = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Replaced on each image pick, so it holds only the DATA values from this pick.
            imagesEncodedList = new ArrayList<String>();

            // getData takes priority; when it is non-null, getClipData is not read at all.
            if (data.getData() != null) {

                Uri mImageUri = data.getData();

                Cursor cursor = getContentResolver().query(mImageUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                // The uploaded path comes from getImageFilePath, which looks MediaStore up by the
                // Uri's trailing id. imageEncoded below is read directly from this Uri and is not
                // added to uploadImageList.
                String path = getImageFilePath(mImageUri);
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imageEncoded = cursor.getString(columnIndex);
                cursor.close();

                // With 9 stored paths the new one is added, making 10; with 10 the toast shows and
                // the list stays at 10.
                if (uploadImageList.size() == 0) {
                    uploadImageList.add(path);
                } else if (10 <= uploadImageList.size()) {
                    Toast.makeText(this, "Max Select 10 Image", Toast.LENGTH_SHORT).show();
                } else {
                    uploadImageList.add(path);
                }

                // A new layout manager and adapter are installed on every pick, so the grid always
                // redraws the whole list.
                GridLayoutManager gridLayout = new GridLayoutManager(Details3Activity.this, 4);
                galleryData.setLayoutManager(gridLayout);
                GallleryAdpater adpater = new GallleryAdpater(Details3Activity.this, uploadImageList);
                galleryData.setAdapter(adpater);

                imageInfo.setVisibility(View.GONE);

            } else {

                if (data.getClipData() != null) {

                    mClipData = data.getClipData();

                    // Local list that hides the mArrayUri field; it indexes this pick's Uris so
                    // that get(i) matches the loop position.
                    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                    ArrayList<String> mSelectedPath = new ArrayList<>();

                    // Each clip item is read twice: once for its DATA value, which goes to
                    // imagesEncodedList, and once through getImageFilePath for the path that may
                    // be uploaded.
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        // Reuses the method-level uri variable, which ends the loop holding the
                        // last item's Uri.
                        uri = item.getUri();
                        mArrayUri.add(uri);

                        String path = getImageFilePath(mArrayUri.get(i));
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imageEncoded = cursor.getString(columnIndex);
                        imagesEncodedList.add(imageEncoded);
                        cursor.close();

                        mSelectedPath.add(path);
                        Log.e("LOG_TAG", "Selected Images " + mSelectedPath.get(i));
                    }
                    // A batch of 11 or more is refused as a whole, and the grid is not refreshed.
                    if (10 < mSelectedPath.size()) {
                        Toast.makeText(this, "Max Select 10 Image", Toast.LENGTH_SHORT).show();
                    } else {
                        // The batch is added whole or not at all. With 6 stored, 4 picked gives 10
                        // and is added, while 5 picked gives 11 and only shows the toast.
                        if (uploadImageList.size() == 0) {
                            for (int i = 0; i < mSelectedPath.size(); i++) {
                                uploadImageList.add(mSelectedPath.get(i));
                            }
                        } else if (10 < uploadImageList.size() + mSelectedPath.size()) {
                            Toast.makeText(this, "Max Select 10 Image", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < mSelectedPath.size(); i++) {
                                uploadImageList.add(mSelectedPath.get(i));
                            }
                        }

                        // Rebuilt whether or not the batch was added, as long as the batch itself
                        // had 10 items or fewer.
                        GridLayoutManager layoutManager = new GridLayoutManager(Details3Activity.this, 4);
                        galleryData.setLayoutManager(layoutManager);
                        GallleryAdpater adpater = new GallleryAdpater(Details3Activity.this, uploadImageList);
                        galleryData.setAdapter(adpater);
                        imageInfo.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Grid adapter over a list of image file paths. It keeps the caller's list reference, and
     * onActivityResult creates a new adapter after each change instead of notifying this one.
     */
    public class GallleryAdpater extends RecyclerView.Adapter<GallleryAdpater.Myview> {

        Context context;
        ArrayList<String> data;

        public GallleryAdpater(Context context, ArrayList<String> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public Myview onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the layout_width and layout_height set on the item
            // root are not applied inside the grid.
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_image, null);
            return new Myview(view);
        }

        @Override
        public void onBindViewHolder(Myview holder, int position) {

            try {

                // Each entry is treated as a local file path and turned into a file Uri; any
                // exception while binding is only logged.
                Uri imageUri = Uri.fromFile(new File(data.get(position)));
                holder.galleryImage.setImageURI(imageUri);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list, so it follows uploadImageList as it stands when
            // the grid asks.
            return data.size();
        }

        class Myview extends RecyclerView.ViewHolder {


            ImageView galleryImage;

            public Myview(View itemview) {
                super(itemview);

                galleryImage = itemview.findViewById(R.id.galleryImage);
            }
        }
    }


    /**
     * Maps a document-style Uri to a file path. It takes the part after the last ':' as the
     * MediaStore image _ID and reads its DATA column. It returns "" when the query returns no
     * cursor or no row.
     */
    public String getImageFilePath(Uri uri) {

        File file = new File(uri.getPath()); //create path from uri
        final String[] split = file.getPath().split(":"); //split the path.
        String filePath = split[split.length - 1]; //the last segment is the media id

        // Queries the external images table with _ID = ? bound to that segment. For example, a
        // path ending in "image:1234" binds "1234", while a path without ':' binds the whole path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{filePath}, null);
        String imagePath = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }


    /**
     * Resolves the Uri to a file path with the trimmer library's FileUtils, and passes that path
     * together with the slot number. The trimmer is started with startActivity, not for a result,
     * so no onActivityResult arrives for it; onResume is where this class reads a trim outcome.
     */
    private void startTrimActivity(@NonNull Uri uri, int videocount) {

        Intent intent = new Intent(this, TrimmerActivity.class);
        String vpath = FileUtils.getPath(this, uri);
        intent.putExtra("EXTRA_VIDEO_PATH", vpath);
        intent.putExtra("videocount", videocount);
        startActivity(intent);
    }


    /**
     * Index i holds the trimmed path for slot i+1, so videocrop 1 maps to index 0, and a null
     * entry means the slot is empty. filetype holds "video" at the same index once a path is
     * stored.
     */
    String[] videoList = new String[5];
    String[] filetype = new String[5];

    /**
     * Runs on the first start and on every return to this screen, including returns from the
     * pickers. The slot named by videocrop is rewritten with the same value each time until
     * videocrop or videopath changes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (videocrop == 1) {
            // "cancel" puts the plus icon back and empties the slot. filetype keeps its old value,
            // which Finish never reads because it checks videoList first.
            if (videopath.equals("cancel")) {
                video1.setImageDrawable(getResources().getDrawable(R.drawable.ic_colorplus));
                videoList[0] = null;
            } else {
                Log.e("videopath", videopath);
                videoList[0] = videopath;
                filetype[0] = "video";
            }
        } else if (videocrop == 2) {
            if (videopath.equals("cancel")) {
                video2.setImageDrawable(getResources().getDrawable(R.drawable.ic_colorplus));
                videoList[1] = null;
            } else {
                videoList[1] = videopath;
                filetype[1] = "video";
            }
        } else if (videocrop == 3) {
            if (videopath.equals("cancel")) {
                video3.setImageDrawable(getResources().getDrawable(R.drawable.ic_colorplus));
                videoList[2] = null;
            } else {
                videoList[2] = videopath;
                filetype[2] = "video";
            }
        } else if (videocrop == 4) {
            if (videopath.equals("cancel")) {
                video4.setImageDrawable(getResources().getDrawable(R.drawable.ic_colorplus));
                videoList[3] = null;
            } else {
                videoList[3] = videopath;
                filetype[3] = "video";
            }
        } else if (videocrop == 5) {
            if (videopath.equals("cancel")) {
                video5.setImageDrawable(getResources().getDrawable(R.drawable.ic_colorplus));
                videoList[4] = null;
            } else {
                videoList[4] = videopath;
                filetype[4] = "video";
            }
        }

    }

    /**
     * Tries three banner sources in order: an Audience Network native banner into adContainer,
     * then an AdMob BANNER into bannerContainer if that errors, then a Unity banner if AdMob also
     * fails. The first two make banner visible once they load, while the Unity path leaves
     * banner's visibility as it is.
     */
    private void Load250NativeBanner(RelativeLayout bannerContainer, NativeAdLayout adContainer) {
        // Read once, before any request, and captured by the error listener; a missing key yields
        // the default passed here.
        String amBannerId = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Facebook banner failed, fall back to an AdMob banner.
                    Log.w(TAG, "Fb 250 Failed To Load " + error.getErrorMessage());
                    // Built only inside the native banner's error callback and kept in a field for
                    // its own listener to attach.
                    admob_banner250 = new AdView(Details3Activity.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(amBannerId);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Any exception while attaching, for example from a null
                                // container, is swallowed and nothing is shown.
                                banner.setVisibility(View.VISIBLE);
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(admob_banner250);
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
                            //Load Unity Banner Ad.
                            UnityBanners.destroy();
                            // Any existing Unity banner is destroyed before this load, and the
                            // listener registered next places the loaded view into banner_250.
                            UnityBanners.loadBanner(Details3Activity.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {
                                    // Uses the banner_250 field rather than the bannerContainer
                                    // parameter; onCreate passes the same view for both.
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
                    //FB Banner Loaded.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Ignores a load callback for any ad other than the one created in this
                        // call.
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    // Inflate Native Banner
                    Details3Activity.this.nativeBannerAd = nativeBannerAd;
                    // The ad is stored in the field on the line before this one, so the activity
                    // keeps a reference to the loaded ad.
                    inflateNativeBannerAd(nativeBannerAd, adContainer);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the native banner view from the ad's assets and registers the icon as the media view,
     * with the title and the call-to-action as the clickable areas. Each call adds a newly
     * inflated layout to nativeAdLayout without removing earlier children.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Inflate banner ad
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so that the layout gets the container's params, then
        // added here explicitly.
        nativeAdLayout.addView(adView);
        // Add the ad options view
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The button is hidden with INVISIBLE rather than GONE when the ad has no call to action,
        // so its space in the row is kept.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration has to follow the text setup, because it hands the ad the finished adView,
        // icon and clickable list.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);

    }


}
