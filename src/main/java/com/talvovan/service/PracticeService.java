/*
 * Stores driving-test questions in a shared SQLite table t_practice, and keeps each user's
 * answers, favourites and wrong-answer marks in tables whose names are built from the user id.
 * Each question becomes one row, with its resource and answer lists held as JSON text. fromCusor
 * turns query rows back into PracticeRes objects, and the joins with the user's answer and
 * favourite tables give each question its saved choice and favourite flag. The ordered, chapter
 * and special queries page with SQL LIMIT offset,count and match rows whose cityId is "0", the
 * given city or the given province. Static methods fill the main table from a gzipped database in
 * the assets, or fetch pages of questions from the server and write them into a copied database. A
 * separate table, t_practice_count, holds per-user progress totals.
 */
package com.talvovan.service;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvovan.app.AppConfig;
import com.talvovan.db.UserPracticeTotal;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.OrderPracticeReq;
import com.talvovan.http.data.res.imitate.PracticePageRes;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.util.DBHelper;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.FileUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Instances work on the database returned by DBHelper.getDB(). The user constructor must run
 * before any method that names the answer, store or error tables, because only it sets those names
 * and creates the tables.
 */
public class PracticeService {

    /**
     * initChinaDriverPractice writes the literal 1 under a preference key spelled like this
     * constant once an import completes.
     */
    public static final int PRACTICE_DEFAULT_VERSION = 1;

    private static final String TAG = "PracticeService";
    /**
     * Answer table name, built per user and optionally per subject and practice type; its rows
     * pair a questionId with the chosen checkIds.
     */
    private String mAnswerTabName;
    /**
     * Favourite table name, built from the user id only, so one user's favourites are shared
     * across subjects and practice types.
     */
    private String mStoreTabName;
    /**
     * Wrong-answer table name, built from the user id only.
     */
    private String mErrorTabName;
    /**
     * Taken once per instance, when the object is built.
     */
    private SQLiteDatabase mDb = DBHelper.getDB();
    /**
     * Turns the resource and answer lists into JSON on insert, and back into lists in fromCusor.
     */
    private Gson mGson = new Gson();
    /**
     * Shared instance used by the static import and download methods; initChinaDriverPractice sets
     * it back to null when its import finishes.
     */
    private static PracticeService mPracticeService;

    /**
     * Second database, opened from a copied file: the static import reads questions from it, and
     * downloaded questions are written into it.
     */
    SQLiteDatabase mTestDb;

    /**
     * Leaves the three table names null, so this instance only suits calls that touch t_practice
     * or mTestDb, as the static methods do.
     */
    public PracticeService() {
        super();
    }

    /**
     * Example: userId 42, subjectType 1 and practiceType -1 give "t_answer_42_1", "t_store_42" and
     * "t_error_42"; a -1 leaves its suffix off. A null userId puts the text "null" into each name.
     * The tables are created at once so later queries can join them.
     */
    public PracticeService(Long userId, int subjectType, int practiceType) {
        mAnswerTabName = "t_answer_" + userId;  //记录答案
        if (subjectType != -1) {
            mAnswerTabName += "_" + subjectType;
        }
        if (practiceType != -1) {
            mAnswerTabName += "_" + practiceType;
        }
        mStoreTabName = "t_store_" + userId;    //记录收藏
        mErrorTabName = "t_error_" + userId;    //记录答错
        SysLog.d(TAG, "模拟考试数据库名:" + mAnswerTabName);
        SysLog.d(TAG, "模拟考试数据库名:" + mStoreTabName);
        SysLog.d(TAG, "模拟考试数据库名:" + mErrorTabName);
        createUserDb();
    }

    /**
     * 添加一条考题
     *
     * @param practice    考题实体
     * @param subjectType 科目
     * @return
     */
    public boolean addPractice(final PracticeRes practice, int subjectType) {
        // Writes to the main database obtained from DBHelper.
        return addPractice(practice, subjectType, mDb);
    }

