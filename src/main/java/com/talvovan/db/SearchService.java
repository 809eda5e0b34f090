/*
 * Stores recent place searches in table t_search_history through raw SQL on a plain
 * SQLiteDatabase. Adding a search first deletes rows with the same name and then inserts a new
 * one, so each name appears once and a repeated search moves to the top. getHistory reads the
 * newest five rows by id. An SQLException from any call is logged and swallowed, so callers see
 * null from getHistory or simply no change.
 */
package com.talvovan.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.services.help.Tip;
import com.talvovan.db.entity.SearchBean;
import com.talvovan.util.SysLog;

import java.util.ArrayList;
import java.util.List;

public class SearchService
{

    private final String TAG = "SearchService";

    /**
     * Uses the database from com.talvovan.util.DBHelper, not this package's ORMLite helper. It is
     * fetched when the service is constructed.
     */
    private SQLiteDatabase mDb = com.talvovan.util.DBHelper.getDB();

    public SearchService()
    {
    }

    public List<SearchBean> getHistory()
    {
        Cursor cursor = null;
        try
        {
            List<SearchBean> list = null;
            // Newest first by id, at most five rows. No rows gives an empty list, while a null
            // cursor or an SQLException gives null.
            cursor = mDb.rawQuery("SELECT * FROM t_search_history ORDER BY id DESC LIMIT 5;", new String[] {});
            if (cursor != null)
            {
                list = new ArrayList<SearchBean>();
                while (cursor.moveToNext())
                {
                    // Columns are looked up by name for each row; userId is stored but not read
                    // back.
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    SearchBean bean = new SearchBean();
                    bean.mName = name;
                    bean.mAddress = address;
                    bean.mLatitude = lat;
                    bean.mLongitude = lon;
                    list.add(bean);
                }
                return list;
            }
        } catch (SQLException e)
        {
            SysLog.printStackTrace(e);
        } finally
        {
            // Closed in finally, so the cursor is released on the exception path too.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public void deleteName(String name)
    {
        try
        {
            // Deletes every row with this exact name.
            mDb.execSQL("DELETE FROM t_search_history WHERE name=?;", new String[] {
                name
            });
        } catch (SQLException e)
        {
            SysLog.printStackTrace(e);
        }
    }

    public void clearAll()
    {
        try
        {
            mDb.execSQL("DELETE FROM t_search_history;");
        } catch (SQLException e)
        {
            SysLog.printStackTrace(e);
        }
    }

    public void addSearch(Tip tip)
    {
        SearchBean bean = new SearchBean();
        bean.mName = tip.getName();
        bean.mAddress = tip.getAddress();
        // Without a point the coordinates stay as SearchBean sets them; mUserId is not set on this
        // path either.
        if (tip.getPoint() != null)
        {
            bean.mLatitude = tip.getPoint().getLatitude();
            bean.mLongitude = tip.getPoint().getLongitude();
        }
        addSearch(bean);
    }

    public void addSearch(SearchBean bean)
    {
        // Runs outside the try and logs its own errors, so the insert still runs when the delete
        // fails.
        deleteName(bean.mName);
        try
        {
            // All values are bound as strings; the coordinates go in as Double.toString text, e.g.
            // 39.9 becomes "39.9".
            mDb.execSQL("INSERT INTO t_search_history(userId,name,address,lat,lon) VALUES(?,?,?,?,?)", new String[] {
                bean.mUserId, bean.mName, bean.mAddress, Double.toString(bean.mLatitude), Double.toString(bean.mLongitude)
            });
        } catch (SQLException e)
        {
            SysLog.printStackTrace(e);
        }
    }

}
