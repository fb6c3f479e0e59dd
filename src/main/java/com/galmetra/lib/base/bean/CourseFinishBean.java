/*
 * Report body: an Info record plus app, device, user and event fields, serialized by Gson.
 */
package com.galmetra.lib.base.bean;

import lombok.*;

@AllArgsConstructor
public class CourseFinishBean {

    private Info info;
    private String appPackage, corpCode, createTime, deviceBrand, eventName, courseId, userId, userName, appVersion;
}