    /**
     * 添加一条考题
     *
     * @param practice     考题
     * @param subjectType  考试类型
     * @param database     数据库
     * @return             结果
     */
    public boolean addPractice(final PracticeRes practice, int subjectType, SQLiteDatabase database) {
        // A question without its baseQuestionVO is not stored and reports false.
        if (practice == null || practice.baseQuestionVO == null) {
            return false;
        }
        PracticeRes.BaseQuestionVO baseQuestionVO = practice.baseQuestionVO;
        String questionId = Long.toString(baseQuestionVO.questionId);
        String subject = Integer.toString(subjectType);
        String answerTypeCode = baseQuestionVO.answerTypeCode;
        String answerTypeName = baseQuestionVO.answerTypeName;
        String typeCode = baseQuestionVO.typeCode;
        String chapterCode = baseQuestionVO.chapterCode;
        String chapterName = baseQuestionVO.chapterName;
        String questionTitle = baseQuestionVO.questionTitle;
        String knowledgeAnalysis = baseQuestionVO.knowledgeAnalysis;
        String knowledgePoint = baseQuestionVO.knowledgePoint;
        String remark = baseQuestionVO.remark;
        // Each list is kept as JSON text in a single column; fromCusor parses it back with a
        // matching TypeToken.
        String resourseVOList = mGson.toJson(baseQuestionVO.resourseVOList);
        String answersVO = mGson.toJson(practice.answersVO);
        String cityId = baseQuestionVO.cityId;
        // Every value is bound as a string, so numeric fields such as seqNo and version are
        // converted here.
        String seqNo = Integer.toString(baseQuestionVO.seqNo);
        String version = Integer.toString(baseQuestionVO.version);
        try {
            // The column list and bindArgs must stay in the same order, with sixteen placeholders
            // for sixteen values.
            String sql = "INSERT INTO t_practice(questionId,subjectType,answerTypeCode,answerTypeName,typeCode,chapterCode,chapterName,questionTitle,knowledgeAnalysis,knowledgePoint,remark,resourseVOList,answersVO,cityId,seqNo,version) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            String[] bindArgs = new String[]{questionId, subject, answerTypeCode, answerTypeName, typeCode, chapterCode, chapterName, questionTitle, knowledgeAnalysis, knowledgePoint, remark, resourseVOList, answersVO, cityId, seqNo, version};
            database.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            // 问题已存在，更新
            Log.w(TAG, baseQuestionVO.questionId + "-->" + e.getMessage());
            // When the insert throws, the row with this questionId and cityId is deleted from the
            // same database and the question is inserted again there. The method
            // then returns false even if that second insert works.
            database.execSQL("DELETE FROM t_practice WHERE questionId=? AND cityId=?;", new String[]{questionId, cityId});
            addPractice(practice, subjectType, database);
            return false;
        }
        return true;
    }

    /**
     * 添加一批考题
     *
     * @param practices   考题实体
     * @param subjectType 科目
     * @return
     */
    public boolean addPractice(List<PracticeRes> practices, int subjectType) {
        // Results of the single inserts are ignored, so this returns true whenever the loop ends;
        // a null list throws NullPointerException.
        for (PracticeRes practice : practices) {
            addPractice(practice, subjectType);
        }
        return true;
    }


    /**
     * 根据questionId删除一个考题
     *
     * @param questionId 考题ID
     * @param cityCode   城市ID
     * @return 结果
     */
    @Deprecated
    public boolean deletePractice(long questionId, String cityCode) {
        // Removes only the row for this question under this cityId; rows with the same id under
        // other cities stay.
        String sql = "DELETE FROM t_practice WHERE questionId=? AND cityId=?;";
        String[] bindArgs = new String[]{Long.toString(questionId), cityCode};
        mDb.execSQL(sql, bindArgs);
        return true;
    }

    /**
     * 删除全部考题
     *
     * @return 结果
     */
    public boolean deletePractice() {
        SysLog.d(TAG, "deletePractice");
        // Clears every question of every subject and city, but leaves the per-user answer,
        // favourite and error tables as they are.
        String sql = "DELETE FROM t_practice;";
        String[] bindArgs = new String[]{};
        mDb.execSQL(sql, bindArgs);
        return true;
    }

    /**
     * 根据questionId获取一个考题
     *
     * @return 结果
     */
    @Deprecated
    public PracticeRes getPractice(long questionId, int subjectType) {
        // Only logs; returns null whatever the arguments.
        SysLog.d(TAG, "getImitate(questionId:" + questionId + ",subjectType:" + subjectType + ")");
        return null;
    }

    /**
     * 根据questionId获取考题，现返回空列表
     *
     * @param ids questionId
     * @return 结果
     */
    @Deprecated
    public List<PracticeRes> getPracticeRandom(int ids[]) {
        SysLog.d(TAG, "getPracticeRandom(ids)");
        List<PracticeRes> ret = new ArrayList<PracticeRes>();
        return ret;
    }

    /**
     * 根据　开始进行　 获取列表考题
     *
     * @param subjectType 科目
     * @param pageNo      第几页
     * @param pageSize    页面大小
     * @return 结果
     */
    public List<PracticeRes> getPracticeOrder(int subjectType, int pageNo, int pageSize, String cityId, String provinceId) {
        SysLog.d(TAG, "getPracticeOrder(subjectType:" + subjectType + ",pageNo:" + pageNo + ",pageSize:" + pageSize + ",cityId:" + cityId + ",provinceId:" + provinceId + ")");
        List<PracticeRes> ret = null;
        // pageNo is bound as the LIMIT offset in rows, not as a page index: pageNo 20 with
        // pageSize 10 returns rows 21 to 30 in questionId order. The LEFT JOINs keep questions
        // that have no saved answer or favourite, and leave checkIds and isStore null for them.
        // Binding "0" with the city and province makes national questions appear alongside local
        // ones.
        Cursor cursor = mDb.rawQuery("SELECT * FROM t_practice " +
                "LEFT JOIN " + mAnswerTabName + " ON t_practice.questionId = " + mAnswerTabName + ".questionId " +
                "LEFT JOIN " + mStoreTabName + " ON t_practice.questionId = " + mStoreTabName + ".questionId " +
                "WHERE t_practice.subjectType=? AND t_practice.cityId IN(?,?,?) ORDER BY questionId LIMIT ?,?;",
                new String[]{Integer.toString(subjectType), "0", cityId, provinceId, Integer.toString(pageNo), Integer.toString(pageSize)});
        // fromCusor closes the cursor and returns null, not an empty list, when no row matches,
        // and that null is passed on to the caller.
        if (cursor != null) {
            ret = fromCusor(cursor);
        }
        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }

