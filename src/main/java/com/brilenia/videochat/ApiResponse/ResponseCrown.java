/*
 * Gson fields for success and message sit on the nested Example class; the outer class declares
 * none.
 */
package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCrown {
    public class Example {

        @SerializedName("success")
        @Expose
        public Boolean success;
        @SerializedName("message")
        @Expose
        public String message;

    }
}
