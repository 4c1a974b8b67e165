/*
 * Holds one main tab's title and its normal and selected icons, given either as resource ids or as
 * image URLs.
 */
package com.milanix.hua.base;

public class MainTabBean {
    private int imageResource;
    private int imageResourceSelect;
    private String imageUrl;
    private String imageUrlSelect;
    private String title;

    /**
     * Resource form; the URL fields stay null, so the activity falls back to these ids.
     */
    public MainTabBean(int imageResource, int imageResourceSelect, String title) {
        this.imageResource = imageResource;
        this.imageResourceSelect = imageResourceSelect;
        this.title = title;
    }

    /**
     * URL form; the resource ids stay 0.
     */
    public MainTabBean(String imageUrl, String imageUrlSelect, String title) {
        this.imageUrl = imageUrl;
        this.imageUrlSelect = imageUrlSelect;
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getImageResourceSelect() {
        return imageResourceSelect;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlSelect() {
        return imageUrlSelect;
    }

    public String getTitle() {
        return title;
    }
}
