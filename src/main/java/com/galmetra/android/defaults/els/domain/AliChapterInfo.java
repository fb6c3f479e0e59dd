/*
 * Chapter read from JSON: its name and the videos it holds.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.*;

import lombok.*;

@Getter
public class AliChapterInfo {

    private String chapterName;
    private List<AliVideoInfo> resourceDTOS;
}
