/*
 * Static helpers for file-name characters, storage mode and simple file input and output on
 * Android. They share no state and can be called in any order. Failures are mostly absorbed:
 * reading returns null, and creating a directory only logs errors.
 */
package app.util;

import android.os.Build;
import android.os.Environment;

import app.log.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import lombok.SneakyThrows;

public class FileUtils {
    /**
     * Characters treated as invalid in file names: path and drive separators, control characters
     * such as newline, tab and NUL, and wildcard or shell symbols.
     */
    public static final char[] INVALID_FILENAME_CHARS = {
            /* Cannot contain an unencoded slash */
            '/',

            /*
             * Cannot contain the new line characters, unencoded CR or
             * unencoded LF
             */
            '\n', '\r',

            '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"',
            ':'
    };

    /**
     * True only on API level Q or later, when the app is not running in legacy external storage
     * mode.
     */
    public static boolean isScopedStorageEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /**
     * Copy files with file channel
     *
     * @param src  file object which is copied file
     * @param dest file object for destination
     */
    @SneakyThrows
    public static void copyFile(File src, File dest) {
        // Null arguments return without copying. So does a destination with the same absolute
        // path, which keeps the output stream from truncating the source before it is read.
        if (src == null || dest == null) {
            return;
        }

        String srcpath = src.getAbsolutePath();
        String destpath = dest.getAbsolutePath();
        if (srcpath.equals(destpath)) {
            return;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc_in = null;
        FileChannel fc_out = null;

        try {
            fis = new FileInputStream(src);
            // Opening the output stream creates or truncates dest. I/O errors escape unchecked
            // through @SneakyThrows after the finally block closes whatever was opened.
            fos = new FileOutputStream(dest);
            fc_in = fis.getChannel();
            fc_out = fos.getChannel();

            // transferTo may move fewer bytes than asked, so it is called until the whole source
            // is copied; it stops early only if the source ends sooner.
            long size = fc_in.size();
            long position = 0;
            while (position < size) {
                long moved = fc_in.transferTo(position, size - position, fc_out);
                if (moved <= 0) {
                    break;
                }
                position += moved;
            }
        } finally {
            // Each close is wrapped separately so that one failing close does not stop the others;
            // channels are closed before their streams.
            if (fc_out != null) {
                try {
                    fc_out.close();
                } catch (Exception ignore) {
                }
            }
            if (fc_in != null) {
                try {
                    fc_in.close();
                } catch (Exception ignore) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Returns subdirName under the external storage root, or fileName inside that directory when
     * fileName is not null. For "logs" and "a.txt" the result is <root>/logs/a.txt. The returned
     * path may not exist if creation failed.
     */
    public static File getOrCreateDirectory(String subdirName, String fileName) {
        File sdcard = Environment.getExternalStorageDirectory();
        File dirFile = new File(sdcard.getAbsolutePath() + File.separator + subdirName);
        if (!dirFile.exists()) {
            try {
                // mkdirs reports failure by returning false, which is ignored here; only thrown
                // exceptions are logged.
                dirFile.mkdirs();
            } catch (Exception e) {
                DebugLog.warnThrowable(e);
            }
        }
        File file = null;
        if (fileName != null) {
            file = new File(dirFile.getAbsolutePath() + File.separator + fileName);
        } else {
            file = dirFile;
        }
        return file;
    }

    /**
     * Returns null when the file is missing or cannot be read. Each line keeps its line break.
     */
    public static String readTextFile(String fileName) {
        File file = new File(fileName);
        if (file.exists() == false) {
            return null;
        }

        String text = null;
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(streamReader);

            StringBuilder buf = new StringBuilder();
            String line = null;
            // readLine strips \n, \r or \r\n, and the loop appends \n to each line, so "a\r\nb"
            // becomes "a\nb\n". An empty file gives an empty string, not null, and bytes are
            // decoded with the default charset.
            while ((line = reader.readLine()) != null) {
                buf.append(line).append('\n');
            }

            text = buf.toString();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            DebugLog.warnThrowable(e);
        } finally {
            try {
                // If opening the file failed, reader is still null, and the resulting
                // NullPointerException is swallowed by the empty catch.
                reader.close();
            } catch (Exception e) {
            }
        }

        return text;
    }
}
