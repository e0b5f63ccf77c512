/*
 * Stores ad IDs in the private "ads_data" SharedPreferences file, mapping each entry's name and
 * sname to a fixed preference key. ADs_IDs_set takes a ResponseWebService and ADs_IDs_set_static
 * takes a list of WebServiceModal. Each one opens the file, wipes it, keeps its input in a field
 * and then calls its matching writer. The writers reach the editor and the input only through
 * fields, so set_Id and set_Idstatic must run after the matching entry method has set them.
 */
package com.brilenia.videochat.Ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilenia.videochat.ApiResponse.ResponseWebService;

import java.util.ArrayList;

public class Ads_Ids {

    SharedPreferences sharedPreferences;
    /**
     * Opened by the latest entry call and reused by the writer, which puts every key on it before
     * a single commit.
     */
    SharedPreferences.Editor editor;
    ResponseWebService ad;

    /**
     * Replaced, not appended to, by ADs_IDs_set_static.
     */
    ArrayList<WebServiceModal> adstatic = new ArrayList<>();

    public void ADs_IDs_set(Context context, ResponseWebService response) {
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.ad = response;
        // Clearing and committing first means keys that the new data lacks do not survive; for
        // example, if the new data has no "Native" slot under "FaceBook", FB_NATIVE_ID is gone
        // afterwards.
        editor.clear();
        editor.commit();
        set_Id();
    }


    public void ADs_IDs_set_static(Context context, ArrayList<WebServiceModal> list) {
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.adstatic = list;
        editor.clear();
        editor.commit();
        set_Idstatic();
    }

    /**
     * Walks ad.adkeyData and picks a key from each entry's name and sname pair; pairs matched by
     * no case are skipped without error. Puts follow list order, so a later entry with the same
     * pair overwrites an earlier one in the edit.
     */
    public void set_Id() {

        for (ResponseWebService.AdkeyDatum adKey : ad.adkeyData) {
            // A null name or sname throws NullPointerException here, since a switch on a String
            // dereferences it.
            switch (adKey.name) {
                case "AdMob":
                    switch (adKey.sname) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", adKey.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", adKey.keyData);
                            break;

                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", adKey.keyData);
                            break;


                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", adKey.keyData);
                            break;
                    }

                    break;
                case "Unity":
                    switch (adKey.sname) {
                        // Only the app ID comes from the data; the banner and interstitial keys
                        // get fixed strings, and rating_status comes from the same entry's
                        // revStatus.
                        case "App ID":
                            editor.putString("UNITY_ID", adKey.keyData);
                            editor.putString("UNITY_BANNER", "banner");
                            editor.putString("UNITY_INTERSTITIAL", "interstitial");
                            editor.putString("rating_status", adKey.revStatus);
                            break;
                    }

                    break;
                case "FaceBook":
                    switch (adKey.sname) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", adKey.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", adKey.keyData);
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", adKey.keyData);
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", adKey.keyData);
                            break;

                    }
                    break;
            }
        }
        // Writes every put from the loop in one synchronous commit, after the clear was committed
        // earlier.
        editor.commit();

    }

    /**
     * Same mapping as set_Id, read through WebServiceModal getters from adstatic; both writers
     * fill the same preference keys, so their cases must stay matched.
     */
    public void set_Idstatic() {

        for (WebServiceModal adKey : adstatic) {
            switch (adKey.getName()) {
                case "AdMob":
                    switch (adKey.getSname()) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", adKey.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", adKey.getKeyData());
                            break;

                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", adKey.getKeyData());
                            break;


                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", adKey.getKeyData());
                            break;
                    }

                    break;
                case "Unity":
                    switch (adKey.getSname()) {
                        case "App ID":
                            editor.putString("UNITY_ID", adKey.getKeyData());
                            editor.putString("UNITY_BANNER", "banner");
                            editor.putString("UNITY_INTERSTITIAL", "interstitial");
                            editor.putString("rating_status", adKey.getRevStatus());
                            break;
                    }

                    break;
                case "FaceBook":
                    switch (adKey.getSname()) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", adKey.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", adKey.getKeyData());
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", adKey.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", adKey.getKeyData());
                            break;

                    }
                    break;
            }
        }
        // Commits the batch synchronously; the boolean result is not checked.
        editor.commit();

    }
}
