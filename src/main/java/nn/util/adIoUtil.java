package nn.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.BufferedReader;

public class adIoUtil {
    /**
     * Reads the integer counter kept in the file at path, writes it back plus one and returns the
     * value read. A missing file starts at 0. Errors are thrown to the caller.
     */
    public static int readNIncFile(String path) throws Exception {
        File f = new File(path);
        int v = 0;
        if (f.exists()) {
            BufferedReader r = new BufferedReader(new FileReader(f));
            try { v = Integer.parseInt(r.readLine().trim()); } finally { r.close(); }
        }
        FileOutputStream o = new FileOutputStream(f);
        try { o.write(String.valueOf(v + 1).getBytes()); } finally { o.close(); }
        return v;
    }
}
