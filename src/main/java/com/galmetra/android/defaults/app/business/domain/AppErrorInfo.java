/*
 * Immutable error message, built by ApiClient for every failure callback.
 */
package com.galmetra.android.defaults.app.business.domain;

import lombok.*;

@Getter
@AllArgsConstructor
public class AppErrorInfo {

    private final String message;
}
