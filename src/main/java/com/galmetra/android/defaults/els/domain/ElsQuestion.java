package com.galmetra.android.defaults.els.domain;

import java.util.*;

import lombok.*;

@Getter
public class ElsQuestion {

    private String questionId, title;
    private List<QuestionItem> questionItems;
    @Setter
    private int userChoose; // bit i set = item i chosen
}
