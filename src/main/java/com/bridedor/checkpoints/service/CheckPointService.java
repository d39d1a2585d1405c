package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CheckPointDao;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

/**
 * Service over the checkpoint DAO; each instance owns its own DAO built from the context.
 */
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

    /**
     * Result for an unknown name depends entirely on the DAO.
     */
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
     * Updates a checkpoint only when its id already exists, so an unknown id is silently ignored
     * rather than inserted. All fields are overwritten together.
     */
    public void UpdateCheckPointServcie(int id, String name, String name_ar, String phone, String phone_ar, String open_at, String closed_at, int type, int active, String phone1, String phone2, String phone3) {
        if (checkPointDao.CheckExistId(id)) {
            checkPointDao.UpdateCheckPoints(id, name, name_ar, phone, phone_ar, open_at, closed_at, type, active, phone1, phone2, phone3);
        }
    }


    public ArrayList<Checkpoints> GetCheckPointByCityIdService(int id) {
        return checkPointDao.GetCheckPointsByCityId(id);
    }

}
