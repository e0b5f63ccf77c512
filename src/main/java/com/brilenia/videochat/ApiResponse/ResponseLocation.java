/*
 * Parses a list of locations, reading each into a Datum with its id, name, status and a nested
 * list of Image entries.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLocation {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;


    public class Datum {

        @SerializedName("locationid")
        @Expose
        public Integer locationid;
        @SerializedName("locationname")
        @Expose
        public String locationname;
        @SerializedName("locationstatus")
        @Expose
        public String locationstatus;
        /**
         * Maps the capitalised key Images, so a reply using images leaves this list null.
         */
        @SerializedName("Images")
        @Expose
        public List<Image> images = null;

    }

    /**
     * Each image repeats locationid, which Gson reads independently of the parent Datum; nothing
     * here checks that the two agree.
     */
    public class Image {

        @SerializedName("locationimageid")
        @Expose
        public Integer locationimageid;
        @SerializedName("locationid")
        @Expose
        public Integer locationid;
        @SerializedName("locationimages")
        @Expose
        public String locationimages;


    }
}
