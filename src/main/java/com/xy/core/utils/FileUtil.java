/*
 * Small file helpers. saveInfoInFile and readSaveFileStr write and read a UTF-8 text file.
 * getMd5ByFile hashes a file's bytes in the same lowercase hex form as EncryptUtil.md5, and
 * readAll drains a stream and closes it. Errors are logged or turned into null rather than thrown,
 * except a missing file in getMd5ByFile.
 */
package com.xy.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /**
     * 把一小段文字写进文件。所在文件夹必须已经存在，失败时什么也不做。
     */
    public static void saveInfoInFile(String path, String info) {
        // Opening a file with this constructor truncates it, so each call replaces the previous
        // text.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(info.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.w("saveInfoInFile fail: " + e.getMessage());
        }
    }

    /**
     * 读出 saveInfoInFile 写的文字，文件不存在或读取失败时返回 null
     */
    public static String readSaveFileStr(String path) {
        try {
            return new String(readAll(new FileInputStream(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMd5ByFile(File file) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return EncryptUtil.toHex(digest.digest());
        } catch (FileNotFoundException e) {
            // Rethrown so callers can tell a missing file apart from a read error, which returns
            // null below.
            throw e;
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.w("getMd5ByFile fail: " + e.getMessage());
            return null;
        }
    }

    public static boolean delete(File file) {
        // Returns false when the file could not be removed, including when it does not exist.
        return file.delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Closes the caller's stream even when reading fails, so readSaveFileStr needs no close of
        // its own.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
