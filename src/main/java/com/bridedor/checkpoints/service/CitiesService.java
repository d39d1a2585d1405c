/*
 * Gives callers one CitiesDao, created from the Context, for loading, clearing and searching
 * cities, mapping between city names and ids, and setting each city's active flag. Every method
 * forwards to the DAO unchanged.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.CitiesDao;
import com.bridedor.checkpoints.model.Cities;

import java.util.ArrayList;
import java.util.List;

public class CitiesService {
    private CitiesDao citiesDao;

    public CitiesService(Context context) {

        citiesDao = new CitiesDao(context);
    }

    public ArrayList<Cities> GetAllCitiesService() {

        return citiesDao.GetAllCitiesDao();
    }

    public void CreateCiteisService(ArrayList<Cities> cities) {
        citiesDao.CreateCiteisDao(cities);
    }

    public void DeleteAllCitiesService() {
        citiesDao.DeleteAllCitiesDao();
    }

    /**
     * Takes only a name and returns whatever int the DAO resolves for it; the service adds no
     * fallback for an unknown name.
     */
    public int CitiesByName(String name) {

        return citiesDao.GetCityID(name);
    }

    public String GetCityNameByID(int id) {
        return citiesDao.GetCityName(id);
    }

    /**
     * Takes a bracketed id list such as "(3,7)", so several matching rows can come back.
     */
    public List<String> isActiveCityServcie(String cityIds) {
        return citiesDao.isActiveCity(cityIds);
    }

    /**
     * Arguments go flag first, then id, matching the DAO's parameter order; since both are ints,
     * swapping them compiles without error, so the order must be checked at each call.
     */
    public void UpdateisActiveCityServcie(int isactive, int id) {
        citiesDao.UpdateIsActvieCity(isactive, id);
    }

    /**
     * Takes no arguments, unlike UpdateisActiveCityServcie, so it cannot be limited to particular
     * ids.
     */
    public void UpdateSetAllCitiesActive() {
        citiesDao.UpdateSetAllCitiesActive();
    }

    /**
     * Filters cities by the given search text.
     */
    public ArrayList<Cities> GetCitiesByKeyword(String keyword) {
        return citiesDao.GetCitiesFromToDirections(keyword);
    }

    public int getRowCountCities() {
        return citiesDao.getRowCountCities();
    }

    public boolean CitiesExistIdService(int id) {
        return citiesDao.CitiesIdExist(id);
    }
}
