/*
 * Mutable singleton holding the base URL that prefixes every ApiClient request.
 */
package com.galmetra.lib.base.api;

import lombok.*;

@Getter
@Setter
public final class UrlConstant {

    public static final UrlConstant INSTANCE = new UrlConstant();

    private String BASE_URL;
}
