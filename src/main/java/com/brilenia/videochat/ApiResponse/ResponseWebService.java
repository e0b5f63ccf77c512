/*
 * Gson model of the ad key reply. SplashActivity hands the whole object to Ads_Ids and falls back
 * to fixed keys if parsing throws.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad networks' keys; each entry is one network (name) and unit (sname).
 */
public class ResponseWebService {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Null if the reply has no adkeyData key.
     */
    @SerializedName("adkeyData")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("keyData")
        @Expose
        public String keyData;
        @SerializedName("revStatus")
        @Expose
        public String revStatus;
    }
}
