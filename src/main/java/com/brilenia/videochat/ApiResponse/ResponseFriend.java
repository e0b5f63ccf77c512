/*
 * Models a reply whose data key is an array of user records; Gson parses each into a Datum with
 * nested Profilepic and Imagevideo lists. Fields are filled only by the parser, so missing keys
 * leave nulls, and every numeric field is boxed.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFriend {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Null when data is absent, but an empty JSON array gives an empty list, so check for both
     * before reading entries.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

   /**
    * One entry per array element; it carries three ids, rprofileid, sprofileid and profileid, each
    * read from its own key with no link drawn between them here.
    */
   public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("rprofileid")
        @Expose
        public Integer rprofileid;
        @SerializedName("sprofileid")
        @Expose
        public Integer sprofileid;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        /**
         * Typed picture list; imagevideo below is likewise read into typed Imagevideo objects
         * rather than generic maps.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;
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
        @SerializedName("gender")
        @Expose
        public String gender;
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
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * A raw number from the reply; this class defines no meaning for its values and leaves it
         * null if the key is missing.
         */
        @SerializedName("friendstatus")
        @Expose
        public Integer friendstatus;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        @SerializedName("vipstatus")
        @Expose
        public Integer vipstatus;
        @SerializedName("TotalStar")
        @Expose
        public Integer totalStar;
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
         * The annotation maps the key __v onto the field v; renaming the field keeps it working,
         * but changing the annotation string stops it being read.
         */
        @SerializedName("__v")
        @Expose
        public Integer v;


    }

    /**
     * contentid is Integer here, so a content id that cannot be read as an integer makes the parse
     * of the whole reply throw.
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
     * Same shape as the picture classes in the other responses, but a separate type nested in
     * ResponseFriend, so it is not interchangeable with them.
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
