package com.brilenia.videochat.Modal;

import com.brilenia.videochat.ApiResponse.ResponseFriend;

/**
 * One friend link (friend, request or block) with the other person's profile. A missing about
 * arrives as the text "null", a missing picture as "".
 */
public class FriendModal {
    int profileid, sprofileid, rprofileid, friendstatus, status;
    String totalstar, name, age, location, nickname, about, gender, profilepic;

    public FriendModal(ResponseFriend.Datum datum) {
        profileid = datum.profileid;
        sprofileid = datum.sprofileid;
        rprofileid = datum.rprofileid;
        friendstatus = datum.friendstatus;
        status = datum.status == null ? 0 : datum.status;
        totalstar = "" + (datum.totalStar == null ? 0 : datum.totalStar);
        name = "" + datum.name;
        age = "" + datum.age;
        location = "" + datum.location;
        nickname = "" + datum.nickname;
        about = "" + datum.about;
        gender = "" + datum.gender;
        profilepic = datum.profilepic == null ? "" : datum.profilepic;
    }

    public int getProfileid() {
        return profileid;
    }

    public int getSprofileid() {
        return sprofileid;
    }

    public int getRprofileid() {
        return rprofileid;
    }

    public int getFriendstatus() {
        return friendstatus;
    }

    public void setFriendstatus(int friendstatus) {
        this.friendstatus = friendstatus;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalstar() {
        return totalstar;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAbout() {
        return about;
    }

    public String getGender() {
        return gender;
    }

    public String getProfilepic() {
        return profilepic;
    }
}
