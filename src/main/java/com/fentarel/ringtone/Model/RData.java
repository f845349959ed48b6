/*
 * Carries one wallpaper entry: its view and download counts, the full image and thumbnail URLs,
 * and a title. The constructor sets every field once, and the getters only read them back.
 */
package com.fentarel.ringtone.Model;

/**
 * One wallpaper of the wallpaper API's JSON.
 */
public class RData {
    /**
     * Boxed although the constructor takes an int, so getId returns an Integer, and two ids must
     * be compared with equals rather than ==.
     */
    private Integer id;
    private int view;
    private int download;
    private String image;
    private String thumb;
    private String title;

    public RData(int id, int view, int download, String image, String thumb, String title) {
        this.id = id;
        this.view = view;
        this.download = download;
        this.image = image;
        this.thumb = thumb;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public int getView() {
        return view;
    }

    public int getDownload() {
        return download;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
}
