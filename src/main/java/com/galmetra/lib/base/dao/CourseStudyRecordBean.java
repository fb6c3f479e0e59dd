/*
 * One locally saved position: a course id, a resource id and an int position.
 */
package com.galmetra.lib.base.dao;

import lombok.*;

@Getter
@AllArgsConstructor
public class CourseStudyRecordBean {

    private String courseId, resourceId;
    private int currentPosition;
}
