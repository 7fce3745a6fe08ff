/*
 * Defines the app_info.db database at version 1 and builds its schema when the file is first
 * created. The schema is a cache table of id and name, used by CacheUtils, plus the download and
 * download_type tables whose columns are spelled out in the SQL constants.
 */
package com.lorleria.qyuilib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    // 数据库名字
    private static final String DB_NAME = "app_info.db";
    // 数据库版本
    private static final int DB_VERSION = 1;

    // 下载表
    private static final String SQL_CREATE_DOWNLOAD_TABLE = "CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, createTime TEXT NOT NULL, userId TEXT NOT NULL, courseId TEXT NOT NULL, sectionId TEXT NOT NULL, typeOneId TEXT, typeTwoId TEXT, schedule INTEGER NOT NULL, total INTEGER NOT NULL, " +
            "courseImage TEXT, courseName TEXT, courseIntroduce TEXT, cachePath TEXT, teacherName TEXT, sectionName TEXT, downloadId TEXT, speed INTEGER, indentId TEXT, payTime TEXT, videoUrl TEXT, priceCommon TEXT, " +
            "priceVip TEXT, vipEndTime TEXT, courseCount INTEGER NOT NULL, studyCount INTEGER);";

    // 下载类型表
    private static final String SQL_CREATE_DOWNLOAD_TYPE_TABLE = "CREATE TABLE download_type (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, typeOneId TEXT, typeTwoId TEXT, typeOneName TEXT, typeTwoName TEXT );";

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The id and name columns here are the ones CacheUtils reads and writes by name.
        sqLiteDatabase.execSQL("CREATE TABLE cache(" +
                "id integer primary key autoincrement," +
                "name text)");

        // Each statement runs once, for a new database file only, so an existing install keeps
        // whatever columns it was first created with.
        sqLiteDatabase.execSQL(SQL_CREATE_DOWNLOAD_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_DOWNLOAD_TYPE_TABLE);
    }

    /**
     * onCreate runs only for a new database file, so a schema change reaches existing installs
     * only through this method, which at present changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
