/*
 * Holds one city record as plain fields with a getter and setter each; nothing is validated or
 * converted. The active flag stays an int and the timestamps stay unparsed text, so callers
 * interpret both themselves.
 */
package com.bridedor.checkpoints.model;

/**
 * City row from the server or the cities table.
 */
public class Cities {
    private int id;
    private String name;
    private int active;
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored int as is, not a boolean; callers compare it to the value they expect.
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
}
