/*
 * Writes a collection of files into one zip archive, in iteration order, and sets the archive
 * comment. The singleton holds no state, so any caller can share it.
 */
package util.fileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩
 */
public class ZipUtils {

    private static ZipUtils mZipUtils;

    public static synchronized ZipUtils getZipUtils() {
        if (mZipUtils == null) {
            mZipUtils = new ZipUtils();
        }
        return mZipUtils;
    }

    public void zipFiles(Collection<File> files, File zipFile, String comment) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        byte[] buffer = new byte[4096];
        for (File file : files) {
            // Each entry is named by the file name alone, so folders are flattened. Two files with
            // the same name make putNextEntry throw a ZipException for a duplicate entry.
            out.putNextEntry(new ZipEntry(file.getName()));
            InputStream in = new FileInputStream(file);
            int len;
            // Copies each file in 4 KB chunks into the current entry before closing it.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.closeEntry();
        }
        // The comment must be set before close, because the archive's central directory holds it
        // and is written when the archive is finished.
        out.setComment(comment);
        out.close();
    }
}
