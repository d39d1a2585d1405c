package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CheckPointsCitiesDao;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

/**
 * Checkpoint-city link operations, including bulk disabling and status updates.
 */
public class CheckpointCitiesService {
    private CheckPointsCitiesDao checkPointsCitiesDao;

    public CheckpointCitiesService(Context context) {
        checkPointsCitiesDao = new CheckPointsCitiesDao(context);
    }

    public Checkpoints GetAllCheckPointCitiesService(int id) {
        return checkPointsCitiesDao.GetCheckPointsDaoByID(id);
    }

    public void CreateCheckPointCitiesService(ArrayList<Checkpoints> checkpoints) {
        checkPointsCitiesDao.CreateCheckPointsCitiesDao(checkpoints);
    }

    /**
     * Argument order is status first, then id, as the DAO takes them.
     */
    public void UpdateCheckpointService(int checkptActiveNotActice, int id) {
        checkPointsCitiesDao.UpdateCheclPointStatus(checkptActiveNotActice, id);
    }

    /**
     * Deletes every checkpoint row handled by this DAO, not a single one.
     */
    public void DisabledCheckPointService() {
        checkPointsCitiesDao.DiabledActiveAllCheckPointsDao();
    }

    /**
     * Returns an int from the DAO rather than a boolean.
     */
    public int CheckTableisEmpty() {
        return checkPointsCitiesDao.CheckifTableEmpty();
    }
}
