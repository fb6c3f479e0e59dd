/*
 * One graded answer: the title, the user's and the right answers as strings, and whether it was
 * right.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.*;

import lombok.*;

@Getter
@AllArgsConstructor
public class ElsTestsUserAnswerInfo {

    private String title;
    private List<String> userAnswers, rightAnswers;
    private boolean right;
}