    /**
     * 获得题库版本
     * @param subjectType   科目
     * @param cityId        地区id
     * @param provinceId    省id
     * @return
     */
    public int getVersion(int subjectType, String cityId, String provinceId) {
        int ret = 0;
        // Takes the largest version among the matching rows under the alias total; for example,
        // rows with versions 3 and 5 give 5, and no matching row leaves 0.
        Cursor cursor = mDb.rawQuery("SELECT version AS total FROM t_practice WHERE subjectType=? AND cityId IN(?,?,?) ORDER BY version DESC LIMIT 1",
                new String[]{Integer.toString(subjectType), "0", cityId, provinceId});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 返回题目总数
     * @param subjectType   科目
     * @param chapterCode   章
     * @param typeCode      类别
     * @param cityId        地区id
     * @param provinceId    省id
     * @return
     */
    public int getDownSize(int subjectType, int chapterCode, int typeCode, String cityId, String provinceId) {
        // Stays 0 when the query yields no row.
        int ret = 0;
        Cursor cursor = null;
        // -1 means "not given": a chapter code wins over a type code, and with both at -1 every
        // question of the subject and area is counted. typeCode holds comma-separated codes, and
        // the four LIKE patterns match the code alone, first, in the middle or last; for 5 they
        // match "5", "5,7", "3,5,7" and "3,5", but not "15" or "3,15".
        if (chapterCode != -1) {
            // 返回特定章节的下载数量
            cursor = mDb.rawQuery("SELECT COUNT(*) AS total FROM t_practice WHERE subjectType=? AND chapterCode =?  AND cityId IN(?,?,?);",
                    new String[]{Integer.toString(subjectType), Integer.toString(chapterCode), "0", cityId, provinceId});
        } else if (typeCode != -1) {
            // 返回特定类别的下载数量
            cursor = mDb.rawQuery("SELECT COUNT(*) AS total FROM t_practice WHERE subjectType=? AND (typeCode like \"" +
                    typeCode + "\" or typeCode like \"" + typeCode + ",%\" or typeCode like \"%," + typeCode + ",%\" or typeCode like \"%," + typeCode + "\") " +
                    "AND cityId IN(?,?,?);",
                    new String[]{Integer.toString(subjectType), "0", cityId, provinceId});
        } else {
            // 返回整个下载数量
            cursor = mDb.rawQuery("SELECT COUNT(*) AS total FROM t_practice WHERE subjectType=? AND cityId IN(?,?,?);",
                    new String[]{Integer.toString(subjectType), "0", cityId, provinceId});
        }
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = cursor.getInt(cursor.getColumnIndex("total"));
                SysLog.d(TAG, "题总数查询：" + ret);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 根据章节  获得一个列表考题
     *
     * @param subjectType 科目
     * @param pageNo      第几页 【 前闭后闭】
     * @param pageSize    页面大小
     * @return 结果
     */
    public List<PracticeRes> getPracticeChapter(int subjectType, int chapterCode, int pageNo, int pageSize, String cityId, String provinceId) {
        SysLog.d(TAG, "getPracticeOrder(subjectType:" + subjectType + ",pageNo:" + pageNo + ",pageSize:" + pageSize + ",cityId:" + cityId + ",provinceId:" + provinceId + ")");
        // Same paging, joins and area rule as getPracticeOrder, narrowed to one chapterCode.
        List<PracticeRes> ret = null;
        // 按章节来访问考题
        Cursor cursor = mDb.rawQuery("SELECT * FROM t_practice " +
                        "LEFT JOIN " + mAnswerTabName + " ON t_practice.questionId = " + mAnswerTabName + ".questionId " +
                        "LEFT JOIN " + mStoreTabName + " ON t_practice.questionId = " + mStoreTabName + ".questionId " +
                        "WHERE t_practice.subjectType=? AND chapterCode =? AND t_practice.cityId IN(?,?,?) ORDER BY questionId LIMIT ?,?;",
                new String[]{Integer.toString(subjectType), Integer.toString(chapterCode), "0", cityId, provinceId, Integer.toString(pageNo), Integer.toString(pageSize)});
        if (cursor != null) {
            ret = fromCusor(cursor);
        }
        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }

    /**
     * 根据专项练习  获得一个列表考题
     *
     * @param subjectType 科目
     * @param specialId      专项练习id
     * @param pageNo      第几页 【 前闭后闭】
     * @param pageSize    页面大小
     * @return 结果
     */
    public List<PracticeRes> getPracticeSpecial(int subjectType, int specialId, int pageNo, int pageSize, String cityId, String provinceId) {
        SysLog.d(TAG, "getPracticeSpecial(subjectType:" + subjectType + ",specialId:" + specialId + ",pageNo:" + pageNo + ",pageSize:" + pageSize + ",cityId:" + cityId + ",provinceId:" + provinceId + ")");
        List<PracticeRes> ret = null;
        // specialId is compared with the comma-separated typeCode through the same four LIKE
        // patterns as getDownSize, so a row coded "2,9" appears for specialId 2 and for 9. The id
        // is an int pasted into the SQL text, not bound.
        Cursor cursor = mDb.rawQuery("SELECT * FROM t_practice " +
                "LEFT JOIN " + mAnswerTabName + " ON t_practice.questionId = " + mAnswerTabName + ".questionId " +
                "LEFT JOIN " + mStoreTabName + " ON t_practice.questionId = " + mStoreTabName + ".questionId " +
                "WHERE t_practice.subjectType=? AND (typeCode like \"" +
                specialId + "\" or typeCode like \"" + specialId + ",%\" or typeCode like \"%," + specialId + ",%\" or typeCode like \"%," + specialId + "\") " +
                "AND t_practice.cityId IN(?,?,?) ORDER BY questionId LIMIT ?,?;",
                new String[]{Integer.toString(subjectType), "0", cityId, provinceId, Integer.toString(pageNo), Integer.toString(pageSize)});
        if (cursor != null) {
            ret = fromCusor(cursor);
        }
        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }

    /**
     * 获取列表考题,错题本模式
     *
     * @param subjectType 科目
     * @param pageNo      第几页
     * @param pageSize    页面大小
     * @return 结果
     */
    public List<PracticeRes> getPracticeError(int subjectType, int pageNo, int pageSize) {
        SysLog.d(TAG, "getPracticeError(subjectType:" + subjectType + ",pageNo:" + pageNo + ",pageSize:" + pageSize + ")");
        List<PracticeRes> ret = null;
        // Only rows whose error-table isError equals the string "true", as written by saveError,
        // pass the filter, so this pages through the user's wrong questions. No city filter
        // applies here.
        Cursor cursor = mDb.rawQuery("SELECT * FROM t_practice " +
                "LEFT JOIN " + mAnswerTabName + " ON t_practice.questionId = " + mAnswerTabName + ".questionId " +
                "LEFT JOIN " + mStoreTabName + " ON t_practice.questionId = " + mStoreTabName + ".questionId " +
                "LEFT JOIN " + mErrorTabName + " ON t_practice.questionId = " + mErrorTabName + ".questionId " +
                "WHERE t_practice.subjectType=? AND isError = ? ORDER BY questionId LIMIT ?,?;",
                new String[]{Integer.toString(subjectType), Boolean.toString(true), Integer.toString(pageNo), Integer.toString(pageSize)});
        if (cursor != null) {
            ret = fromCusor(cursor);
        }
        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }

    /**
     * 获取列表考题,收藏夹
     *
     * @param subjectType 科目
     * @param pageNo      第几页
     * @param pageSize    页面大小
     * @return 结果
     */
    public List<PracticeRes> getPracticeStore(int subjectType, int pageNo, int pageSize) {
        SysLog.d(TAG, "getPracticeStore(subjectType:" + subjectType + ",pageNo:" + pageNo + ",pageSize:" + pageSize + ")");
        List<PracticeRes> ret = null;
        // Keeps only rows whose isStore equals the string "true" written by saveStore; like the
        // error list, it applies no city filter.
        Cursor cursor = mDb.rawQuery("SELECT * FROM t_practice " +
                "LEFT JOIN " + mAnswerTabName + " ON t_practice.questionId = " + mAnswerTabName + ".questionId " +
                "LEFT JOIN " + mStoreTabName + " ON t_practice.questionId = " + mStoreTabName + ".questionId " +
                "WHERE t_practice.subjectType=? AND isStore =? ORDER BY questionId LIMIT ?,?;", new String[]{Integer.toString(subjectType), Boolean.toString(true), Integer.toString(pageNo), Integer.toString(pageSize)});
        if (cursor != null) {
            ret = fromCusor(cursor);
        }
        if (ret != null) {
            return ret;
        } else {
            return null;
        }
    }


    /**
     * 根据questionId收藏考题
     *
     * @param questionId 考题ID
     * @return 结果
     */
    public boolean saveStore(long questionId, boolean isStore) {
        // questionId is the favourite table's primary key, so favouriting a question twice throws,
        // and that is reported as false. Unfavouriting deletes without checking and returns true
        // even when no row existed.
        if (isStore) {
            String sql = "INSERT INTO " + mStoreTabName + "(questionId,isStore)values(?,?)";
            String[] bindArgs = new String[]{Long.toString(questionId), Boolean.toString(isStore)};
            try {
                mDb.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                return false;
            }
        } else {
            String sql = "DELETE FROM " + mStoreTabName + " WHERE questionId = ?";
            String[] bindArgs = new String[]{Long.toString(questionId)};
            mDb.execSQL(sql, bindArgs);
        }
        return true;
    }

    /**
     * 根据questionId错题保存
     *
     * @param questionId 考题ID
     * @return 结果
     */
    public boolean saveError(long questionId, boolean isError) {
        // Same rules as saveStore, applied to the wrong-answer table: a repeated mark reports
        // false, and removal always reports true.
        if (isError) {
            String sql = "INSERT INTO " + mErrorTabName + "(questionId,isError)values(?,?)";
            String[] bindArgs = new String[]{Long.toString(questionId), Boolean.toString(isError)};
            try {
                mDb.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                return false;
            }
        } else {
            String sql = "DELETE FROM " + mErrorTabName + " WHERE questionId = ?";
            String[] bindArgs = new String[]{Long.toString(questionId)};
            mDb.execSQL(sql, bindArgs);
        }
        return true;
    }

    /**
     * 根据questionId答案保存
     *
     * @param questionId 考题ID
     * @param answer     答案
     * @return 结果
     */
    public boolean saveAnswer(long questionId, String answer) {
        // Tries an insert and falls back to an update when the primary key already exists, so the
        // newest answer replaces the old one. For example, saving "A" and then "B" for question 7
        // leaves one row with checkIds "B". An exception from the UPDATE propagates to the caller.
        try {
            String sql = "INSERT INTO " + mAnswerTabName + "(questionId,checkIds)values(?,?)";
            String[] bindArgs = new String[]{Long.toString(questionId), answer};
            mDb.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            String sql = "UPDATE " + mAnswerTabName + " SET checkIds = ? WHERE questionId = ?";
            String[] bindArgs = new String[]{answer, Long.toString(questionId)};
            mDb.execSQL(sql, bindArgs);
        }
        return true;
    }

    /**
     * 清空答案
     *
     * @return 结果
     */
    public boolean clearAnswer() {
        // Empties only this instance's answer table, for one user, subject and practice type;
        // favourites and error marks stay.
        String sql = "DELETE FROM " + mAnswerTabName + ";";
        String[] bindArgs = new String[]{};
        mDb.execSQL(sql, bindArgs);
        return true;
    }

    /**
     * 获取随机考题，现返回空列表
     *
     * @param pageNo   第几页
     * @param pageSize 页面大小
     * @param tag      标签
     * @return 结果
     */
    public List<PracticeRes> getImitate(int pageNo, int pageSize, int tag) {
        SysLog.d(TAG, "getImitate(pageNo:" + pageNo + ",pageSize:" + pageSize + ",tag:" + tag + ")");
        List<PracticeRes> ret = new ArrayList<PracticeRes>();
        return ret;
    }

    /**
     * 将查询结果转换为实体
     *
     * @param cursor 游标
     * @return 结果
     */
    private List<PracticeRes> fromCusor(Cursor cursor) {
        // Returns null for a null or empty cursor, otherwise one PracticeRes per row; any non-null
        // cursor is closed before returning.
        List<PracticeRes> ret = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = new ArrayList<PracticeRes>(cursor.getCount());
                do {
                    PracticeRes practice = new PracticeRes();
                    practice.baseQuestionVO = practice.getBaseQuestionVO();
                    PracticeRes.BaseQuestionVO baseQuestionVO = practice.baseQuestionVO;
                    // Column 0 is taken as the question id, which relies on t_practice, listed
                    // first in every query here, having questionId as its first column.
                    baseQuestionVO.questionId = cursor.getLong(0);
                    baseQuestionVO.answerTypeCode = cursor.getString(cursor.getColumnIndex("answerTypeCode"));
                    baseQuestionVO.questionTitle = cursor.getString(cursor.getColumnIndex("questionTitle"));
                    baseQuestionVO.chapterCode = cursor.getString(cursor.getColumnIndex("chapterCode"));
                    baseQuestionVO.chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
                    baseQuestionVO.answerTypeCode = cursor.getString(cursor.getColumnIndex("answerTypeCode"));
                    baseQuestionVO.answerTypeName = cursor.getString(cursor.getColumnIndex("answerTypeName"));
                    baseQuestionVO.knowledgePoint = cursor.getString(cursor.getColumnIndex("knowledgePoint"));
                    baseQuestionVO.knowledgeAnalysis = cursor.getString(cursor.getColumnIndex("knowledgeAnalysis"));
                    baseQuestionVO.remark = cursor.getString(cursor.getColumnIndex("remark"));
                    baseQuestionVO.typeCode = cursor.getString(cursor.getColumnIndex("typeCode"));
                    // The import query in initChinaDriverPractice selects t_practice alone, so
                    // these joined columns can be missing (index -1) and are then skipped. When a
                    // column is present but null from a LEFT JOIN, Boolean.valueOf gives false.
                    int isStoreIndex = cursor.getColumnIndex("isStore");
                    if (isStoreIndex != -1) {
                        practice.favorite = Boolean.valueOf(cursor.getString(isStoreIndex));
                    }
                    int answerIdsIndex = cursor.getColumnIndex("checkIds");
                    if (answerIdsIndex != -1) {
                        practice.answerIds = cursor.getString(answerIdsIndex);
                    }
                    baseQuestionVO.cityId = cursor.getString(cursor.getColumnIndex("cityId"));
                    baseQuestionVO.seqNo = cursor.getInt(cursor.getColumnIndex("seqNo"));
                    baseQuestionVO.version = cursor.getInt(cursor.getColumnIndex("version"));
                    // Rebuilds the lists from the JSON text that addPractice stored.
                    baseQuestionVO.resourseVOList = mGson.fromJson(cursor.getString(cursor.getColumnIndex("resourseVOList")), new TypeToken<List<PracticeRes.BaseQuestionResourseVO>>() {
                    }.getType());
                    practice.answersVO = mGson.fromJson(cursor.getString(cursor.getColumnIndex("answersVO")), new TypeToken<List<PracticeRes.AnswersVO>>() {
                    }.getType());
                    // Keeping the stored subject type on the object lets the import reinsert each
                    // row under its own subject.
                    practice.subjectType = cursor.getInt(cursor.getColumnIndex("subjectType"));
                    ret.add(practice);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 创建用户数据库
     */
    private void createUserDb() {
        // questionId is the primary key in all three tables, which is what the insert-then-catch
        // logic in saveStore, saveError and saveAnswer depends on. "if not exists" lets the
        // constructor run again for the same user without error.
        String sql = "create table if not exists " + mAnswerTabName + "(questionId INT PRIMARY KEY,checkIds);";
        mDb.execSQL(sql);
        sql = "create table if not exists " + mStoreTabName + "(questionId INT PRIMARY KEY,isStore);";
        mDb.execSQL(sql);
        sql = "create table if not exists " + mErrorTabName + "(questionId INT PRIMARY KEY,isError);";
        mDb.execSQL(sql);
    }


    /**
     * 获取记录
     */
    public UserPracticeTotal getUserTotal(long userId, int subjectType, int practiceType, int chapterId) {
        // The four values together pick one progress row; a null result tells updateUserTotal to
        // insert instead of update.
        String sql = "SELECT * FROM t_practice_count WHERE userId = ? AND subjectType=? AND practiceType=? AND chapterId=? limit 1;";
        Cursor total = mDb.rawQuery(sql,
                new String[]{Long.toString(userId), Integer.toString(subjectType), Integer.toString(practiceType), Integer.toString(chapterId)});
        UserPracticeTotal userPracticeTotal = null;
        if (total != null) {
            if (total.moveToNext()) {
                userPracticeTotal = new UserPracticeTotal();
                userPracticeTotal.userId = total.getLong(total.getColumnIndex("userId"));
                userPracticeTotal.subjectType = (total.getInt(total.getColumnIndex("subjectType")));
                userPracticeTotal.practiceType = (total.getInt(total.getColumnIndex("practiceType")));
                userPracticeTotal.chapterId = (total.getInt(total.getColumnIndex("chapterId")));
                userPracticeTotal.downSize = (total.getInt(total.getColumnIndex("downSize")));
                userPracticeTotal.lastPosition = (total.getInt(total.getColumnIndex("lastPosition")));
                userPracticeTotal.practiceTotal = (total.getInt(total.getColumnIndex("practiceTotal")));
                userPracticeTotal.score = (total.getInt(total.getColumnIndex("score")));
                userPracticeTotal.errorCount = (total.getInt(total.getColumnIndex("errorCount")));
                userPracticeTotal.okCount = (total.getInt(total.getColumnIndex("okCount")));
                userPracticeTotal.countTime = (total.getLong(total.getColumnIndex("countTime")));
                userPracticeTotal.startTime = (total.getLong(total.getColumnIndex("startTime")));
                userPracticeTotal.endTime = (total.getLong(total.getColumnIndex("endTime")));
            }
            total.close();
        }
        return userPracticeTotal;
    }

    /**
     * 添加考题成绩
     *
     * @param userPracticeTotal
     */
    private void addUserTotal(UserPracticeTotal userPracticeTotal) {
        // All thirteen values are bound as strings in the same order as the column list.
        String sql = "INSERT INTO t_practice_count(userId,subjectType,practiceType,chapterId,downSize,lastPosition,practiceTotal,score,errorCount,okCount,countTime,startTime,endTime)values(?,?,?,?,?,?,?,?,?,?,?,?,?);";
        String[] bindArgs = new String[]{Long.toString(userPracticeTotal.userId),
                Integer.toString(userPracticeTotal.subjectType),
                Integer.toString(userPracticeTotal.practiceType),
                Integer.toString(userPracticeTotal.chapterId),
                Integer.toString(userPracticeTotal.downSize),
                Integer.toString(userPracticeTotal.lastPosition),
                Integer.toString(userPracticeTotal.practiceTotal),
                Integer.toString(userPracticeTotal.score),
                Integer.toString(userPracticeTotal.errorCount),
                Integer.toString(userPracticeTotal.okCount),
                Long.toString(userPracticeTotal.countTime),
                Long.toString(userPracticeTotal.startTime),
                Long.toString(userPracticeTotal.endTime)};
        mDb.execSQL(sql, bindArgs);
    }

    /**
     * 更新考题成绩，没有就添加
     *
     * @param userPracticeTotal
     */
    public void updateUserTotal(UserPracticeTotal userPracticeTotal) {
        // Reads before writing: with no row for the four key values it inserts, otherwise it
        // overwrites the row. The key fields appear in both SET and WHERE with the same values, so
        // the key itself never changes.
        UserPracticeTotal practiceTotal = getUserTotal(userPracticeTotal.userId, userPracticeTotal.subjectType,
                userPracticeTotal.practiceType, userPracticeTotal.chapterId);
        if (practiceTotal == null) {
            addUserTotal(userPracticeTotal);
        } else {
            String sql = "UPDATE t_practice_count SET subjectType=?,practiceType=?,chapterId=?,downSize=?,lastPosition=?," +
                    "practiceTotal=?,score=?,errorCount=?,okCount=?,countTime=?,startTime=?,endTime=?" +
                    "WHERE userId=? AND subjectType=? AND practiceType=? AND chapterId=?;";
            String[] bindArgs = new String[]{
                    Integer.toString(userPracticeTotal.subjectType),
                    Integer.toString(userPracticeTotal.practiceType),
                    Integer.toString(userPracticeTotal.chapterId),
                    Integer.toString(userPracticeTotal.downSize),
                    Integer.toString(userPracticeTotal.lastPosition),
                    Integer.toString(userPracticeTotal.practiceTotal),
                    Integer.toString(userPracticeTotal.score),
                    Integer.toString(userPracticeTotal.errorCount),
                    Integer.toString(userPracticeTotal.okCount),
                    Long.toString(userPracticeTotal.countTime),
                    Long.toString(userPracticeTotal.startTime),
                    Long.toString(userPracticeTotal.endTime),
                    Long.toString(userPracticeTotal.userId),
                    Integer.toString(userPracticeTotal.subjectType),
                    Integer.toString(userPracticeTotal.practiceType),
                    Integer.toString(userPracticeTotal.chapterId)};
            mDb.execSQL(sql, bindArgs);
        }
    }

    public static void initChinaDriverPractice() {
        // Reuses the shared instance or builds one without user tables, which is enough for
        // addPractice and fromCusor.
        if (mPracticeService == null) {
            mPracticeService = new PracticeService();
        }
        // The asset is copied to a real file first, so uncompressGzip can read it through a
        // FileInputStream.
        final File tempFile = new File(AppConfig.getInstance().getFilesDir(), "test_db.gdb");
        File file;
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            InputStream is = AppConfig.getInstance().getAssets().open("test_db.gdb");
            OutputStream outputStream = new FileOutputStream(tempFile);
            // Copies in 4 KB chunks until read returns -1 at the end of the asset.
            byte buffer[] = new byte[4 * 1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            is.close();

            file = new File(AppConfig.getInstance().getFilesDir(), "test_db.db");
            if (!file.exists()) {
                file.createNewFile();
            }
            // uncompressGzip logs its errors instead of throwing, so an empty output file is the
            // only failure signal checked here.
            mPracticeService.uncompressGzip(tempFile, file);

            if (file.length() == 0) {
                SysLog.e(TAG, "默认数据库解压失败!");
                return;
            }

            // Flag 0 is SQLiteDatabase.OPEN_READWRITE.
            mPracticeService.mTestDb = SQLiteDatabase.openDatabase(file.toString(), null, 0);

            List<PracticeRes> list;
            // Reads pages of 100 rows at offset page*pageSize and stops when a page comes back
            // shorter than 100. Example: 250 rows give pages of 100, 100 and 50, ending with page
            // 3 and count 250; exactly 200 rows need a third, empty page before the loop stops.
            int page = 0;
            int pageSize = 100;
            int count = 0;
            do {
                Cursor cursor = mPracticeService.mTestDb.rawQuery("SELECT * FROM t_practice LIMIT ?,?",
                        new String[]{Integer.toString(page * pageSize), Integer.toString(pageSize)});
                list = mPracticeService.fromCusor(cursor);
                // 无数据时返回空列表
                if (list == null) {
                    list = new ArrayList<PracticeRes>();
                }
                count += list.size();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    PracticeRes practice = list.get(i);
                    // Each row goes into the main database under its own subject type;
                    // addPractice's delete-and-reinsert handles questions that already exist.
                    mPracticeService.addPractice(practice, practice.subjectType);
                }
                page++;
            } while (list.size() == pageSize);
            // Written only after every page has been copied.
            SharedUtils.getDefault().putInt("PRACTICE_DEFAULT_VERSION", 1);
            SysLog.i(TAG, "题库初始化完成，共" + page + "页,总数:" + count);
            mPracticeService.mTestDb.close();
            // Clearing the shared instance makes the next import or download build a fresh one.
            mPracticeService = null;
        } catch (IOException e) {
            // A copy or open failure is logged and ends the import before the preference is
            // written.
            SysLog.printStackTrace(e);
            return;
        }
        // Both working files are removed once the import succeeds; the early return taken for an
        // empty unpacked file does not reach this.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the decompressed bytes of gzipFile into file, replacing its contents. Exceptions are
     * logged, not thrown, and each stream is closed in its own try inside finally, so a failure
     * closing one does not skip closing the other.
     */
    private void uncompressGzip(File gzipFile, File file) {
        GZIPInputStream in = null;
        OutputStream out = null;
        try {
            in = new GZIPInputStream(new FileInputStream(gzipFile));
            out = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (IOException e) {
            SysLog.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Copies the test_db.db asset into the FileUtils.getYzwPath() directory and opens the copy as
     * mTestDb; an IOException leaves mTestDb unset.
     */
    private void addChinaDriverPractice() {
        File file = new File(FileUtils.getYzwPath(), "test_db.db");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream is = AppConfig.getInstance().getAssets().open("test_db.db");
            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            is.close();
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            return;
        }

        mTestDb = SQLiteDatabase.openDatabase(file.toString(), null, 0);
    }

    /**
     * Downloaded questions go into mTestDb, not the main database. The copy is made and opened on
     * first use, and if that fails the batch is not written.
     */
    private void addChinaDriverPractice(List<PracticeRes> practices, int subjectType) {
        if (mTestDb == null) {
            addChinaDriverPractice();
        }
        if (mTestDb != null) {
            int size = practices.size();
            for (int i = 0; i < size; i++) {
                PracticeRes practice = practices.get(i);
                addPractice(practice, subjectType, mTestDb);
            }
        }
    }

    /**
     * Callbacks for getAllPractice: onFinish gets 200 after the last page, or otherwise the
     * failing task's id and error code.
     */
    public interface OnAllPracticeListener {
        public void onProgress(String message);

        public void onFinish(int code, String message);
    }

    /**
     * Subject codes and last page numbers that drive the download sequence in getAllPractice.
     */
    private static int SUBJECT_1 = 1;
    private static int SUBJECT_4 = 4;
    private static int SUBJECT_1_MAX = 18;
    private static int SUBJECT_4_MAX = 18;

    /**
     * Each call requests one page of 100 questions, and its callback starts the next request:
     * subject 1 pages 1 to 18, then subject 4 pages 1 to 18, then onFinish(200). Requests go out
     * one after another, but each page's database write runs on ExecutorsUtils while the next
     * request is already sent. sign is passed along unchanged.
     */
    public static void getAllPractice(final int subjectType, final int page, final String sign, final OnAllPracticeListener lsListener) {
        // The total shown is SUBJECT_1_MAX for both subjects; both limits are 18.
        SysLog.i(TAG, "获取科目 " + subjectType + " 第  " + page + " / " + SUBJECT_1_MAX + " 页");
        lsListener.onProgress("获取科目 " + subjectType + " 第  " + page + " / " + SUBJECT_1_MAX + " 页");
        OnHttpListener<PracticePageRes> listener = new OnHttpListener<PracticePageRes>() {
            long startTime;

            @Override
            public void onHttpStart(int nTaskID) {
                // startTime belongs to this page's listener, so each page logs its own duration.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onHttpFinish(int nTaskID) {
                SysLog.i(TAG, "正在获取科目" + subjectType + "题库(" + page + ")用时：" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onHttpResult(final PracticePageRes result, int nTaskID) {
                // A null or incomplete response writes nothing, but the code below still moves on
                // to the next page.
                if (result != null && result.questionInfo != null && result.questionInfo.result != null) {
                    if (mPracticeService == null) {
                        mPracticeService = new PracticeService();
                    }
                    // The database write runs on a background executor instead of the callback
                    // thread.
                    ExecutorsUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            mPracticeService.addChinaDriverPractice(result.questionInfo.result, subjectType);
                        }
                    });
                }
                // Example: subject 1 page 18 moves on to subject 4 page 1, and subject 4 page 18
                // ends the run. Any subject code other than 1 follows the subject 4 branch.
                if (subjectType == SUBJECT_1) {
                    if (page == SUBJECT_1_MAX) {
                        getAllPractice(SUBJECT_4, 1, sign, lsListener);
                    } else {
                        getAllPractice(subjectType, page + 1, sign, lsListener);
                    }
                } else {
                    if (page == SUBJECT_4_MAX) {
                        lsListener.onFinish(200, "获取服务器题库完成");
                        SysLog.i(TAG, "获取服务器题库完成");
                    } else {
                        getAllPractice(subjectType, page + 1, sign, lsListener);
                    }
                }
            }

            @Override
            public void onHttpFail(int nTaskID, String errorCode, int errorStatus) {
                SysLog.e(TAG, "获取题库失败了！！！(onHttpFail(int " + nTaskID + ", String " + errorCode + ", int " + errorStatus + "))");
                // For error code 13000, the page is skipped and the sequence moves on as it would
                // on success. Any other failure ends the download with its code and message.
                if (nTaskID == 13000) {
                    if (subjectType == SUBJECT_1) {
                        if (page == SUBJECT_1_MAX) {
                            getAllPractice(SUBJECT_4, 1, sign, lsListener);
                        } else {
                            getAllPractice(subjectType, page + 1, sign, lsListener);
                        }
                    } else {
                        if (page == SUBJECT_4_MAX) {
                            lsListener.onFinish(200, "获取服务器题库完成");
                            SysLog.e(TAG, "获取服务器题库完成");
                        } else {
                            getAllPractice(subjectType, page + 1, sign, lsListener);
                        }
                    }
                } else {
                    lsListener.onFinish(nTaskID, errorCode);
                }
            }
        };
        OrderPracticeReq req = new OrderPracticeReq();
        req.subjectCode = subjectType;
        req.pageNo = page;
        // Each request asks for 100 questions, and the city comes from LocationUtils rather than
        // from a parameter.
        req.pageSize = 100;
        req.sign = sign;
        req.cityId = LocationUtils.getDefault().getCityCode();
        HttpManager.instance().getOrderPractice(req, listener);
    }

}
