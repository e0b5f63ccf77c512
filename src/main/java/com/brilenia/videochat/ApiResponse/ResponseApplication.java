/*
 * Gson model of an application details reply whose data object holds ids, package name, app name,
 * version and timestamps.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Application details response.
 */
public class ResponseApplication {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("applicationid")
        @Expose
        public Integer applicationid;
        @SerializedName("companyid")
        @Expose
        public Integer companyid;
        @SerializedName("packagename")
        @Expose
        public String packagename;
        @SerializedName("appname")
        @Expose
        public String appname;
        @SerializedName("version")
        @Expose
        public String version;
        /**
         * Declared as Object, so Gson fills it with whatever shape arrives: a map for a JSON
         * object, a list for an array, a String, a Double for a number, or null.
         */
        @SerializedName("firebasefile")
        @Expose
        public Object firebasefile;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

    }
}
