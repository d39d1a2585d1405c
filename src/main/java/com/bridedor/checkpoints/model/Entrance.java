/*
 * Holds one checkpoint entrance as plain fields: a name, a range, a position and the owning
 * checkpoint's id, plus timestamp texts. Every value passes through its setter unchanged, so a
 * caller that measures distance must parse the range and coordinates itself.
 */
package com.bridedor.checkpoints.model;

/**
 * Entrance of a checkpoint with its position and range.
 */
public class Entrance {
    private int id;
    private String name;
    /**
     * Range is a String, not a number; an unparsable value only surfaces where a caller converts
     * it.
     */
    private String range;
    private int checkpoint_id;
    /**
     * Latitude and longitude are text too; a null here stays null until a caller reads it.
     */
    private String latitude;
    private String longitude;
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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getCheckpoint_id() {
        return checkpoint_id;
    }

    public void setCheckpoint_id(int checkpoint_id) {
        this.checkpoint_id = checkpoint_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
