package com.brilenia.videochat.Ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilenia.videochat.ApiResponse.ResponseWebService;

import java.util.ArrayList;

public class Ads_Ids {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ResponseWebService ad;

    ArrayList<WebServiceModal> adstatic = new ArrayList<>();

    public void ADs_IDs_set(Context context, ResponseWebService s) {
        // Both setters use the "ads_data" preferences file, so the keys they write are read from
        // the same place whichever source supplied them.
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.ad = s;
        // The commit here empties the stored ad keys before any new ones are written, so a network
        // or unit missing from the new list does not keep an old value.
        editor.clear();
        editor.commit();
        set_Id();
    }


    public void ADs_IDs_set_static(Context context, ArrayList<WebServiceModal> s) {
        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.adstatic = s;
        editor.clear();
        editor.commit();
        set_Idstatic();
    }

    public void set_Id() {

        // Entries are matched on exact, case-sensitive name and sname strings; an entry that
        // matches no case is skipped without being stored. When two entries map to the same key,
        // the later one in the list wins.
        for (ResponseWebService.AdkeyDatum s : ad.adkeyData) {
            switch (s.name) {
                case "AdMob":
                    switch (s.sname) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", s.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", s.keyData);
                            break;

                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", s.keyData);
                            break;


                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", s.keyData);
                            break;
                    }

                    break;
                case "Unity":
                    switch (s.sname) {
                        case "App ID":
                            editor.putString("UNITY_ID", s.keyData);
                            // The Unity banner and interstitial placements are fixed strings,
                            // written only when an "App ID" entry is present.
                            editor.putString("UNITY_BANNER", "banner");
                            editor.putString("UNITY_INTERSTITIAL", "interstitial");
                            // rating_status comes from the Unity "App ID" entry, so it is absent
                            // from preferences when no such entry exists.
                            editor.putString("rating_status", s.revStatus);
                            break;
                    }

                    break;
                case "FaceBook":
                    switch (s.sname) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", s.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", s.keyData);
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", s.keyData);
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", s.keyData);
                            break;

                    }
                    break;
            }
        }
        // Nothing written in the loop is saved until this synchronous commit.
        editor.commit();

    }

    /**
     * Writes the same keys as set_Id, taking entries from adstatic instead of the web service
     * response. Both methods must use the same key names, or readers will see different keys
     * depending on which source was loaded.
     */
    public void set_Idstatic() {

        // The editor must already exist, so call this only through ADs_IDs_set_static.
        for (WebServiceModal s : adstatic) {
            switch (s.getName()) {
                case "AdMob":
                    switch (s.getSname()) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", s.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", s.getKeyData());
                            break;

                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", s.getKeyData());
                            break;


                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", s.getKeyData());
                            break;
                    }

                    break;
                case "Unity":
                    switch (s.getSname()) {
                        case "App ID":
                            editor.putString("UNITY_ID", s.getKeyData());
                            editor.putString("UNITY_BANNER", "banner");
                            editor.putString("UNITY_INTERSTITIAL", "interstitial");
                            editor.putString("rating_status", s.getRevStatus());
                            break;
                    }

                    break;
                case "FaceBook":
                    switch (s.getSname()) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", s.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", s.getKeyData());
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", s.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", s.getKeyData());
                            break;

                    }
                    break;
            }
        }
        editor.commit();

    }
}
