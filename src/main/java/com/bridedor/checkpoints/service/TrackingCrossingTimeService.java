/*
 * Records tracked crossings through a TrackingCrossingTimeServiceDao built from the Context: each
 * is inserted as a Crossways object, then listed, counted, or deleted by id.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.TrackingCrossingTimeServiceDao;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

public class TrackingCrossingTimeService {
    private TrackingCrossingTimeServiceDao trackingCrossingTimeServiceDao;


    /**
     * One DAO per service instance, so each service built from a Context holds its own.
     */
    public TrackingCrossingTimeService(Context context) {
        trackingCrossingTimeServiceDao = new TrackingCrossingTimeServiceDao(context);
    }


    /**
     * Returns the long the DAO yields for the inserted row: its row id, or 0 when the insert fails.
     */
    public long InsertCrossingWayServcie(Crossways crossways) {

        return trackingCrossingTimeServiceDao.InsertNewCrossingTime(crossways);

    }

    public void DeleteCrosswayByIdService(int id) {
        trackingCrossingTimeServiceDao.DeleteCrossingWayById(id);
    }

    /**
     * Returns the DAO's ArrayList as is; the service makes no copy, so changes by the caller touch
     * the same list object.
     */
    public ArrayList<Crossways> GetAllCrosswaysServcie() {
        return trackingCrossingTimeServiceDao.GetAllCrosswayDao();
    }

    public int RowCountCrossingWayService() {
        return trackingCrossingTimeServiceDao.getRowCountCrossingway();
    }

}
