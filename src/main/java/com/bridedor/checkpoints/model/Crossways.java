/*
 * Carries one crossing way record: identity, name, the checkpoint it belongs to, two int flags for
 * entrance and exit, and a time text. All fields are plain values set and read through paired
 * accessors, with no checks or conversions, so a record holds only what its setters were given.
 */
package com.bridedor.checkpoints.model;

/**
 * Crossing way of a checkpoint, with its crossing time text.
 */
public class Crossways {
    private int id;
    private String name;
    private int entrance;
    private int exit;
    /**
     * Links to the owning checkpoint by id only; no checkpoint object is held here.
     */
    private int checkpoint_id;
    private String created_at;
    private String updated_at;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String time;
    /**
     * Separate from id; no code here ties the two together.
     */
    private int crossing_way_id;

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

    public int getEntrance() {
        return entrance;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public int getExit() {
        return exit;
    }

    public void setExit(int exit) {
        this.exit = exit;
    }

    public int getCheckpoint_id() {
        return checkpoint_id;
    }

    public void setCheckpoint_id(int checkpoint_id) {
        this.checkpoint_id = checkpoint_id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCrossing_way_id() {
        return crossing_way_id;
    }

    public void setCrossing_way_id(int crossing_way_id) {
        this.crossing_way_id = crossing_way_id;
    }
}
