/*
 * Gson model of a category reply with the same nesting as ResponseCoin, where data entries hold
 * coinproducts, plus an extra id read from "_id" on both categories and products.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCoinCategory {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Stays null when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Coinproduct {
        @SerializedName("coinproductid")
        @Expose
        public Integer coinproductid;
        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("productname")
        @Expose
        public String productname;
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;
        @SerializedName("productimage")
        @Expose
        public String productimage;
        /**
         * "_id" is renamed to id; the numeric coinproductid is kept alongside it.
         */
        @SerializedName("_id")
        @Expose
        public String id;

    }

    /**
     * A category; coinproducts stays null if the entry has no products key.
     */
    public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;
        @SerializedName("coinproducts")
        @Expose
        public List<Coinproduct> coinproducts = null;
    }
}
