/*
 * Holds one news item: title, content, city, checkpoint, a custom location flag, an active flag
 * and timestamp texts. The checkpoint appears both as checkpoint_id and as a Checkpoints object,
 * each with its own setter, so code that fills one must also fill the other to keep them
 * consistent. Every accessor reads or writes its field directly, with no checks.
 */
package com.bridedor.checkpoints.model;

/**
 * News item, linked to the checkpoint it is about.
 */
public class News {
    private int id;
    private String title;
    private String content;
    private int city_id;
    private int checkpoint_id;
    /**
     * Int flag kept as given; nothing here links it to the city or checkpoint fields.
     */
    private int custome_location;
    private int active;
    private String created_at;
    private String updated_at;
    private Checkpoints checkpoints;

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

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCheckpoint_id() {
        return checkpoint_id;
    }

    public void setCheckpoint_id(int checkpoint_id) {
        this.checkpoint_id = checkpoint_id;
    }

    public int getCustome_location() {
        return custome_location;
    }

    public void setCustome_location(int custome_location) {
        this.custome_location = custome_location;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare it against the value they expect.
     */
    public int isActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Checkpoints getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(Checkpoints checkpoints) {
        this.checkpoints = checkpoints;
    }
}
