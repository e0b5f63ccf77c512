/*
 * Parses a profile reply that combines one user record with counts, gift totals and interests,
 * each read by Gson from a top-level key. data fills Data, whose picture and media lists use
 * Profilepic and Imagevideo. followersCounts is a nested object, while friendsCounts, reportCount
 * and storyCount are plain numbers beside it. receivedGifts, sendGifts and listInterest are
 * independent arrays, and each listInterest entry nests its own list of Interest.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseProfile {

    /**
     * Null when the reply has no data key, and every profile field below is reached through it.
     */
    @SerializedName("data")
    @Expose
    public Data data;
    /**
     * An object with separate followers and following numbers, unlike friendsCounts, which is a
     * single number.
     */
    @SerializedName("followersCounts")
    @Expose
    public FollowersCounts followersCounts;
    /**
     * Boxed count, like reportCount and storyCount; each stays null, not 0, when its key is
     * missing, so unboxing without a check throws NullPointerException.
     */
    @SerializedName("friendsCounts")
    @Expose
    public Integer friendsCounts;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("reportCount")
    @Expose
    public Integer reportCount;
    @SerializedName("storyCount")
    @Expose
    public Integer storyCount;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Entries are ReceivedGift, keyed by totalreceived, while sendGifts uses SendGift keyed by
     * totalsent; the two lists are filled independently.
     */
    @SerializedName("receivedGifts")
    @Expose
    public List<ReceivedGift> receivedGifts = null;
    @SerializedName("sendGifts")
    @Expose
    public List<SendGift> sendGifts = null;
    /**
     * Null when the key is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("listInterest")
    @Expose
    public List<ListInterest> listInterest = null;


    /**
     * Carries the same profile keys as the user records in the other responses, plus crownstatus
     * and _id.
     */
    public class Data {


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
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("dob")
        @Expose
        public String dob;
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
        @SerializedName("crownstatus")
        @Expose
        public Integer crownstatus;
        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;


    }

    /**
     * Both values are boxed, so a reply with only followers leaves following null.
     */
    public class FollowersCounts {

        @SerializedName("followers")
        @Expose
        public Integer followers;
        @SerializedName("following")
        @Expose
        public Integer following;

    }

    /**
     * contentid is Integer here, while ResponseSearchUser reads the same key as String.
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

    public class Interest {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("interestid")
        @Expose
        public Integer interestid;
        @SerializedName("interestname")
        @Expose
        public String interestname;
        @SerializedName("interetsimage")
        @Expose
        public String interetsimage;

    }

    /**
     * One interest assignment of the profile, with its own ids and a nested list of Interest
     * records.
     */
    public class ListInterest {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("interestid")
        @Expose
        public Integer interestid;
        @SerializedName("interestassignid")
        @Expose
        public Integer interestassignid;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        /**
         * A list even though each entry has a single interestid; Gson fills whatever the array
         * holds, whether that is zero elements or several.
         */
        @SerializedName("interest")
        @Expose
        public List<Interest> interest = null;
        /**
         * Plain text from the reply; this class defines no values for it.
         */
        @SerializedName("type")
        @Expose
        public String type;

    }

    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }

    /**
     * Per-product received total, shaped like SendGift except for its count key, totalreceived.
     */
    public class ReceivedGift {

        @SerializedName("totalreceived")
        @Expose
        public Integer totalreceived;
        @SerializedName("productname")
        @Expose
        public String productname;
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;
        @SerializedName("productimage")
        @Expose
        public String productimage;
        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;

    }

    /**
     * Same shape as ResponseInventory.Datum, but a separate nested type.
     */
    public class SendGift {

        @SerializedName("totalsent")
        @Expose
        public Integer totalsent;
        @SerializedName("productname")
        @Expose
        public String productname;
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;
        @SerializedName("productimage")
        @Expose
        public String productimage;
        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;

    }

}
