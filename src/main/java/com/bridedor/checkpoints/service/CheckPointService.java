/*
 * Wraps a CheckPointDao built from the caller's Context and forwards checkpoint reads, bulk
 * creation, deletion and row counts to it with no change to arguments or results. The one method
 * with logic of its own is the update, which first asks the DAO whether the id exists and only
 * then writes the fields.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CheckPointDao;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

public class CheckPointService {
    private CheckPointDao checkPointDao;

    public CheckPointService(Context context) {

        checkPointDao = new CheckPointDao(context);
    }

    public void DeleteAllCheckPointService() {
        checkPointDao.DeleteAllCheckPointsDao();
    }

    public Checkpoints GetCheckPointsByIDService(int id) {
        return checkPointDao.GetCheckPointsDaoByID(id);
    }

    public void CreateCheckPointService(ArrayList<Checkpoints> checkpoints) {
        checkPointDao.CreateCheckPointsDao(checkpoints);
    }

    public ArrayList<Checkpoints> GetAllCheckPointsService() {
        return checkPointDao.GetAllCheckPointsDao();
    }

    public int GetCheckPointIDByNameService(String name) {
        return checkPointDao.GetCheckPointIDByName(name);
    }

    public Checkpoints GetLatLngService(int id) {
        return checkPointDao.GetLatLng(id);
    }

    public int getRowCount() {
        return checkPointDao.getRowCount();
    }

    /**
     * Every field but id, city_id and active is passed as a String, in the same order the DAO's
     * update takes them; mixing up two String arguments still compiles.
     */
    public void UpdateCheckPointServcie(int id, String name, String crossing_time, String radius, String status, String latitude, String longitude, int city_id, int active, String type, String created_at, String updated_at) {
        // An id the DAO does not report as existing is skipped: nothing is inserted, and no
        // exception or return value tells the caller the update did not happen.
        if (checkPointDao.CheckExistId(id)) {
            checkPointDao.UpdateCheckPoints(id, name, crossing_time, radius, status, latitude, longitude, city_id, active, type, created_at, updated_at);
        }
    }


    public ArrayList<Checkpoints> GetCheckPointByCityIdService(int id) {
        return checkPointDao.GetCheckPointsByCityId(id);
    }

}
