/*
 * resourceId keys the study records; resourceRelId is sent when asking for play authorization.
 */
package com.galmetra.android.defaults.els.domain;

import lombok.*;

@Getter
public class AliVideoInfo {

    private String resourceId, resourceRelId, name;
}
