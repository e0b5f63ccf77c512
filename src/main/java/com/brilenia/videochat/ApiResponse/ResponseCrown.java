package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The outer class maps no fields; parse into the inner Example instead.
 */
public class ResponseCrown {
    public class Example {

        @SerializedName("success")
        @Expose
        public Boolean success;
        /**
         * Unlike the other responses, this reads "message", not "layout_message".
         */
        @SerializedName("message")
        @Expose
        public String message;

    }
}
