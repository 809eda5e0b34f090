/*
 * Opens a single SQLite database, practice_db_2 at version 3, through a lazily created
 * SQLiteOpenHelper and caches one writable connection with write-ahead logging. The first call to
 * instance(Context), or to getDB(Context), fixes the context, and getDB() with no argument reuses
 * it. When the database is first created, three tables are built and two older database files are
 * deleted.
 */
package com.talvovan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    private static final int DB_VERSION = 3;
    private static final String DB_NAME_LAST = "practice_db";
    private static final String DB_NAME_LAST_1 = "practice_db_1";
    private static final String DB_NAME = "practice_db_2";

    private static DBHelper mDBHelper;
    private static SQLiteDatabase mDb;
    private static Context mContext;

    /**
     * Relies on mContext having been set by an earlier instance(Context) or getDB(Context) call;
     * before that it passes null along.
     */
    public static SQLiteDatabase getDB() {
        return DBHelper.getDB(mContext);
    }

    public static SQLiteDatabase getDB(Context context) {
        // Not synchronized, unlike instance(), so the connection is opened once per race winner
        // and WAL is enabled at that point only.
        if (mDb == null) {
            mDb = instance(context).getWritableDatabase();
            mDb.enableWriteAheadLogging();
        }
        return mDb;
    }

    public static synchronized DBHelper instance(Context context) {
        // Only the first caller's context is stored; contexts passed on later calls are ignored.
        if (mDBHelper == null) {
            mContext = context;
            mDBHelper = new DBHelper(mContext);
        }
        return mDBHelper;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Most columns have no declared type, so SQLite stores each value with whatever type it is
        // given; questionId is the primary key, so a second row with the same id is rejected on
        // plain insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_practice(" +
                "questionId INT PRIMARY KEY," +
                "subjectType," +
                "chapterCode," +
                "typeCode," +
                "answerTypeCode," +
                "answerTypeName," +
                "chapterName," +
                "questionTitle," +
                "knowledgeAnalysis," +
                "knowledgePoint," +
                "remark," +
                "resourseVOList," +
                "answersVO," +
                "cityId," +
                "seqNo," +
                "version);");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_practice_count(" +
                "userId," +
                "subjectType," +
                "practiceType," +
                "chapterId," +
                "downSize," +
                "lastPosition," +
                "practiceTotal," +
                "score," +
                "errorCount," +
                "okCount," +
                "countTime," +
                "startTime," +
                "endTime," +
                "cityId);");
        // AUTOINCREMENT gives each search-history row a new id that is never reused after
        // deletion.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_search_history(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId," +
                "name ," +
                "address," +
                "lat," +
                "lon);");

        // Runs only when practice_db_2 is first created, removing the earlier database files at
        // that moment.
        mContext.deleteDatabase(DB_NAME_LAST);
        mContext.deleteDatabase(DB_NAME_LAST_1);
    }

    /**
     * Empty, so raising DB_VERSION changes no schema; tables are created only in onCreate for a
     * database that does not yet exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
