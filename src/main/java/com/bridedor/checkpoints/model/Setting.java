/*
 * Holds contact values as plain strings with paired accessors, except fax, which can be set but
 * not read back through this class. Nothing here checks that the email, phone or social values are
 * well formed; each getter returns exactly what its setter stored, or null if it was never set.
 */
package com.bridedor.checkpoints.model;

/**
 * Contact values of the app settings (email, phone, fax and social links).
 */
public class Setting {
    private String email;
    private String phone;
    private String fax;
    private String facebook;
    private String twitter;
    private String google;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }
}
