/*
 * Holds one news item, filled once through the constructor and read only through getters. No
 * setter exists, so a changed item needs a new instance.
 */
package com.peltera.watchface.faceie.data;

/**
 * One news item: its texts, the link it opens, its picture and an optional animated GIF.
 */
public class NewsUpdate {

    private String title;
    private String body;
    private String linkDescription;
    private String link;
    private String linkPicture;
    private String animatedGif;

    /**
     * Each argument is stored as given, with no checks, so any of them may be null, the GIF
     * included.
     */
    public NewsUpdate(String title, String body, String linkDescription, String link, String linkPicture, String animatedGif) {
        this.title = title;
        this.body = body;
        this.linkDescription = linkDescription;
        this.link = link;
        this.linkPicture = linkPicture;
        this.animatedGif = animatedGif;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getLink() {
        return link;
    }

    public String getLinkPicture() {
        return linkPicture;
    }

    public String getAnimatedGif() {
        return animatedGif;
    }
}
