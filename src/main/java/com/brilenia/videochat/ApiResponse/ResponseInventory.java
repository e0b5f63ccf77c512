/*
 * Parses a reply whose data array lists products with a total for each; Gson fills each Datum from
 * one array element and leaves missing keys null.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseInventory {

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

        /**
         * Boxed count that is null, not 0, when missing; the field set matches SendGift in
         * ResponseProfile, but the two are separate types.
         */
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
