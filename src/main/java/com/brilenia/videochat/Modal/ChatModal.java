package com.brilenia.videochat.Modal;

import com.brilenia.videochat.ApiResponse.ResponseAllChat;

/**
 * One row of the chat list: a room, its last message and the other person's profile.
 */
public class ChatModal {
    String name, nickname, chatmessage, chatdatetime, unread, profilepic, roomcreatorprofileid, roomjoinprofileid, chatroomid;
    int status;

    public ChatModal(ResponseAllChat.Datum datum) {
        name = "" + datum.name;
        nickname = "" + datum.nickname;
        status = datum.status == null ? 0 : datum.status;
        chatmessage = "" + datum.chatmessage;
        chatdatetime = "" + datum.chatdatetime;
        unread = "" + datum.unread;
        profilepic = datum.profilepic;
        roomcreatorprofileid = "" + datum.roomcreatorprofileid;
        roomjoinprofileid = "" + datum.roomjoinprofileid;
        chatroomid = "" + datum.chatroomid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public String getChatdatetime() {
        return chatdatetime;
    }

    public String getUnread() {
        return unread;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getRoomcreatorprofileid() {
        return roomcreatorprofileid;
    }

    public String getRoomjoinprofileid() {
        return roomjoinprofileid;
    }

    public String getChatroomid() {
        return chatroomid;
    }
}
