/*
 * Gson model of a chat history reply: the other profile in objProfile and the messages in a list
 * read from the JSON key date. Each message carries sender and receiver profile ids, text, type,
 * time and status; the profile carries names, contact fields, a status and its pictures.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseChatHistory {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("objProfile")
    @Expose
    public ObjProfile objProfile;
    /**
     * The inner class named Date shadows java.util.Date inside this class, so any use of that type
     * here needs its full name.
     */
    @SerializedName("date")
    @Expose
    public List<Date> date = null;

    public class Date {

        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        @SerializedName("chatprofileid")
        @Expose
        public Integer chatprofileid;
        @SerializedName("chatrecieverprofileid")
        @Expose
        public Integer chatrecieverprofileid;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

    }

    public class ObjProfile {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        /**
         * status is a String in this profile, while each message's status is an Integer.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;

    }

    /**
     * Its own Profilepic type with the same two keys as ResponseAllChat.Profilepic; the two are
     * not interchangeable in Java.
     */
    public class Profilepic {

        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;

    }

}
