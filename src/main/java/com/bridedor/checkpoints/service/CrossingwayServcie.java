package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CrossingwaysDao;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

/**
 * Crossing way storage and lookup by entrance and exit.
 */
public class CrossingwayServcie {
    private CrossingwaysDao crossingwaysDao;

    public CrossingwayServcie(Context context) {

        crossingwaysDao = new CrossingwaysDao(context);
    }

    public void CretaeCrossingwayServcie(ArrayList<Crossways> crossways) {

        crossingwaysDao.CreateCrossingWayDao(crossways);
    }

    public void CrossingwayDeleteServcie() {
        crossingwaysDao.DeleteCrossingwayDao();
    }

    /**
     * Order matters: entrance then exit, so swapping them looks up the opposite direction.
     */
    public int GetCrossingwayServcieById(int entrance, int exit) {
        return crossingwaysDao.GetCrossingWayId(entrance, exit);
    }
}
