/*
 * Parses user search results: the data array becomes a list of Datum records, each with nested
 * Profilepic and Imagevideo lists. Gson fills every field from its key and leaves null for any key
 * the reply omits.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSearchUser {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Null if data is missing, while an empty array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * One user per array element; ids, coins and flags are boxed Integers and everything else is
     * kept as text.
     */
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
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        @SerializedName("facebookid")
        @Expose
        public String facebookid;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("email")
        @Expose
        public String email;
        /**
         * Text field, so a bare JSON number such as 30 is read as "30".
         */
        @SerializedName("age")
        @Expose
        public String age;
        @SerializedName("haircolor")
        @Expose
        public String haircolor;
        @SerializedName("eyecolor")
        @Expose
        public String eyecolor;
        @SerializedName("skincolor")
        @Expose
        public String skincolor;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("coins")
        @Expose
        public Integer coins;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("createdate")
        @Expose
        public String createdate;
        @SerializedName("createddatetime")
        @Expose
        public String createddatetime;
        @SerializedName("createtime")
        @Expose
        public String createtime;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("isdeleted")
        @Expose
        public Integer isdeleted;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        @SerializedName("vipstatus")
        @Expose
        public Integer vipstatus;
        /**
         * Initialised to null, so a record without profilepics has no list at all rather than an
         * empty one.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics=null;
        @SerializedName("TotalStar")
        @Expose
        public Integer totalStar;
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;

    }

    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }

    public class Imagevideo {

        /**
         * String, unlike the Integer contentid in ResponseFriend and ResponseProfile, so a numeric
         * id such as 7 arrives as "7" and must be parsed before comparing it with those.
         */
        @SerializedName("contentid")
        @Expose
        public String contentid;
        @SerializedName("contenttype")
        @Expose
        public String contenttype;
        @SerializedName("content")
        @Expose
        public String content;

    }
}
