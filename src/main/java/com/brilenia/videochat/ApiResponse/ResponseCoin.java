/*
 * Gson model: data is read into Datum entries, and each entry's coinproducts array into
 * Coinproduct objects that repeat their category id.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Coin categories, each with its products.
 */
public class ResponseCoin {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * One product: its id, owning category id, name, coin amount and image string.
     */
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
        /**
         * Integer, so a missing amount stays null rather than 0.
         */
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;
        @SerializedName("productimage")
        @Expose
        public String productimage;

    }

    public class Datum {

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
