package com.common.dev.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * MD5 of a file as lower-case hex, or "" when the file cannot be read.
 */
public final class Md5Util {

    private Md5Util() {
    }

    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return DigestUtils.md5Hex(in);
        } catch (Exception e) {
            return "";
        } finally {
            AppUtils.closeQuietly(in);
        }
    }
}
