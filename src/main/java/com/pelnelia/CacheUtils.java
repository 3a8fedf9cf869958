/*
 * Gives access to files in the app's cache directory, returning null instead of throwing when a
 * file is missing or cannot be read. openCacheFile hands back an open stream, which the caller
 * must close; readCacheFile reads the whole file and returns it as text.
 */
package com.pelnelia;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheUtils {
public static FileInputStream openCacheFile(Context context, String filename) {
    System.out.println("filename in readallText: "+filename);
    File f = new File(context.getCacheDir(), filename);
    FileInputStream template = null;
    // A missing file skips the open and yields null.
    if (f.exists()) {
        try {
            template = new FileInputStream(f);
        } catch (Exception e) {
            //prevent app crash if something happens while reading the cached file
            System.out.println("Found exception in cache"+e.toString());
        }
    }
    return template;
}
    public static String readCacheFile(Context context, String filename) {
        String ret = null;
        File f = new File(context.getCacheDir(), filename);
        try {
            FileInputStream is = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Line breaks are normalised, so an empty file gives "" and every non-empty
                    // result ends in a newline.
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                // A read error discards the partly read text and returns null.
                return ret;
            } finally {
                reader.close();
            }

            ret = sb.toString();
        }
        catch(Exception e) {

        }

        return ret;
    }

}
