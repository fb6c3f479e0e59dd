/*
 * A study record: a resource id and its last position.
 */
package com.galmetra.android.defaults.els.domain;

import lombok.*;

@Getter
public class AliplayRecordInfo {

    private String resourceId;
    private long currentPosition;
}
