package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.AllowedIdsVehicleTypeDao;
import com.bridedor.checkpoints.model.AllowedIdsVehicleType;

/**
 * Thin wrapper that builds its own DAO from the given context on every construction.
 */
public class AllowedIdsVehicleTypeService {
    private AllowedIdsVehicleTypeDao allowedIDsVehicleTypeDao;

    public AllowedIdsVehicleTypeService(Context context) {
        allowedIDsVehicleTypeDao = new AllowedIdsVehicleTypeDao(context);
    }

    /**
     * Returns whatever the DAO yields for this id; no filtering or defaulting happens here.
     */
    public AllowedIdsVehicleType getAllowedIDsService(int id) {
        return allowedIDsVehicleTypeDao.GetAllowedIds(id);
    }

}
