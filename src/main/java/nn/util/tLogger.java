/*
 * Writes timestamped, level-tagged log lines to log.txt in the temp directory. The first write
 * opens the file lazily. Each public method formats a line as "date LEVEL tag message", and
 * writeOut encodes it as UTF-8 and flushes it. A failed open sets mFail, which turns off file
 * logging for the rest of the process.
 */
package nn.util;

import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class tLogger {
    /**
     * A single stream shared by all calls, opened once per process and never closed here.
     */
    private static FileOutputStream mFO = null;
    private static boolean mFail = false;

    private static boolean open() {
        boolean r = false;
        // The system data directory is not writable by apps; java.io.tmpdir is the app's cache directory.
        File fDir = new File(System.getProperty("java.io.tmpdir"));
        File file = new File(fDir, "log.txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            if (file.exists()) {
                // FileOutputStream without the append flag truncates the file, so each process
                // starts with an empty log.
                mFO = new FileOutputStream(file);
            }
            // Once mFail is true, writeOut stops retrying the open.
            mFail = (mFO == null);
            if (!mFail) {
                r = true;
            }
        } catch (Exception e) {
            mFail = true;
            Log.e("", "", e);
        }

        return r;
    }

    private static void writeOut(String v, boolean flush) {
        if (!mFail) {
            // Opens the file on the first write; if the open fails, mFO stays null and the write
            // is skipped.
            if (mFO == null) {
                open();
            }
            try {
                if (mFO != null && v != null) {
                    byte[] bytes = v.getBytes("UTF8");
                    if (v != null) {
                        mFO.write(bytes);
                        if (flush) {
                            mFO.flush();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }

    private static String wDate() {
        String s = "";
        try {
            Time now = new Time();
            now.setToNow();
            // The trailing space separates the timestamp from the level; if formatting fails, the
            // line is written without a timestamp.
            s = now.format("%Y-%m-%d %H:%M:%S ");
        } catch (Exception e) {
        }
        return s;
    }

    public static void d(String tag, String v) {
        // With a null tag, the tag and its space are left out; a null message is written as "null"
        // by string concatenation.
        if (tag != null) {
            writeOut(wDate() + "DEBUG " + tag + " " + v,true);
        } else
            writeOut(wDate() + "DEBUG " + v,true);
    }

    public static void e(String tag, String v) {
        if (tag != null) {
            writeOut(wDate() + "ERROR " + tag + " " + v,true);
        } else
            writeOut(wDate() + "ERROR " + v,true);
    }

    public static void i(String tag, String v) {
        if (tag != null) {
            writeOut(wDate() + "INFO  " + tag + " " + v,true);
        } else
            writeOut(wDate() + "INFO  " + v,true);
    }

    public static void w(String tag, String v) {
        if (tag != null) {
            writeOut(wDate() + "WARN  " + tag + " " + v,true);
        } else
            writeOut(wDate() + "WARN  " + v,true);
    }
}
