package com.bridedor.checkpoints.model;

import java.io.Serializable;

/**
 * Image of a news item, incident or announcement. Serializable because lists of it are passed as Intent extras.
 */
public class Images implements Serializable {
    private int id;
    private String image;
    private String thumb;
    private int sort;

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
