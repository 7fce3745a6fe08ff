/*
 * Stores per-user video download records in a local SQLite database and answers the download
 * pages' questions about them. Two tables are used. The "download" table holds one row per
 * downloaded section, looked up by userId together with downloadId, courseId or sectionId. The
 * type table holds one row per first-level and second-level category pair. createCach inserts a
 * section row and then its category row, the update methods rewrite progress, course details or
 * VIP time, and the readers map rows back into entities. Live download state is never stored:
 * getStatus asks the Aliyun downloader by vid, and the finished and unfinished course lists are
 * built on that answer.
 */
package com.quadevan.artpainting.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorleria.qyuilib.db.SQLiteHelper;
import com.lorleria.qyuilib.util.AppUtil;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载缓存工具类
 */
public class DownloadCacheUtil {

    /**
     * The shared instance. It is volatile so that a thread taking the unsynchronized first check
     * in getInstence never sees a half-built object.
     */
    private static volatile DownloadCacheUtil instence;
    /**
     * Opens the schema that both tables live in. It is created once in the constructor and only
     * used there.
     */
    private SQLiteHelper helper;
    /**
     * The single writable handle that every query, insert, update and delete in this class goes
     * through.
     */
    private SQLiteDatabase db = null;
    /**
     * The application context rather than the caller's, so the long-lived singleton does not keep
     * an Activity reachable. getStatus passes it to the downloader provider.
     */
    private Context context;
    /**
     * Section-row table. getCourseSize, getScheduleTotal and getToalSpeed spell "download"
     * literally in raw SQL, so renaming this value means changing those strings too.
     */
    private String cache_name = "download";
    /**
     * Category table, written by createCacheType and read by isExitType, updateCacheType and
     * getCacheTypeList.
     */
    private String type_name = "download_type";

    /**
     * This is a lazily created singleton using double-checked locking on a volatile field. Only the
     * Context from the first call is used to open the database.
     */
    public static DownloadCacheUtil getInstence(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instence == null) {
            synchronized (DownloadCacheUtil.class) {
                if (instence == null) {
                    instence = new DownloadCacheUtil(context);
                }
            }
        }

