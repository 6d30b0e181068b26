/*
 * Lazily created singleton whose only method forwards to Tools.md5, so both return the same
 * 32-character lowercase hex digest for the same input.
 */
package com.belreza.business.utils;

/**
 * 文件相关工具（单例）
 */
public class FileUtils {

    private static FileUtils instance;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * MD5加密，和登录用的 Tools.md5 结果一致（32位小写）
     */
    public String md5(String str) {
        return Tools.md5(str);
    }
}
