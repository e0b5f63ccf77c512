package com.brilenia.videochat.Helper;

/**
 * Server addresses. They are settings: the system properties "videochat.api" (the JSON API and
 * its files) and "videochat.socket" (the Socket.IO server), loopback unless set.
 */
public class Constant {
    public static String api = System.getProperty("videochat.api", "http://127.0.0.1:8080");
    public static String socket = System.getProperty("videochat.socket", "http://127.0.0.1:8081");
    /**
     * These paths are built once, when the class loads. Changing api later does not update them.
     */
    public static String liveProfileImage = api + "/files/";
    public static String profileImage = api + "/files/";
    public static String testStickerImage = api + "/files/";
    public static String chatGallreyImageVideo = api + "/files/";
}
