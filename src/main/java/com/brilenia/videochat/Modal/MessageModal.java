package com.brilenia.videochat.Modal;

/**
 * One chat message: sender, receiver, room, text (or sticker/file name), time in Unix seconds and
 * type ("msg", "gs", "image", "video").
 */
public class MessageModal {
    String username, friendname, roomid, msg, profilepic, type;
    long dateTime;

    public MessageModal(String username, String friendname, String roomid, String msg, String profilepic, long dateTime, String type) {
        this.username = username;
        this.friendname = friendname;
        this.roomid = roomid;
        this.msg = msg;
        this.profilepic = profilepic;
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
