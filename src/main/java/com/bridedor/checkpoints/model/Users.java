/*
 * Holds one user's profile and account values: name, email, password, phone, city, device, key,
 * status, approval and rating. Each field is read or written directly with no validation, so any
 * check of phone length or email format happens elsewhere. Some fields, such as id, have only a
 * getter, and others, such as device, operator code and service id, have only a setter.
 */
package com.bridedor.checkpoints.model;

/**
 * User of the app: profile, sign up and rating values.
 */
public class Users {
    private int id;
    private String name;
    private String email;
    private String password;
    /**
     * Phone is a CharSequence, so comparing it with a String through equals succeeds only when the
     * stored object is itself a String with the same characters.
     */
    private CharSequence phone;
    private int city_id;
    private String device;
    private String mac_address;
    private int user_status;
    private String user_key;
    private int approved;
    /**
     * Rating is text, not a number; callers display it or parse it as they need.
     */
    private String rating;
    private int opertatorCode;
    private int serviceId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public CharSequence getPhone() {
        return phone;
    }

    public void setPhone(CharSequence phone) {
        this.phone = phone;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setOpertatorCode(int opertatorCode) {
        this.opertatorCode = opertatorCode;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
