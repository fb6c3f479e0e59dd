/*
 * Play authorization reply: a single string read by the screen.
 */
package com.galmetra.android.defaults.els.domain;

import lombok.*;

@Getter
public class AliplayAuthInfo {

    private String playAuth;
}
