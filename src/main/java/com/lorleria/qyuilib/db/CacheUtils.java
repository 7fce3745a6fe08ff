/*
 * Keeps a list of name strings in the cache table of the database that SQLiteHelper creates, using
 * one writable handle that the constructor opens and every method shares until dbClose closes it.
 * add keeps each name unique by deleting its earlier rows before inserting it again, so the name
 * gets a new, higher id. The search methods read rows newest first by sorting on id descending,
 * and return each row as a map with the keys id and name.
 */
package com.lorleria.qyuilib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheUtils {
    private SQLiteHelper helper;
    /**
     * Opened once in the constructor; after dbClose, the methods below act on a closed handle.
     */
    private SQLiteDatabase db = null;
    private String t_name = "cache";

    public CacheUtils(Context context) {
        helper = new SQLiteHelper(context);
        db = helper.getWritableDatabase();
    }

    public void add(String name) {
        // searchByID matches on the name column, so this finds every row already holding the same
        // name. Example: with rows (2,a) and (5,a), add("a") deletes ids 5 and 2, then inserts one
        // row whose autoincrement id is higher than any used, so that row is first in searchAll.
        List<HashMap<String, String>> data = searchByID(name);
        if (data != null && data.size() > 0) {
            // 删除已有的同名记录，再重新插入
            for (int i = 0; i < data.size(); i++) {
                del(data.get(i).get("id"));
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            db.insert(t_name, null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("name", name);
            db.insert(t_name, null, values);
        }
    }

    public void del(String id) {
        // An id with no matching row deletes nothing.
        db.delete(t_name, "id=?", new String[]{id});
    }

    public void clearAlldata() {
        db.delete(t_name, null, null);
    }

    public List<HashMap<String, String>> searchByID(String id) {
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        // Despite the parameter name, the value is matched against the name column. An empty list,
        // never null, comes back when nothing matches.
        Cursor cursor = db.query(t_name, null, "name=?", new String[]{id}, null, null, "id desc");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // These column names must match the cache table built in SQLiteHelper.onCreate; the
            // integer id is read back as text.
            String _id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            map.put("id", _id);
            map.put("name", name);
            data.add(map);
        }
        cursor.close();
        return data;
    }

    public List<HashMap<String, String>> searchAll() {
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        Cursor cursor = db.query(t_name, null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            map.put("id", id);
            map.put("name", name);
            data.add(map);
        }
        cursor.close();
        return data;
    }

    /**
     * Unlike add, this does not remove other rows that already hold subname, so the same name can
     * end up on more than one row.
     */
    public void update(String id,String subname){
        ContentValues values = new ContentValues();
        values.put("name", subname);
        db.update(t_name, values, "id=?", new String[]{id});
    }

    public void dbClose() {
        db.close();
    }
}
