/*
 * Gson model of the call history reply: a message, a success flag and one Datum per past call.
 * Each Datum holds the other person's profile and their photos, and any field missing from the
 * JSON stays null.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's past calls, each with the other person's profile; status is the online code as text.
 */
public class ResponseVideoCallHistory {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Stays null when the reply has no data key, so callers must check it before looping.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("about")
        @Expose
        public String about;
        @SerializedName("age")
        @Expose
        public String age;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("status")
        @Expose
        public String status;
        /**
         * Null when the key is absent, and it may also arrive as an empty list.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
    }

    /**
     * One photo entry: its id and the profilepic string.
     */
    public class Profilepic {
        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
    }
}
