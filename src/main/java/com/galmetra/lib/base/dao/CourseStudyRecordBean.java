package com.galmetra.lib.base.dao;

import lombok.*;

@Getter
@AllArgsConstructor
public class CourseStudyRecordBean {

    private final String courseId, resourceId;
    private final int currentPosition;
}
