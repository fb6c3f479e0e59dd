/*
 * Local SQLite store of study positions, one row per resourceId, which implements
 * CourseStudyRecordDao itself. The one instance is made lazily from Utils.getApp, so Utils.init
 * must have run first. getCourseStudyRecordDao returns that same object.
 */
package com.galmetra.lib.base.dao;

import android.content.*;
import android.database.*;
import android.database.sqlite.*;

import com.blankj.utilcode.util.*;

public class AppRemoteDatabase extends SQLiteOpenHelper implements CourseStudyRecordDao {

    private static AppRemoteDatabase instance;

    private AppRemoteDatabase(Context context) { super(context, "app_remote.db", null, 1); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // resourceId is the primary key, which is what lets INSERT OR REPLACE overwrite an
        // existing row.
        db.execSQL("CREATE TABLE study_record (resourceId TEXT PRIMARY KEY, courseId TEXT, currentPosition INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public CourseStudyRecordDao getCourseStudyRecordDao() { return this; }

    @Override
    public CourseStudyRecordBean queryCourseStudyRecordByResourceId(String resourceId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT courseId, currentPosition FROM study_record WHERE resourceId = ?", new String[]{resourceId})) {
            // Returns null when no row matches; columns are read by their position in the select,
            // courseId at 0 and currentPosition at 1.
            return cursor.moveToFirst() ? new CourseStudyRecordBean(cursor.getString(0), resourceId, cursor.getInt(1)) : null;
        }
    }

    @Override
    public void deleteCourseStudyRecordByResourceId(String resourceId) {
        getWritableDatabase().execSQL("DELETE FROM study_record WHERE resourceId = ?", new Object[]{resourceId});
    }

    @Override
    public void insertCourseStudyRecord(CourseStudyRecordBean record) {
        // Values bind in table column order: resourceId, courseId, currentPosition; saving a
        // resource again replaces its row.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO study_record VALUES (?, ?, ?)", new Object[]{record.getResourceId(), record.getCourseId(), record.getCurrentPosition()});
    }

    public static final class Companion {
        /**
         * The first call creates the database helper; later calls return the same one.
         */
        public static AppRemoteDatabase getInstance() {
            if (instance == null) instance = new AppRemoteDatabase(Utils.getApp());
            return instance;
        }
    }
}
