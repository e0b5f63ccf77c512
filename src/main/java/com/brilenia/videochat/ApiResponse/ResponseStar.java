package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of sending a star; message comes from "layout_message".
 */
public class ResponseStar {
    @SerializedName("layout_message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
}
