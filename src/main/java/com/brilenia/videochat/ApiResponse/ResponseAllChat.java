/*
 * Gson model for a chat-list reply: a message, a success flag and a data array whose entries each
 * mix chat room fields with a user's profile fields. Nested lists carry profile pictures and image
 * or video content entries. Every field is boxed or a reference, so any key missing from the JSON
 * leaves its field null.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAllChat {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Initialised to null, so a reply without a data key leaves the list null rather than empty.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Flat record: the room fields from chatroomid to unread sit beside profile fields such as
     * name, gender and profilepics in one JSON object.
     */
    public class Datum {

        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        @SerializedName("createdate")
        @Expose
        public String createdate;
        @SerializedName("createtime")
        @Expose
        public String createtime;
        @SerializedName("createddatetime")
        @Expose
        public String createddatetime;
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("roomcreatorprofileid")
        @Expose
        public Integer roomcreatorprofileid;
        @SerializedName("roomjoinprofileid")
        @Expose
        public Integer roomjoinprofileid;
        @SerializedName("isdeleted")
        @Expose
        public Integer isdeleted;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("unread")
        @Expose
        public Integer unread;
        /**
         * Keys that don't suit Java field names are renamed: "_id" fills id, "__v" fills v,
         * "created_at" fills createdAt and "last_updated" fills lastUpdated.
         */
        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        @SerializedName("__v")
        @Expose
        public Integer v;
        @SerializedName("eyecolor")
        @Expose
        public String eyecolor;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("haircolor")
        @Expose
        public String haircolor;
        @SerializedName("skincolor")
        @Expose
        public String skincolor;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("coins")
        @Expose
        public Integer coins;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * age is a String here, so Gson reads a JSON number such as 25 as the text "25".
         */
        @SerializedName("age")
        @Expose
        public String age;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("about")
        @Expose
        public String about;
        @SerializedName("facebookid")
        @Expose
        public String facebookid;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("vipstatus")
        @Expose
        public Integer vipstatus;
        /**
         * A single picture string sits beside the profilepics list; each is filled separately from
         * its own key.
         */
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        /**
         * Null when the key is absent; each element is parsed into the Imagevideo class below.
         */
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;

    }

    /**
     * Element of imagevideo: an id, a content type string and the content string.
     */
    public class Imagevideo {

        @SerializedName("contentid")
        @Expose
        public Integer contentid;
        @SerializedName("contenttype")
        @Expose
        public String contenttype;
        @SerializedName("content")
        @Expose
        public String content;

    }

    /**
     * Element of profilepics; this type belongs to ResponseAllChat and is distinct from same-named
     * classes in other response models.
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
