/*
 * Stores entrance records through EntranceCheckpointDao, a separate DAO from the one
 * EntranceService uses, though both deal in Entrance objects. Lookup here is by row id rather than
 * by checkpoint id, and getRowCount returns the DAO's row count.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.EntranceCheckpointDao;
import com.bridedor.checkpoints.model.Entrance;

import java.util.ArrayList;

public class EntrancesCheckPointsService {
    private EntranceCheckpointDao entranceDao;

    public EntrancesCheckPointsService(Context context) {
        entranceDao = new EntranceCheckpointDao(context);
    }

    public void InsertEntrancesCheckPointService(ArrayList<Entrance> entranceArrayList) {
        entranceDao.InsertEntrancesCheckpointDao(entranceArrayList);
    }

    public void DeleteEntrancesCheckPointServcie() {
        entranceDao.DeleteEntrancesCheckPointDao();
    }

    public Entrance GetEntranceCheckPointByRowId(int id) {
        return entranceDao.GetEntranceByRowidDao(id);
    }

    public int getRowCount() {
        return entranceDao.getRowCount();
    }

}
