/*
 * One answer option: an id and the text shown in the exam dialog.
 */
package com.galmetra.android.defaults.els.domain;

import lombok.*;

@Getter
public class QuestionItem {

    private String itemId, content;
}
