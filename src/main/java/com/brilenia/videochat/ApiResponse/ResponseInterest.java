/*
 * Parses a reply listing interests: each data element becomes a Datum holding an id, a name, an
 * image and one nested Interestassign object. Every field is set only by Gson, so missing keys
 * stay null.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the interest-list response.
 */
public class ResponseInterest {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;


    /**
     * Assignment record nested inside each interest; it carries its own interestid and profileid,
     * separate from the Datum's interestid.
     */
    public class Interestassign {

        @SerializedName("interestassignid")
        @Expose
        public Integer interestassignid;
        @SerializedName("interestid")
        @Expose
        public Integer interestid;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

    }

    public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("interestid")
        @Expose
        public Integer interestid;
        @SerializedName("interestname")
        @Expose
        public String interestname;
        /**
         * The key is spelled interetsimage, and the annotation must match that spelling exactly or
         * the field stays null.
         */
        @SerializedName("interetsimage")
        @Expose
        public String interetsimage;
        /**
         * A single object, not a list, so an element with no interestassign key gives null here.
         */
        @SerializedName("interestassign")
        @Expose
        public Interestassign interestassign;


    }
}
