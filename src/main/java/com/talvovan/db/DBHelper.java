/*
 * ORMLite open helper for print.db that creates tables for Person, Cat and WeatherResponse when
 * the database is first made. Because the class is final and its constructor protected, only this
 * package can create it, as DBManager.init does.
 */
package com.talvovan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvovan.db.entity.Cat;
import com.talvovan.db.entity.Person;
import com.talvovan.http.data.res.WeatherResponse;
import com.talvovan.util.SysLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public final class DBHelper
    extends OrmLiteSqliteOpenHelper
{

    public static final String DB_NAME = "print.db";

    /**
     * onUpgrade does nothing, so raising this number leaves existing tables unchanged.
     */
    public static final int DB_VERSION = 3;

    protected DBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // A failure is logged and skips the remaining createTable calls; tables created before it
        // stay.
        try
        {
            TableUtils.createTable(connectionSource, Person.class);
            TableUtils.createTable(connectionSource, Cat.class);
            TableUtils.createTable(connectionSource, WeatherResponse.class);
        }
        catch (SQLException e)
        {
            SysLog.printStackTrace(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
    }
}
