/*
 * Persists a Cat through ORMLite DAOs obtained from the helper, first with a plain create and then
 * with createIfNotExists.
 */
package com.talvovan.db.service;

import com.talvovan.db.DBHelper;
import com.talvovan.db.entity.Cat;
import com.talvovan.util.SysLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public class CatService {

	private DBHelper mDBHelper;

	public CatService(DBHelper dbHelper) {
		mDBHelper = dbHelper;
	}

	public void create(Cat cat) {

		// The runtime-exception DAO rethrows SQL failures unchecked, so errors from this insert
		// skip the catch below.
		RuntimeExceptionDao<Cat, Integer> runtimeExceptionDao = mDBHelper.getRuntimeExceptionDao(Cat.class);

		runtimeExceptionDao.create(cat);

		try {
			Dao<Cat, Integer> catDao = mDBHelper.getDao(Cat.class);

			catDao.createIfNotExists(cat);

		} catch (SQLException e) {
			SysLog.printStackTrace(e);
		}

	}

}
