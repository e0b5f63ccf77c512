/*
 * Models a reply holding two user lists, which Gson reads into these fields by matching each
 * @SerializedName key. The root has message and success beside a data object. The data object's
 * followings and followers arrays fill lists of Following and Follower, and each of those carries
 * its own picture list of Profilepic or Profilepic_. Every value is written by the parser, so a
 * key missing from the reply leaves its field null.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFollowing {

    /**
     * Stays null if the reply has no data key or sends null for it, so check data for null before
     * reading followings or followers.
     */
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boxed Boolean: a reply without success leaves it null, and a test such as if (success) then
     * throws NullPointerException when unboxing.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;


    /**
     * Both lists sit side by side in one data object, and either may be absent, empty or filled
     * independently of the other.
     */
    public class Data {

        /**
         * Because of the = null initializer, a missing followings key gives null rather than an
         * empty list, while a JSON [] gives an empty list, so check for null before iterating.
         */
        @SerializedName("followings")
        @Expose
        public List<Following> followings = null;
        /**
         * Elements are Follower, not Following; the two classes share the same keys but are
         * distinct types, so one list cannot be assigned to the other.
         */
        @SerializedName("followers")
        @Expose
        public List<Follower> followers = null;

    }

    /**
     * Mirrors Following key for key; the only type difference is that its profilepics elements are
     * Profilepic_ rather than Profilepic.
     */
    public class Follower {

        @SerializedName("applicationid")
        @Expose
        public Integer applicationid;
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
        @SerializedName("devicetoken")
        @Expose
        public String devicetoken;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("email")
        @Expose
        public String email;
        /**
         * Kept as String although the value looks numeric; Gson also accepts a bare JSON number
         * here, so 25 in the reply arrives as "25" and must be parsed before any arithmetic.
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
        /**
         * Coordinates are kept as text, so a JSON number such as 12.5 arrives as the string "12.5"
         * and callers convert it themselves.
         */
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("whofollow")
        @Expose
        public Integer whofollow;
        @SerializedName("whomfollow")
        @Expose
        public Integer whomfollow;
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
         * Elements are Profilepic_, so code handling pictures from both lists must treat
         * Profilepic_ and Profilepic separately, even though each has profilepicid and profilepic.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic_> profilepics = null;
        /**
         * Maps the capitalised key TotalStar; the match is case-sensitive, so a reply using
         * totalstar leaves this null.
         */
        @SerializedName("TotalStar")
        @Expose
        public Integer totalStar;
        /**
         * Typed as List<Object>, so Gson builds each element from its JSON shape: objects become
         * maps keyed by field name, numbers become Double and strings stay String.
         */
        @SerializedName("imagevideo")
        @Expose
        public List<Object> imagevideo = null;

    }

    /**
     * Same keys as Follower; its profilepics list holds Profilepic elements.
     */
    public class Following {

        @SerializedName("applicationid")
        @Expose
        public Integer applicationid;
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
        @SerializedName("devicetoken")
        @Expose
        public String devicetoken;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("email")
        @Expose
        public String email;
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
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("whofollow")
        @Expose
        public Integer whofollow;
        @SerializedName("whomfollow")
        @Expose
        public Integer whomfollow;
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
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        @SerializedName("TotalStar")
        @Expose
        public Integer totalStar;
        @SerializedName("imagevideo")
        @Expose
        public List<Object> imagevideo = null;

    }

    /**
     * Picture entry for Following, with a numeric profilepicid and the profilepic string; each is
     * null when its key is absent.
     */
    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }


    /**
     * Field-for-field copy of Profilepic, used only by Follower.profilepics, so changing one
     * class's keys does not change the other.
     */
    public class Profilepic_ {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }
}
