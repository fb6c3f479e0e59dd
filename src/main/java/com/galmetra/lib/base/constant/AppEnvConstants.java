/*
 * Mutable singleton holding one host string, with Lombok accessors.
 */
package com.galmetra.lib.base.constant;

import lombok.*;

@Getter
@Setter
public final class AppEnvConstants {

    public static final AppEnvConstants INSTANCE = new AppEnvConstants();

    private String host;
}
