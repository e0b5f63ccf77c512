/*
 * Parses a reply carrying one user record in data, which Gson reads into Data. Several fields are
 * typed Object, so their runtime type depends on what each reply sends.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLogin {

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


        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        /**
         * Object-typed: a JSON string arrives as String, a number as Double, an object as a map
         * and null as null, so check the type before casting.
         */
        @SerializedName("name")
        @Expose
        public Object name;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("about")
        @Expose
        public Object about;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        @SerializedName("facebookid")
        @Expose
        public Object facebookid;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("email")
        @Expose
        public Object email;
        /**
         * Integer here, while the other responses keep age as String, so a value that is not a
         * JSON integer makes parsing throw.
         */
        @SerializedName("age")
        @Expose
        public Integer age;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("status")
        @Expose
        public Integer status;
        /**
         * Reads the key createddate, spelled differently from the createdate key used in the other
         * responses.
         */
        @SerializedName("createddate")
        @Expose
        public String createddate;
        @SerializedName("createtime")
        @Expose
        public Object createtime;
        @SerializedName("referencecode")
        @Expose
        public Object referencecode;
        @SerializedName("profilepic")
        @Expose
        public Object profilepic;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("vipbadge")
        @Expose
        public Object vipbadge;


    }
}
