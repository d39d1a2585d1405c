/*
 * Plain holder: each of the four fields has a getter and a setter with no checks, so values stay
 * null or 0 until set.
 */
package com.bridedor.checkpoints.model;

/**
 * Announcement as listed by the announcements screen and stored in the announcement table.
 */
public class Announcement {
    private int id;
    private String title;
    private String content;
    /**
     * A String, so no date parsing happens here.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
