package com.seltavia.myoxygen.util;

/**
 * URL action helper methods
 * <p/>
 */
public class UrlUtils {
    public static String encodeSpaces(String url) {
        // Only spaces are encoded; every other character passes through unchanged.
        return url.replaceAll(" ", "%20");
    }
}
