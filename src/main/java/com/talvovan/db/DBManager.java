/*
 * Process-wide holder for the ORMLite helper and the services built on it. init must run with the
 * Application before getCatService, which creates one CatService from the helper and returns that
 * same instance afterwards.
 */
package com.talvovan.db;

import android.app.Application;

import com.talvovan.db.service.CatService;

public final class DBManager
{
    private static DBManager mInstance;
    
    private CatService mCatService;
    
    private DBHelper mDBHelper;

    private DBManager()
    {
    }

    public static DBManager getDefault()
    {
        if (mInstance == null)
            mInstance = new DBManager();
        return mInstance;
    }

    public void init(Application application)
    {
        mDBHelper = new DBHelper(application);
    }

    /**
     * 猫服务
     */
    public synchronized CatService getCatService()
    {
        // If this runs before init, the CatService is built with a null helper and kept.
        if (mCatService == null)
            mCatService = new CatService(mDBHelper);
        return mCatService;
    }
    
}
