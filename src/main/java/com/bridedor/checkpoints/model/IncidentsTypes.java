package com.bridedor.checkpoints.model;

/**
 * Incident type row of the incidents types table.
 */
public class IncidentsTypes {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
