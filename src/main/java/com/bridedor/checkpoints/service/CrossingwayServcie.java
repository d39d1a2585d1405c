package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CrossingwaysDao;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

/**
 * Crossing way storage and lookup by city pair.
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
     * Order matters: from_city then to_city, so swapping them looks up the opposite direction.
     */
    public int GetCrossingwayServcieById(int from_city, int to_city) {
        return crossingwaysDao.GetCrossingWayId(from_city, to_city);
    }
}
