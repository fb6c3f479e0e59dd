/*
 * Lookup, delete and save of study positions keyed by resource id; AppRemoteDatabase implements
 * it.
 */
package com.galmetra.lib.base.dao;

public interface CourseStudyRecordDao {

    CourseStudyRecordBean queryCourseStudyRecordByResourceId(String resourceId);

    void deleteCourseStudyRecordByResourceId(String resourceId);

    void insertCourseStudyRecord(CourseStudyRecordBean record);
}
