package com.galmetra.lib.base.utils;

import com.blankj.utilcode.util.*;
import com.galmetra.android.defaults.app.business.constants.*;

public final class TbcEncryptUtils {

    public static final TbcEncryptUtils INSTANCE = new TbcEncryptUtils();

    // Base64 of DES (ECB, PKCS5) with the first 8 bytes of desEncryptKey
    public String decode(String encoded) {
        return new String(EncryptUtils.decryptBase64DES(encoded.getBytes(), AppConfigConstants.desEncryptKey.getBytes(), "DES/ECB/PKCS5Padding", null));
    }
}
