/*
 * Describes one reported incident: type, description, traffic status, position as text, city,
 * author and attached images. The author appears both as an id and as a Users object, and these
 * are kept side by side with nothing keeping them in step. Setters store the given references and
 * getters hand back the same objects, so a list a caller changes afterwards changes here too.
 */
package com.bridedor.checkpoints.model;

import java.util.ArrayList;

/**
 * Incident reported by a user, with its author and images.
 */
public class Incidents {
    private int id;
    private int type_id;
    private String description;
    private String traffic_status;
    private String latitude;
    private String longitude;
    private String created_at;
    private String updated_at;
    private int city_id;
    /**
     * Set apart from user; setting one does not update the other.
     */
    private int user_id;
    private Users user;
    /**
     * Null until setImages is called, since the field has no initializer, so callers that iterate
     * it need to check first.
     */
    private ArrayList<Images> images;
    /**
     * Raw inner lists: their element type is not checked, so whatever is put in comes back as
     * Object.
     */
    private ArrayList<ArrayList> userArraylist;

    public void setId(int id) {
        this.id = id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTraffic_status() {
        return traffic_status;
    }

    public void setTraffic_status(String traffic_status) {
        this.traffic_status = traffic_status;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public Users getUser() {
        return user;
    }

    public void setUser(Users user) {
        this.user = user;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public void setImages(ArrayList<Images> images) {
        this.images = images;
    }

    public ArrayList<ArrayList> getUserArraylist() {
        return userArraylist;
    }

    public void setUserArraylist(ArrayList<ArrayList> userArraylist) {
        this.userArraylist = userArraylist;
    }
}
