/*
 * Plain holder whose fields are filled differently by each source. ReadCheckPoints sets the fields
 * from id through updated_at, while the roads reply sets only name, have_crossways and time and
 * leaves the rest at null or 0.
 */
package com.bridedor.checkpoints.model;

/**
 * Checkpoint row from the server or the checkpoints table; also used as a plain latitude/longitude holder
 * for the user's own location.
 */
public class Checkpoints {
    private int id;
    private String name;
    /**
     * crossing_time, radius, latitude and longitude are Strings, so any numeric use must parse
     * them first.
     */
    private String crossing_time;
    private String radius;
    private String status;
    private String latitude;
    private String longitude;
    private int city_id;
    /**
     * Holds the int read from the reply's active field; isActive returns it unchanged, not as a
     * boolean.
     */
    private int active;
    private String type;
    private String created_at;
    private String updated_at;
    /**
     * Filled from the crossways text in the roads reply, and an empty string when a checkpoint has
     * no crossways.
     */
    private String time;
    /**
     * The int taken from have_crossways, kept apart from time; the roads reply sets the two
     * together.
     */
    private int have_crossways;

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

    public String getCrossing_time() {
        return crossing_time;
    }

    public void setCrossing_time(String crossing_time) {
        this.crossing_time = crossing_time;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int isActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getHave_crossways() {
        return have_crossways;
    }

    public void setHave_crossways(int have_crossways) {
        this.have_crossways = have_crossways;
    }
}
