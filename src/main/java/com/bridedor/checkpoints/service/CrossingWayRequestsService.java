/*
 * Keeps per-crossing-way request counts through a CrossingWayRequestsDao made from the Context:
 * callers insert a row for a crossing way id, set its count, read it back as a CrosswayRequests,
 * or clear them all.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CrossingWayRequestsDao;
import com.bridedor.checkpoints.model.CrosswayRequests;

public class CrossingWayRequestsService {
    private CrossingWayRequestsDao crossingWayRequestsDao;

    public CrossingWayRequestsService(Context context) {
        crossingWayRequestsDao = new CrossingWayRequestsDao(context);
    }

    /**
     * Takes the count to store, not an increment; the service does no arithmetic on it.
     */
    public void UpdateCrossingWayService(int CrossingWayID, int RequestsCount) {
        crossingWayRequestsDao.UpdateRequestCountDao(CrossingWayID, RequestsCount);
    }

    public CrosswayRequests GetCrossingWayRequestsCountService(int crossingWayID) {

        return crossingWayRequestsDao.GetCrosswayRequestsCountDao(crossingWayID);

    }

    public void DeleteCrossingWayRequestsService() {
        crossingWayRequestsDao.DeleteCrosswayRequestsDao();
    }

    public void InsertCrossingWayRequestsService(int id) {
        crossingWayRequestsDao.InsertCrosswayRequestsDao(id);
    }

}
