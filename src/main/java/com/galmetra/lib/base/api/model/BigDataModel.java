/*
 * Posts a CourseFinishBean to the course-finish report path and ignores the reply and any failure.
 */
package com.galmetra.lib.base.api.model;

import com.galmetra.lib.base.api.*;
import com.galmetra.lib.base.bean.*;

public class BigDataModel {

    public void uploadCourseFinishBug(CourseFinishBean bean) {
        ApiClient.post("/bigdata/courseFinishBug", bean, Object.class, null, null);
    }
}
