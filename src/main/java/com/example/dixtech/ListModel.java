/*
 * Holds one list entry's title, image URL and video URL in plain mutable fields. Url starts
 * non-null, while title and Image stay null until they are set, and getImage logs every call.
 */
package com.example.dixtech;

/**
 * list Model store image,videos and description about the video
 */
public class ListModel {

    private String title;
    private String Image;
    private String Url="";

    public void setTitle(String string) {
        title = string;
    }
    public void setImage(String imageUrl) {
        Image = imageUrl;
    }
    public void setUrl(String Url) {
        this.Url=Url;
    }
    public String getTitle() {
        return title;
    }
    public String getImage() {
        System.out.println("IN GET IMAGE");
        return Image;

    }

    public String getUrl() {
        return Url;
    }

}
