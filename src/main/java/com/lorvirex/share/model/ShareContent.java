/*
 * Holds the four values of one share. They are set once in the constructor and read back through
 * the getters. None of them is checked, so any may be null.
 */
package com.lorvirex.share.model;

/**
 * What is shared: title, text, page address and an image file.
 */
public class ShareContent {
    private final String title;
    private final String text;
    private final String url;
    private final String imagePath;

    public ShareContent(String title, String text, String url, String imagePath) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
