package com.bridedor.checkpoints.model;

/**
 * Row of the checkpoint allowed ids / vehicle type table, read by the allowed ids dao.
 */
public class AllowedIdsVehicleType {
    private int id;
    private String allowed_ids;
    private String vehicle_type;

    public void setId(int id) {
        this.id = id;
    }

    public String getAllowed_ids() {
        return allowed_ids;
    }

    public void setAllowed_ids(String allowed_ids) {
        this.allowed_ids = allowed_ids;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
}
