/*
 * Forwards entrance creation, bulk deletion and lookup by checkpoint id to an EntranceDao built
 * from the Context; a lookup yields a list, since one checkpoint id may have several entrances.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.EntranceDao;
import com.bridedor.checkpoints.model.Entrance;

import java.util.ArrayList;

public class EntranceService {
    private EntranceDao entranceDao;

    public EntranceService(Context context) {
        entranceDao = new EntranceDao(context);
    }

    public void CreateEntrancesService(ArrayList<Entrance> entrances) {
        entranceDao.CreateEntranceDao(entrances);
    }

    public void DeleteAllEntrancesService() {
        entranceDao.DeleteAllEntrance();
    }

    public ArrayList<Entrance> GetAllEntranceByCheckpointId(int id) {
        return entranceDao.GetEntranceByCheckpointId(id);
    }
}
