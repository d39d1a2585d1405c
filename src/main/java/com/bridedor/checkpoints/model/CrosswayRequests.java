/*
 * Plain data holder pairing an id, a crossing way id and a requests count, with a getter and
 * setter for each; no checks are made on any value.
 */
package com.bridedor.checkpoints.model;

public class CrosswayRequests {
    private int id;
    private int crossing_way_id;
    private int requests;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCrossing_way_id() {
        return crossing_way_id;
    }

    public void setCrossing_way_id(int crossing_way_id) {
        this.crossing_way_id = crossing_way_id;
    }

    public int getRequests() {
        return requests;
    }

    public void setRequests(int requests) {
        this.requests = requests;
    }
}
