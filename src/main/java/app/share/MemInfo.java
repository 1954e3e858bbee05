/*
 * Reads one entry from the Linux /proc/meminfo listing and returns it in bytes; getMemFree and
 * getMemTotal are shorthands for the two keys.
 */
package app.share;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {
    private static final String MEMINFO_PATH = "/proc/meminfo";
    public static final String KEY_MEM_TOTAL = "MemTotal";
    public static final String KEY_MEM_FREE = "MemFree";
    private static final String TAG = "o.k.a.b.a.h.e";

    public static long readMemValue(Context context, String name) {
        try {
            FileReader fr = new FileReader(MEMINFO_PATH);
            BufferedReader bf = new BufferedReader(fr, 4096);

            String line = null;
            do {
                // Stops at the first line containing the key, or at end of file.
                line = bf.readLine();
            }while(line != null && !line.contains(name));

            bf.close();

            // The second whitespace-separated field is in kB, so "MemTotal: 2048 kB" yields 2048 *
            // 1024 = 2097152 bytes.
            return Long.valueOf(line.split("\\s+")[1]) * 1024;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static long getMemFree(Context context) {
        return readMemValue(context, KEY_MEM_FREE);
    }

    public static long getMemTotal(Context context) {
        return readMemValue(context, KEY_MEM_TOTAL);
    }
}
