/*
 * Holds four strings that are set together in the constructor and can be read both through public
 * fields and through getters.
 */
package com.brilenia.videochat.Ads;

public class WebServiceModal {
    public String name;
    public String sname;
    public String keyData;
    public String revStatus;

    /**
     * The arguments are stored exactly as given, and null is accepted for any of them.
     */
    public WebServiceModal(String name, String sname, String keyData, String revStatus) {
        this.name = name;
        this.sname = sname;
        this.keyData = keyData;
        this.revStatus = revStatus;

    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getRevStatus() {
        return revStatus;
    }


}
