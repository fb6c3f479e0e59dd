/*
 * A chosen item id for a question id, sent in an exam submission.
 */
package com.galmetra.android.defaults.els.domain;

import lombok.*;

@AllArgsConstructor
public class QuestionAndAnswer {

    private String questionId, itemId;
}
