package cn.com.oblenex.venvy.util;

import java.util.Random;

public final class SuffixUtil {

    /**
     * Three random digits appended to the request time, so two requests in the same ms differ.
     */
    public static int getSuffix() {
        // nextInt(900) gives 0 to 899, so the suffix is always 100 to 999.
        return 100 + new Random().nextInt(900);
    }
}
