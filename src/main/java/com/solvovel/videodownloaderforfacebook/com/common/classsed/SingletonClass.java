/*
 * Holds values shared across screens in one process-wide instance: the current video id, a video
 * source and a YouTube URL, each with a plain getter, a setter and a starting default.
 */
package com.solvovel.videodownloaderforfacebook.com.common.classsed;

public class SingletonClass {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SingletonClass instance = new SingletonClass();

    String videoID = "193766537709747";
    String videoSrc="";
    String youtube_url_from_main_screen = "https://www.youtube.com/feed/trending";


    // Private constructor prevents instantiation from other classes
    private SingletonClass() {
    }

    public static SingletonClass getInstance() {
        return instance;
    }

    public void setYoutubeURL(String URL) {

        youtube_url_from_main_screen = URL;

    }

    public String getYoutubeURL() {

        return youtube_url_from_main_screen;
    }

    public void setVideoID(String videoId) {

        videoID = videoId;

    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoSrc(String src) {

        videoSrc = src;

    }

    public String getVideoSrc() {
        return videoSrc;
    }
}
