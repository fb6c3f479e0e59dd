package com.galmetra.lib.base.bean;

import lombok.*;

@AllArgsConstructor
public class Info {

    private int actionType; // 1 for a study-finished update, 0 for a record update
    private String chapterId, courseId;
    private long currentPosition, currentStudyTime, pageIndex;
    private String providerCorpCode, recordId, resourceId, sourceId;
    private int timeToFinish;
    private String type;
}
