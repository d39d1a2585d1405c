/*
 * Passes news deletion, bulk creation and listing to a NewsDao built from the Context; creation
 * accepts any List, while reads come back as an ArrayList.
 */
package com.bridedor.checkpoints.service;

import android.content.Context;

import com.bridedor.checkpoints.dao.NewsDao;
import com.bridedor.checkpoints.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsService {

    private NewsDao newsDao;

    public NewsService(Context context) {
        newsDao = new NewsDao(context);
    }

    public void DeleteAllNewsService() {
        newsDao.DeleteAllNewsDao();
    }

    public void CreatNewsService(List<News> list) {
        newsDao.CreateNewsTransactionDao(list);
    }

    public ArrayList<News> GetAllNewsService() {
        return newsDao.GetAllNewsDao();
    }

}