        return instence;
    }

    private DownloadCacheUtil(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteHelper(context);
        // Opened once and reused for the singleton's lifetime. Every method assumes the handle is
        // ready, so no call opens it again.
        db = helper.getWritableDatabase();
    }

    /**
     * 添加缓存数据
     *
     * @param entity
     */
    public void createCach(DownloadCacheEntity entity) {
        // Duplicate guard keyed on userId plus downloadId. When a row already exists, nothing is
        // written, not even the category row, so calling this twice for the same vid leaves
        // exactly one record.
        boolean flag = isCacheSchedule(entity.getUserId(), entity.getDownloadId());
        if (!flag) {
            ContentValues values = new ContentValues();
            // createTime is stored as text holding epoch milliseconds, for example
            // "1700000000000". The readers return it as a String, not a number.
            values.put("createTime", System.currentTimeMillis() + "");
            values.put("userId", entity.getUserId());
            values.put("courseId", entity.getCourseId());
            values.put("sectionId", entity.getSectionId());
            values.put("typeOneId", entity.getTypeOneId());
            values.put("typeTwoId", entity.getTypeTwoId());
            values.put("schedule", entity.getSchedule());
            values.put("sectionName", entity.getSectionName());
            values.put("downloadId", entity.getDownloadId());
            values.put("total", entity.getTotal());
            values.put("courseImage", entity.getCourseImage());
            values.put("courseName", entity.getCourseName());
            values.put("cachePath", entity.getCachePath());
            values.put("courseIntroduce", entity.getCourseIntroduce());
            values.put("teacherName", entity.getTeacherName());
            values.put("courseCount", entity.getCourseCount());
            values.put("studyCount", entity.getStudyCount());
            values.put("speed", entity.getSpeed());
            values.put("indentId", entity.getIndentId());
            values.put("vipEndTime", entity.getVipEndTime());
            values.put("payTime", entity.getPayTime());
            values.put("videoUrl", entity.getVideoUrl());
            values.put("priceCommon", entity.getPriceCommon());
            values.put("priceVip", entity.getPriceVip());
            // The insert's row id and failure result are ignored. Callers learn of a failed insert
            // only by querying again.
            db.insert(cache_name, null, values);

            // Runs only after a new section row, so a category appears the first time any of its
            // sections is cached. Its own check prevents a second row for the same category pair.
            createCacheType(entity);
        }
    }

    /**
     * 添加分类
     */
    public void createCacheType(DownloadCacheEntity entity) {
        // The existence check uses userId, typeOneId and the typeTwoId as stored below, so each
        // second-level type under a first-level type gets its own row.
        boolean flag = isExitType(entity.getUserId(), entity.getTypeOneId(), "" + entity.getTypeTwoId());
        // When the pair already exists, the stored names are kept. Renaming goes through
        // updateCacheType.
        if (!flag) {
            ContentValues values = new ContentValues();
            // Every value is turned into text by string concatenation, so a null id or name is
            // stored as the four-letter text "null", not as SQL NULL.
            values.put("userId", entity.getUserId() + "");
            values.put("typeOneId", "" + entity.getTypeOneId());
            values.put("typeTwoId", "" + entity.getTypeTwoId());
            values.put("typeOneName", entity.getTypeOneName() + "");
            values.put("typeTwoName", entity.getTypeTwoName() + "");
            db.insert(type_name, null, values);
        }
    }

    /**
     * 更新分类名称
     */
    public void updateCacheType(String userId, String typeOneId, String typeTwoId, String parentName, String childName) {
        // Only an existing category row is renamed. If the triple is absent, nothing is inserted
        // and the call is a silent no-op.
        boolean flag = isExitType(userId, typeOneId, typeTwoId);
        if (flag) {
            ContentValues values = new ContentValues();
            values.put("typeOneName", parentName);
            values.put("typeTwoName", childName);
            // Both names are replaced together, so a caller that only wants to change one name
            // must pass the current value of the other.
            db.update(type_name, values, "userId = ? and typeOneId = ? and typeTwoId = ?", new String[]{userId, typeOneId, typeTwoId});
        }
    }

    /**
     * 获取课程下的章节数
     *
     * @param userId
     */
    public int getSectionCount(String userId, String courseId) {
        int count = 0;
        // Only the id column is selected because just the row count is needed. Each cached section
        // of the course is one row, so three cached sections give 3.
        Cursor cursor = db.query(cache_name, new String[]{"id"}, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, null, null);
        if (cursor != null) {
            // The count is taken before close(), because a closed cursor can no longer report it.
            // The method yields 0 when the cursor is null or no row matches.
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    /**
     * 是否存在该分类
     *
     * @param typeId
     * @return
     */
    public boolean isExitType(String userId, String typeId, String typeTwoId) {
        boolean flag = false;
        // The match needs all three of userId, typeOneId and typeTwoId. The typeTwoId argument
        // must be in the same text form that createCacheType stores.
        Cursor cursor = db.query(type_name, new String[]{"typeOneId"}, "userId = ? and typeOneId = ? and typeTwoId = ?", new String[]{userId, typeId, typeTwoId}, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 更新缓存进度
     *
     * @param downloadId
     * @param schedule
     * @param total      文件大小
     */
    public void updateCachSchedule(String userId, String downloadId, double total, int schedule, int speed, String cachePath) {
        // Called repeatedly while a download runs. It overwrites progress, size, current speed and
        // file path in place and never inserts.
        ContentValues values = new ContentValues();
        values.put("schedule", schedule);
        values.put("total", total);
        values.put("speed", speed);
        values.put("cachePath", cachePath);
        // The update touches every row with this userId and downloadId. If the row is gone (for
        // example after deleteSchedule), zero rows change and no error is raised.
        db.update(cache_name, values, "userId = ? and downloadId = ?", new String[]{userId, downloadId});
    }

    /**
     * 更新缓存数据
     *
     * @param userId
     * @param indentId
     * @param vipEndTime
     * @param payTime
     */
    public void updateCourseInfo(String userId, String courseId, String courseImage, String courseName, String courseIntroduce, String teacherName, int courseCount, int studyCount, String indentId, String vipEndTime, String payTime, String priceVip, String priceCommon) {
        // Updates apply only when the course already has at least one cached section row, so
        // course details are never stored without a section.
        boolean flag = isCacheCourse(userId, courseId);
        if (flag) {
            flag = isCacheCourse(userId, courseId);
            if (flag) {
                ContentValues values = new ContentValues();
                values.put("courseImage", courseImage);
                values.put("courseName", courseName);
                values.put("courseIntroduce", courseIntroduce);
                values.put("teacherName", teacherName);
                values.put("courseCount", courseCount);
                values.put("studyCount", studyCount);
                values.put("indentId", indentId);
                values.put("vipEndTime", vipEndTime);
                values.put("payTime", payTime);

                values.put("priceVip", priceVip);
                values.put("priceCommon", priceCommon);

                // All section rows of the course receive the same course-level values. The sums
                // and lists built from them therefore stay consistent across sections.
                db.update(cache_name, values, "userId = ? and courseId = ?", new String[]{userId, courseId});
            }
        }
    }

    /**
     * 更新VIP时长
     *
     * @param userId
     * @param vipEndTime
     */
    public void updateVipTime(String userId, String vipEndTime) {
        ContentValues values = new ContentValues();
        values.put("vipEndTime", vipEndTime);
        // Rewrites vipEndTime on every row the user owns, across all courses, in a single
        // statement.
        db.update(cache_name, values, "userId = ?", new String[]{userId});
    }


    /**
     * 获取课程总文件大小
     *
     * @param userId
     * @return
     */
    public int getCourseSize(String userId, String courseId) {
        int total = 0;
        // The aggregate always returns a single row, so the loop reads one value. Sections with
        // totals 100, 250 and 150 give 500. The double stored by updateCachSchedule is read back
        // as an int.
        String sql = "select sum(total)" + " from download where userId = ? and courseId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(courseId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total = cursor.getInt(0);
            }
            cursor.close();
        }
        return total;
    }

    /**
     * 根据userId获取缓存的总进度
     *
     * @param userId
     * @return
     */
    public int getScheduleTotal(String userId, String courseId) {
        int total = 0;
        // Sums the per-section progress values of one course. Two sections at 40 and 60 give 100.
        // Callers compare this against a matching total to get overall course progress.
        String sql = "select sum(schedule)" + " from download where userId = ? and courseId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(courseId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total = cursor.getInt(0);
            }
            cursor.close();
        }
        return total;
    }

    /**
     * 根据userId获取缓存速度
     *
     * @param userId
     * @return
     */
    public int getToalSpeed(String userId, String courseId) {
        int total = 0;
        // Adds up the last speeds written by updateCachSchedule for the course's sections. Two
        // sections at 120 and 80 give 200 as the course's combined speed.
        String sql = "select sum(speed)" + " from download where userId = ? and courseId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(courseId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total = cursor.getInt(0);
            }
            cursor.close();
        }
        return total;
    }

    /**
     * 是否存在该课程的缓存记录
     *
     * @param userId
     * @param courseId
     * @return
     */
    public boolean isCacheCourse(String userId, String courseId) {
        boolean flag = false;
        // Presence test for the course. It is the gate that updateCourseInfo relies on before
        // rewriting course details.
        Cursor cursor = db.query(cache_name, new String[]{"id"}, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 是否存在下载记录
     *
     * @param userId
     * @param downloadId
     * @return
     */
    public boolean isCacheSchedule(String userId, String downloadId) {
        // This is the test createCach uses to reject a second row for the same vid under the same
        // user.
        Cursor cursor = db.query(cache_name, new String[]{"id"}, "userId = ? and downloadId = ?", new String[]{userId, downloadId}, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            // Logs the match count at verbose level under the tag "map", once on every call.
            Log.v("map", "count=" + count);
            if (count > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取状态: the downloader's state of the row's vid, in the codes the course page uses (-3 finished,
     * 3 downloading, -1 failed, -2 paused or waiting); 0 when the downloader holds no such vid.
     *
     * @param downloadId 视频vid
     * @return
     */
    public int getStatus(String downloadId) {
        // A linear scan over every media item the downloader holds, repeated for each row a reader
        // maps. The cost therefore grows with rows times downloads. The first item whose vid
        // matches decides the result.
        for (AliyunDownloadMediaInfo info : DownloadDataProvider.getSingleton(context).getAllDownloadMediaInfo()) {
            // TextUtils.equals treats two nulls as equal. A row with a null downloadId can
            // therefore match a downloader item whose vid is also null.
            if (TextUtils.equals(info.getVid(), downloadId)) {
                switch (info.getStatus()) {
                    case Complete:
                        return -3;
                    case Start:
                    case Prepare:
                        return 3;
                    case Error:
                        return -1;
                    // Any state not listed above falls here, including a paused or waiting
                    // download, and maps to -2.
                    default:
                        return -2;
                }
            }
        }
        return 0;
    }

    /**
     * 获取分类列表
     *
     * @return
     */
    public List<VipClassifyEntity.DataBean.ListBean> getCacheTypeList(String userId) {
        List<VipClassifyEntity.DataBean.ListBean> listBeans = new ArrayList<>();
        List<TypeBean> typeBeans = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // Only the signed-in user's categories are read, newest id first. typeBeans keeps that
        // order and supplies the second-level entries.
        Cursor cursor = db.query(type_name, new String[]{"typeOneId", "typeTwoId", "typeOneName", "typeTwoName"}, "userId = ?", new String[]{userId}, "typeOneName,id", null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                typeBeans.add(new TypeBean(cursor.getString(cursor.getColumnIndex(("typeOneId"))), cursor.getString(cursor.getColumnIndex(("typeTwoId"))), cursor.getString(cursor.getColumnIndex(("typeOneName"))), cursor.getString(cursor.getColumnIndex(("typeTwoName")))));
                // The map serves only as a set of distinct first-level names. Key and value are
                // both the name, so duplicate rows for one first-level name collapse into one key.
                map.put(cursor.getString(cursor.getColumnIndex(("typeOneName"))), cursor.getString(cursor.getColumnIndex(("typeOneName"))));
            }
            cursor.close();

            // One ListBean is produced per distinct first-level name. The names come out in
            // HashMap order, which need not follow the database order.
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();// 大分类名
                VipClassifyEntity.DataBean.ListBean listBean = new VipClassifyEntity.DataBean.ListBean();
                List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> sonTypeListBeans = new ArrayList<>();
                // Collects every row under this first-level name as a child entry. Rows (A,x),
                // (A,y) and (B,z) give A with children x and y, and B with child z. The typeOneId
                // kept is the one from the last matching row.
                for (int i = 0; i < typeBeans.size(); i++) {
                    if (key.equals(typeBeans.get(i).getTypeOneName())) {
                        // Every entry starts unchecked so that the category picker opens with
                        // nothing selected.
                        listBean.setCheck(false);
                        listBean.setTypeOneName(key);
                        listBean.setTypeOneId(typeBeans.get(i).getTypeOneId());

                        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
                        sonTypeListBean.setCheck(false);
                        sonTypeListBean.setTypeTwoName(typeBeans.get(i).getTypeTwoName());
                        sonTypeListBean.setTypeTwoId(typeBeans.get(i).getTypeTwoId());
                        sonTypeListBeans.add(sonTypeListBean);
                    }
                }
                listBean.setSonTypeList(sonTypeListBeans);
                listBeans.add(listBean);
            }
        }

        return listBeans;
    }

    /**
     * 根据courseId获取数据
     */
    public List<DownloadCacheEntity> getCacheByIdList(String userId, String courseId) {
        List<DownloadCacheEntity> entities = new ArrayList<>();
        // Every column is read, and one entity is produced per section row of the course, newest
        // first.
        Cursor cursor = db.query(cache_name, null, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadCacheEntity entity = new DownloadCacheEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndex(("userId"))));
                entity.setCourseId(cursor.getString(cursor.getColumnIndex(("courseId"))));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex(("createTime"))));
                entity.setSectionId(cursor.getString(cursor.getColumnIndex(("sectionId"))));
                entity.setTypeOneId(cursor.getString(cursor.getColumnIndex(("typeOneId"))));
                entity.setTypeTwoId(cursor.getString(cursor.getColumnIndex(("typeTwoId"))));
                entity.setSchedule(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setCourseImage(cursor.getString(cursor.getColumnIndex(("courseImage"))));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(("courseName"))));
                entity.setSectionName(cursor.getString(cursor.getColumnIndex(("sectionName"))));
                entity.setCourseIntroduce(cursor.getString(cursor.getColumnIndex(("courseIntroduce"))));

                // The status is read live from the downloader by the stored vid. It is not read
                // from the table.
                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                entity.setCourseStatus(status);
                entity.setTeacherName(cursor.getString(cursor.getColumnIndex(("teacherName"))));
                entity.setCourseCount(cursor.getInt(cursor.getColumnIndex("courseCount")));
                entity.setStudyCount(cursor.getInt(cursor.getColumnIndex("studyCount")));
                entity.setDownloadId(cursor.getString(cursor.getColumnIndex(("downloadId"))));
                entity.setIndentId(cursor.getString(cursor.getColumnIndex(("indentId"))));
                entity.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                entity.setCachePath(cursor.getString(cursor.getColumnIndex(("cachePath"))));
                entity.setVipEndTime(cursor.getString(cursor.getColumnIndex(("vipEndTime"))));
                entity.setPayTime(cursor.getString(cursor.getColumnIndex(("payTime"))));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(("videoUrl"))));
                entity.setPriceCommon(cursor.getString(cursor.getColumnIndex(("priceCommon"))));
                entity.setPriceVip(cursor.getString(cursor.getColumnIndex(("priceVip"))));
                entities.add(entity);
            }
            cursor.close();
        }

        return entities;
    }

    /**
     * 根据downloadId获取数据
     */
    public List<DownloadCacheEntity> getCacheByDownloadIdList(String userId, String downloadId) {
        List<DownloadCacheEntity> entities = new ArrayList<>();
        // A downloadId normally matches at most one row for a user, because createCach refuses
        // duplicates. The result is therefore usually a list of zero or one.
        Cursor cursor = db.query(cache_name, null, "userId = ? and downloadId = ?", new String[]{userId, downloadId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadCacheEntity entity = new DownloadCacheEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndex(("userId"))));
                entity.setCourseId(cursor.getString(cursor.getColumnIndex(("courseId"))));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex(("createTime"))));
                entity.setSectionId(cursor.getString(cursor.getColumnIndex(("sectionId"))));
                entity.setTypeOneId(cursor.getString(cursor.getColumnIndex(("typeOneId"))));
                entity.setTypeTwoId(cursor.getString(cursor.getColumnIndex(("typeTwoId"))));
                // Unlike the other readers, this one does not ask the downloader, so
                // courseStatus is left at the entity's default value.
                entity.setSchedule(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setCourseImage(cursor.getString(cursor.getColumnIndex(("courseImage"))));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(("courseName"))));
                entity.setSectionName(cursor.getString(cursor.getColumnIndex(("sectionName"))));
                entity.setCourseIntroduce(cursor.getString(cursor.getColumnIndex(("courseIntroduce"))));
                entity.setTeacherName(cursor.getString(cursor.getColumnIndex(("teacherName"))));
                entity.setCourseCount(cursor.getInt(cursor.getColumnIndex("courseCount")));
                entity.setStudyCount(cursor.getInt(cursor.getColumnIndex("studyCount")));
                entity.setDownloadId(cursor.getString(cursor.getColumnIndex(("downloadId"))));
                entity.setIndentId(cursor.getString(cursor.getColumnIndex(("indentId"))));
                entity.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                entity.setCachePath(cursor.getString(cursor.getColumnIndex(("cachePath"))));
                entity.setVipEndTime(cursor.getString(cursor.getColumnIndex(("vipEndTime"))));
                entity.setPayTime(cursor.getString(cursor.getColumnIndex(("payTime"))));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(("videoUrl"))));
                entity.setPriceCommon(cursor.getString(cursor.getColumnIndex(("priceCommon"))));
                entity.setPriceVip(cursor.getString(cursor.getColumnIndex(("priceVip"))));
                entities.add(entity);
            }
            cursor.close();
        }

        return entities;
    }

    /**
     * 获取未下载完成的课程列表
     *
     * @return
     */
    public List<DownloadCacheEntity> getCacheIngList(String userId, String typeOneId, String typeTwoId) {
        List<DownloadCacheEntity> temp = new ArrayList<>();
        Cursor cursor = null;
        // The filter depends on which ids are given. With none, all of the user's rows are used.
        // With typeOneId alone, that category is used. With both, the exact pair is used. An empty
        // typeOneId with a non-empty typeTwoId matches no branch, leaves the cursor null and
        // returns an empty list.
        if (TextUtils.isEmpty(typeOneId) && TextUtils.isEmpty(typeTwoId)) {
            // Grouping by courseId gives one row per course, so the result lists courses rather
            // than sections.
            cursor = db.query(cache_name, null, "userId = ?", new String[]{userId}, "courseId", null, "id DESC", null);
        } else if (!TextUtils.isEmpty(typeOneId) && TextUtils.isEmpty(typeTwoId)) {
            cursor = db.query(cache_name, null, "userId = ? and typeOneId = ?", new String[]{userId, typeOneId}, "courseId", null, "id DESC", null);
        } else if (!TextUtils.isEmpty(typeOneId) && !TextUtils.isEmpty(typeTwoId)) {
            cursor = db.query(cache_name, null, "userId = ? and typeOneId = ? and typeTwoId = ?", new String[]{userId, typeOneId, typeTwoId}, "courseId", null, "id DESC", null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadCacheEntity entity = new DownloadCacheEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndex(("userId"))));
                entity.setCourseId(cursor.getString(cursor.getColumnIndex(("courseId"))));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex(("createTime"))));
                entity.setSectionId(cursor.getString(cursor.getColumnIndex(("sectionId"))));
                entity.setTypeOneId(cursor.getString(cursor.getColumnIndex(("typeOneId"))));
                entity.setTypeTwoId(cursor.getString(cursor.getColumnIndex(("typeTwoId"))));
                entity.setSchedule(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setCourseImage(cursor.getString(cursor.getColumnIndex(("courseImage"))));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(("courseName"))));
                // sectionName is not copied in this reader, so entities here carry the entity's
                // default for it.
                entity.setCourseIntroduce(cursor.getString(cursor.getColumnIndex(("courseIntroduce"))));

                // This is the status of the one grouped row's vid. Whether the whole course counts
                // as finished is decided separately below.
                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                entity.setCourseStatus(status);
                entity.setTeacherName(cursor.getString(cursor.getColumnIndex(("teacherName"))));
                entity.setCourseCount(cursor.getInt(cursor.getColumnIndex("courseCount")));
                entity.setStudyCount(cursor.getInt(cursor.getColumnIndex("studyCount")));
                entity.setDownloadId(cursor.getString(cursor.getColumnIndex(("downloadId"))));
                entity.setIndentId(cursor.getString(cursor.getColumnIndex(("indentId"))));
                entity.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                entity.setCachePath(cursor.getString(cursor.getColumnIndex(("cachePath"))));
                entity.setVipEndTime(cursor.getString(cursor.getColumnIndex(("vipEndTime"))));
                entity.setPayTime(cursor.getString(cursor.getColumnIndex(("payTime"))));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(("videoUrl"))));
                entity.setPriceCommon(cursor.getString(cursor.getColumnIndex(("priceCommon"))));
                entity.setPriceVip(cursor.getString(cursor.getColumnIndex(("priceVip"))));
                temp.add(entity);
            }
            cursor.close();
        }

        List<DownloadCacheEntity> entities = new ArrayList<>();
        if (temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                // isDownloadEnd runs a further query per course and asks the downloader about each
                // of its sections. A course stays in this list unless every one of its sections is
                // complete.
                boolean flag = isDownloadEnd(temp.get(i).getUserId(), temp.get(i).getCourseId());
                if (!flag) {
                    entities.add(temp.get(i));
                }
            }
        }

        return entities;
    }

    /**
     * 获取已下载完成的课程列表
     *
     * @return
     */
    public List<DownloadCacheEntity> getCacheEndList(String userId, String typeOneId, String typeTwoId) {
        List<DownloadCacheEntity> temp = new ArrayList<>();
        Cursor cursor = null;
        if (TextUtils.isEmpty(typeOneId) && TextUtils.isEmpty(typeTwoId)) {
            // Same filter rules as getCacheIngList. A non-empty typeTwoId without a typeOneId
            // yields an empty list here as well.
            cursor = db.query(cache_name, null, "userId = ?", new String[]{userId}, "courseId", null, "id DESC", null);
        } else if (!TextUtils.isEmpty(typeOneId) && TextUtils.isEmpty(typeTwoId)) {
            cursor = db.query(cache_name, null, "userId = ? and typeOneId = ?", new String[]{userId, typeOneId}, "courseId", null, "id DESC", null);
        } else if (!TextUtils.isEmpty(typeOneId) && !TextUtils.isEmpty(typeTwoId)) {
            cursor = db.query(cache_name, null, "userId = ? and typeOneId = ? and typeTwoId = ?", new String[]{userId, typeOneId, typeTwoId}, "courseId", null, "id DESC", null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadCacheEntity entity = new DownloadCacheEntity();
                entity.setUserId(cursor.getString(cursor.getColumnIndex(("userId"))));
                entity.setCourseId(cursor.getString(cursor.getColumnIndex(("courseId"))));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex(("createTime"))));
                entity.setSectionId(cursor.getString(cursor.getColumnIndex(("sectionId"))));
                entity.setTypeOneId(cursor.getString(cursor.getColumnIndex(("typeOneId"))));
                entity.setTypeTwoId(cursor.getString(cursor.getColumnIndex(("typeTwoId"))));
                entity.setSchedule(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setCourseImage(cursor.getString(cursor.getColumnIndex(("courseImage"))));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(("courseName"))));
                entity.setCourseIntroduce(cursor.getString(cursor.getColumnIndex(("courseIntroduce"))));

                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                entity.setCourseStatus(status);
                entity.setTeacherName(cursor.getString(cursor.getColumnIndex(("teacherName"))));
                entity.setSectionName(cursor.getString(cursor.getColumnIndex(("sectionName"))));
                entity.setCourseCount(cursor.getInt(cursor.getColumnIndex("courseCount")));
                entity.setStudyCount(cursor.getInt(cursor.getColumnIndex("studyCount")));
                entity.setDownloadId(cursor.getString(cursor.getColumnIndex(("downloadId"))));
                entity.setIndentId(cursor.getString(cursor.getColumnIndex(("indentId"))));
                entity.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                entity.setCachePath(cursor.getString(cursor.getColumnIndex(("cachePath"))));
                entity.setVipEndTime(cursor.getString(cursor.getColumnIndex(("vipEndTime"))));
                entity.setPayTime(cursor.getString(cursor.getColumnIndex(("payTime"))));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(("videoUrl"))));
                entity.setPriceCommon(cursor.getString(cursor.getColumnIndex(("priceCommon"))));
                entity.setPriceVip(cursor.getString(cursor.getColumnIndex(("priceVip"))));
                temp.add(entity);
            }
            cursor.close();
        }

        List<DownloadCacheEntity> entities = new ArrayList<>();
        if (temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                // This keeps the complement of getCacheIngList. For the same arguments, each
                // grouped course lands in exactly one of the two lists.
                boolean flag = isDownloadEnd(temp.get(i).getUserId(), temp.get(i).getCourseId());
                if (flag) {
                    entities.add(temp.get(i));
                }
            }
        }

        return entities;
    }

    /**
     * 判断是否下载完毕
     *
     * @param userId
     * @param courseId
     * @return
     */
    public boolean isDownloadEnd(String userId, String courseId) {
        boolean flag = false;
        Cursor cursor = db.query(cache_name, new String[]{"downloadId","cachePath"}, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Status -3 marks a completed download. The flag is true only
                // when every row of the course has that status. One unfinished row clears it and
                // stops the loop. A course with no rows therefore counts as not finished.
                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                if (status == -3) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
            cursor.close();
        }

        return flag;
    }

    /**
     * 校验课程是否开始下载
     *
     * @return
     */
    public boolean getCourseDownLoding(String userId, String courseId) {
        boolean flag = true;
        // Rows are walked newest first, and each row costs one getStatus scan.
        Cursor cursor = db.query(cache_name, new String[]{"downloadId","cachePath"}, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Returns true as soon as any section's status is 3 (started or preparing).
                // Otherwise the last row's false stands. When no row matches or the cursor is
                // null, the initial true is returned.
                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                if (status == 3) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
            cursor.close();
        }

        return flag;
    }

    /**
     * 获取课程中的所有文件路径
     *
     * @param userId
     * @param courseId
     * @return
     */
    public List<DownloadCacheEntity> getCachPathList(String userId, String courseId) {
        List<DownloadCacheEntity> entities = new ArrayList<>();
        // Only the path and vid columns are read, so the other fields of these entities keep their
        // defaults. The result is sized for passing to deleteCache.
        Cursor cursor = db.query(cache_name, new String[]{"cachePath", "downloadId"}, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadCacheEntity entity = new DownloadCacheEntity();
                entity.setCachePath(cursor.getString((cursor.getColumnIndex("cachePath"))));
                entity.setDownloadId(cursor.getString((cursor.getColumnIndex("downloadId"))));
                entities.add(entity);
            }
            cursor.close();
        }

        return entities;
    }

    /**
     * 获取单个缓存中的列表
     *
     * @return
     */
    public DownloadCacheEntity getCache(String userId, String courseId, String sectionId) {
        DownloadCacheEntity entity = null;
        // Normally matches one section. If several rows match, each iteration overwrites the same
        // entity, so the last row's values win.
        Cursor cursor = db.query(cache_name, null, "userId = ? and courseId = ? and sectionId = ?", new String[]{userId, courseId, sectionId}, null, null, null, null);
        if (cursor != null) {
            // The entity is created before any row is read. When no row matches, a blank entity
            // with default field values is returned rather than null. null comes back only when
            // the cursor itself is null.
            entity = new DownloadCacheEntity();
            while (cursor.moveToNext()) {
                entity.setUserId(cursor.getString(cursor.getColumnIndex(("userId"))));
                entity.setCourseId(cursor.getString(cursor.getColumnIndex(("courseId"))));
                entity.setCreateTime(cursor.getString(cursor.getColumnIndex(("createTime"))));
                entity.setSectionId(cursor.getString(cursor.getColumnIndex(("sectionId"))));
                entity.setTypeOneId(cursor.getString(cursor.getColumnIndex(("typeOneId"))));
                entity.setTypeTwoId(cursor.getString(cursor.getColumnIndex(("typeTwoId"))));
                entity.setSchedule(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setCourseImage(cursor.getString(cursor.getColumnIndex(("courseImage"))));
                entity.setSectionName(cursor.getString(cursor.getColumnIndex(("sectionName"))));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(("courseName"))));
                entity.setCourseIntroduce(cursor.getString(cursor.getColumnIndex(("courseIntroduce"))));

                int status = getStatus(cursor.getString(cursor.getColumnIndex("downloadId")));
                entity.setCourseStatus(status);
                entity.setTeacherName(cursor.getString(cursor.getColumnIndex(("teacherName"))));
                entity.setCourseCount(cursor.getInt(cursor.getColumnIndex("courseCount")));
                entity.setStudyCount(cursor.getInt(cursor.getColumnIndex("studyCount")));
                entity.setDownloadId(cursor.getString(cursor.getColumnIndex(("downloadId"))));
                entity.setIndentId(cursor.getString(cursor.getColumnIndex(("indentId"))));
                entity.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                entity.setCachePath(cursor.getString(cursor.getColumnIndex(("cachePath"))));
                entity.setVipEndTime(cursor.getString(cursor.getColumnIndex(("vipEndTime"))));
                entity.setPayTime(cursor.getString(cursor.getColumnIndex(("payTime"))));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(("videoUrl"))));
                entity.setPriceCommon(cursor.getString(cursor.getColumnIndex(("priceCommon"))));
                entity.setPriceVip(cursor.getString(cursor.getColumnIndex(("priceVip"))));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * 获取课程中的章节列表
     *
     * @return
     */
    public List<DownLoadEntity> getSectionList(String userId, String courseId) {
        List<DownLoadEntity> entities = new ArrayList<>();
        // Builds the course's section list for display, newest first, with live downloader status
        // and the stored progress and size.
        Cursor cursor = db.query(cache_name, null, "userId = ? and courseId = ?", new String[]{userId, courseId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownLoadEntity entity = new DownLoadEntity();
                // Starts unchecked, so no section is preselected in the list.
                entity.setCheck(false);
                entity.setItemName(cursor.getString(cursor.getColumnIndex(("sectionName"))));
                entity.setProgress(cursor.getInt(cursor.getColumnIndex("schedule")));
                entity.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                entity.setStatus(getStatus(cursor.getString(cursor.getColumnIndex("downloadId"))));
                entities.add(entity);
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * 根据sectionId获取courseId
     *
     * @param userId
     * @param sectionId
     * @return
     */
    public String getCourseId(String userId, String sectionId) {
        String courseId = null;
        // Newest row first. The break stops after the first row, so this yields the most recently
        // cached course holding the section, or null when none matches.
        Cursor cursor = db.query(cache_name, new String[]{"courseId"}, "userId = ? and sectionId = ?", new String[]{userId, sectionId}, null, null, "id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                courseId = cursor.getString(cursor.getColumnIndex(("courseId")));
                break;
            }
            cursor.close();
        }
        return courseId;
    }

    /**
     * 删除课程的缓存数据
     *
     * @param userId
     * @param courseId
     * @param entities
     */
    public void deleteCache(String userId, String courseId, List<DownloadCacheEntity> entities) {
        // The rows are deleted before the files, so the paths must come from the caller's list.
        // Collect them first, for example with getCachPathList, because they cannot be queried
        // afterwards.
        db.delete(cache_name, "userId = ? and courseId = ?", new String[]{userId, courseId});
        for (DownloadCacheEntity entity : entities) {
            if (!TextUtils.isEmpty(entity.getCachePath())) {
                // Each path is removed as a single file. The boolean result of delete is ignored,
                // so a missing file or a failed delete passes silently.
                new File(entity.getCachePath()).delete();
            }
        }
    }

    /**
     * 删除单个缓存数据
     *
     * @param context
     * @param userId
     * @param courseId
     * @param sectionId
     * @param cachePath
     */
    public void deleteSchedule(Context context, String userId, String courseId, String sectionId, String cachePath) {
        // Removes the matching section row or rows. The file path comes from the caller, not from
        // the deleted row.
        db.delete(cache_name, "userId = ? and courseId = ? and sectionId = ?", new String[]{userId, courseId, sectionId});

        // An empty or null path skips the file step, so only the database row goes.
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath);
            file.delete();
        }
    }

    /**
     * 删除总数据
     *
     * @param context
     */
    public void deleteAllCache(Context context) {
        // Both tables are cleared, then the app's file cache, then FileDownloader's own task
        // records.
        db.delete(cache_name, null, null);
        // The category table is cleared as well, so getCacheTypeList returns an empty list
        // afterwards.
        db.delete(type_name, null, null);
        AppUtil.cleanAppFileCache(context);
        FileDownloader.getImpl().clearAllTaskData();
    }

    /**
     * Holds one category row while getCacheTypeList groups rows by first-level name. As a
     * non-static inner class, each instance refers to the singleton that created it.
     */
    public class TypeBean {
        private String typeOneId;
        private String typeTwoId;
        private String typeOneName;
        private String typeTwoName;

        /**
         * A no-argument constructor that leaves all four fields null until the setters fill them
         * in.
         */
        public TypeBean() {
        }

        /**
         * getCacheTypeList passes the values in column order: typeOneId, typeTwoId, typeOneName,
         * typeTwoName.
         */
        public TypeBean(String typeOneId, String typeTwoId, String typeOneName, String typeTwoName) {
            this.typeOneId = typeOneId;
            this.typeTwoId = typeTwoId;
            this.typeOneName = typeOneName;
            this.typeTwoName = typeTwoName;
        }

        public String getTypeOneId() {
            return typeOneId;
        }

        public void setTypeOneId(String typeOneId) {
            this.typeOneId = typeOneId;
        }

        public String getTypeTwoId() {
            return typeTwoId;
        }

        public void setTypeTwoId(String typeTwoId) {
            this.typeTwoId = typeTwoId;
        }

        /**
         * This is the key getCacheTypeList compares against when it gathers the child entries of a
         * first-level category.
         */
        public String getTypeOneName() {
            return typeOneName;
        }

        public void setTypeOneName(String typeOneName) {
            this.typeOneName = typeOneName;
        }

        public String getTypeTwoName() {
            return typeTwoName;
        }

        public void setTypeTwoName(String typeTwoName) {
            this.typeTwoName = typeTwoName;
        }
    }
}
