/*
 * Holds a road's id, name and checkpoints grouped as a list of lists, with a separately stored
 * length. The length is set on its own and never computed from the lists, so it matches them only
 * if the caller sets both.
 */
package com.bridedor.checkpoints.model;

import java.util.ArrayList;

/**
 * Road between two cities with the checkpoint lists shown by the start trip screen.
 */
public class Roads {
    private int roadsId;
    private String name;
    private ArrayList<ArrayList<Checkpoints>> checkpoints;
    private int checkpoints_length;

    public int getRoadsId() {
        return roadsId;
    }

    public void setRoadsId(int roadsId) {
        this.roadsId = roadsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ArrayList<Checkpoints>> getCheckpoints() {
        return checkpoints;
    }

    /**
     * Stores the given outer list itself; later changes to it show through getCheckpoints.
     */
    public void setCheckpoints(ArrayList<ArrayList<Checkpoints>> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public int getCheckpoints_length() {
        return checkpoints_length;
    }

    public void setCheckpoints_length(int checkpoints_length) {
        this.checkpoints_length = checkpoints_length;
    }
}
