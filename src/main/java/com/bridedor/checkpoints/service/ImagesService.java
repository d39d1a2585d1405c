/*
 * Routes image creation, lookup and deletion through an ImagesDao made from the Context; creating,
 * listing and deleting all take a type string, while GetImageBySelectID looks up by id alone and
 * returns one String.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.ImagesDao;
import com.bridedor.checkpoints.model.Images;

import java.util.ArrayList;

public class ImagesService {
    private ImagesDao imagesDao;

    public ImagesService(Context context) {
        imagesDao = new ImagesDao(context);
    }

    /**
     * The type string and the sort value are both passed through unchanged.
     */
    public void CreateImagesService(int id, String image, String thumb, int sort, String type) {
        imagesDao.CreateImagesRescource(id, image, thumb, sort, type);
    }

    public ArrayList<Images> GetAllImagesREsourceesServiceByID(int id, String type) {

        return imagesDao.GetImagesByID(id, type);
    }

    /**
     * Only the type is passed, so this call is scoped by type and takes no id.
     */
    public void DeleteAllImgesService(String type) {
        imagesDao.DeleteAllImages(type);
    }

    public String GetImageBySelectID(int id) {
        return imagesDao.GetImageBySelectID(id);
    }
}
