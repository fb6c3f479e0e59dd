/*
 * Data holder with one host string, exposed through a Lombok getter.
 */
package com.galmetra.android.defaults.app.business.domain;

import lombok.*;

@Getter
public class AppEnv {

    private String host;
}
