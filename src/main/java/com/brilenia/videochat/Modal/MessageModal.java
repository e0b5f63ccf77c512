package com.brilenia.videochat.Modal;

/**
 * One chat message: sender, text (or sticker/file name), time in Unix seconds and type ("msg",
 * "gs", "image", "video"). The receiver, room and picture are taken as the callers pass them but
 * nothing reads them back.
 */
public class MessageModal {
    String username, msg, type;
    long dateTime;

    public MessageModal(String username, String friendname, String roomid, String msg, String profilepic, long dateTime, String type) {
        this.username = username;
        this.msg = msg;
        this.dateTime = dateTime;
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getType() {
        return type;
    }
}
