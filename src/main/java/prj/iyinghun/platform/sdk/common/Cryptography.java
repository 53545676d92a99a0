package prj.iyinghun.platform.sdk.common;

import com.jaltano.sdk.utils.HashUtils;

/**
 * 加密工具
 */
public class Cryptography {

    /**
     * md5, lower-case hex, computed by HashUtils.md5.
     */
    public static String md5(String str) {
        // The result is exactly HashUtils.md5's; a null str is passed through unchecked.
        return HashUtils.md5(str);
    }
}
