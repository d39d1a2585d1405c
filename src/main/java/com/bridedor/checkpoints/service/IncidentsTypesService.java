/*
 * Holds incident types, each inserted as an id and a name, through an IncidentsTypesDao built from
 * the Context. Callers insert them, clear them, count or list them, map between id and name in
 * either direction, or test whether an id exists. Nothing is validated or changed on the way
 * through.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.IncidentsTypesDao;
import com.bridedor.checkpoints.model.IncidentsTypes;

import java.util.ArrayList;

public class IncidentsTypesService {
    private IncidentsTypesDao incidentsTypesDao;

    public IncidentsTypesService(Context context) {
        incidentsTypesDao = new IncidentsTypesDao(context);
    }

    /**
     * Inserts one type per call, so loading many means one call per id.
     */
    public void InsertIncidentsTypesService(int id, String name) {
        incidentsTypesDao.InsertIncidentsTypesDao(id, name);
    }

    public void DeleteIncidentsTypesServcie() {
        incidentsTypesDao.DeleteIncidentsTypesDao();
    }

    public int getRowCountIncidentsTypesService() {
        return incidentsTypesDao.getRowCount();
    }

    public String GetIncidentsTypeByIdServcie(int incident_type_id) {
        return incidentsTypesDao.GetIncidentsTypeByIdDao(incident_type_id);
    }

    public ArrayList<IncidentsTypes> GetAllIncidentsService() {

        return incidentsTypesDao.GetAllIncidentsDao();
    }

    public int GetIncidnetsIdByNameServcie(String name) {
        return incidentsTypesDao.GetIncidentIDByNameDao(name);
    }

    public boolean IncidentsIdExistServcie(int id) {
        return incidentsTypesDao.IncidentsIdExist(id);
    }
}
