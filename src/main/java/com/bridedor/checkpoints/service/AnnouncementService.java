/*
 * Thin layer over one AnnouncementDao, created from the Context handed to the constructor, through
 * which callers insert, read and clear announcements, mark them seen, and attach or fetch images
 * by id. Each method passes its arguments straight to the DAO and returns its result unchanged, so
 * nulls, empty lists and unknown ids behave however the DAO treats them.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.AnnouncementDao;
import com.bridedor.checkpoints.model.Announcement;
import com.bridedor.checkpoints.model.Images;

import java.util.ArrayList;

public class AnnouncementService {
    /**
     * Created once per service instance, so each service built from a Context holds its own DAO.
     */
    private AnnouncementDao announcementDao;

    public AnnouncementService(Context context) {
        announcementDao = new AnnouncementDao(context);
    }

    public void InsertAnnouncementService(ArrayList<Announcement> announcements) {
        announcementDao.InsertAnnouncementDao(announcements);
    }

    public ArrayList<Announcement> getAllAnnouncementService() {
        return announcementDao.getAllAnnouncement();
    }

    /**
     * Looks up seen state by the id given as a string, while marking as seen takes an int id.
     */
    public int getSeenService(String id) {
        return announcementDao.getStatusOfItemIfseenOrNotSeen(id);
    }

    public void UpdateSeenofItemServcie(int id) {
        announcementDao.UpdateSeenofItem(id);
    }

    public void DeleteAllAnnouncement() {
        announcementDao.DeleteAllTabel();
    }

    public void CreateAnnouncementImagesService(int id, String url) {
        announcementDao.CreateAnnouncementImagesDao(id, url);
    }
    public  ArrayList<Images> getAllAnnouncementImages(int id){
        return  announcementDao.GetAnnouncementImagesByID(id);
    }

}
