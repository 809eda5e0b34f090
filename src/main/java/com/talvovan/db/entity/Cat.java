package com.talvovan.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite 表 (print.db, 由 db/DBHelper 创建)
 */
@DatabaseTable
public class Cat {

    @DatabaseField(generatedId = true)
    public Integer id;
}
