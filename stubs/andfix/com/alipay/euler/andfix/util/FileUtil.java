/*
 * Stand-in for AndFix's FileUtil (AndFix is not served by any registry): the file copy that the app calls.
 */
package com.alipay.euler.andfix.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    public static void copyFile(File src, File dest) throws IOException {
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
