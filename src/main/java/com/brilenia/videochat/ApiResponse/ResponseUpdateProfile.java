package com.brilenia.videochat.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a profile update; message comes from "layout_message".
 */
public class ResponseUpdateProfile {
    @SerializedName("layout_message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;
}
