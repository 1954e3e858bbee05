/*
 * Flattens the inputs into parallel lists of files and in-zip names, then streams each entry into
 * one zip4j ZipOutputStream, copying file bytes through an 8 KB buffer. Each entry gets its own
 * copy of the caller's parameters, so changes to its name, size or encryption do not carry over to
 * later entries. Cancellation and progress both work per entry, so a file whose copy has begun is
 * copied to the end.
 */
package com.fenvaro.ziplib.ui.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.AppServices;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Writes the given files and folders (folders with everything under them, each under its own
 * name) into one zip through zip4j's stream, reporting one step per entry and stopping between
 * entries when the task is cancelled.
 */
public class ZipCompressor {

    public static void compress(String[] files, String zipPath, ZipParameters parameters, String password,
                                int taskId, ZipUtils.ProgressListener listener) throws IOException {
        List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String path : files) {
            File file = new File(path);
            collect(file, file.getName(), entries, names);
        }
        // The password is read only when the parameters ask for encryption; otherwise null is
        // passed, and password itself may be null.
        char[] pwd = parameters.isEncryptFiles() ? password.toCharArray() : null;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath), pwd)) {
            byte[] buffer = new byte[8192];
            // Cancellation is checked before each entry; a cancelled run still closes the stream,
            // which leaves a zip holding the entries written so far.
            for (int i = 0; i < entries.size() && !AppServices.isCancelled(taskId); i++) {
                File file = entries.get(i);
                ZipParameters entry = new ZipParameters(parameters);
                entry.setFileNameInZip(names.get(i));
                if (file.isDirectory()) {
                    // A folder entry holds no data and is never encrypted.
                    entry.setEncryptFiles(false);
                    out.putNextEntry(entry);
                } else {
                    entry.setEntrySize(file.length());
                    entry.setLastModifiedFileTime(file.lastModified());
                    out.putNextEntry(entry);
                    try (InputStream in = new FileInputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                out.closeEntry();
                if (listener != null) {
                    // Reports entries done over the total, folders included: for example, 3 of 10
                    // after the third entry.
                    listener.onProgress(i + 1, entries.size());
                }
            }
        }
    }

    /**
     * Depth-first, with each folder added before its contents and given a trailing slash. For
     * example, folder a holding b.txt yields "a/" and then "a/b.txt". Missing plain files are
     * skipped.
     */
    private static void collect(File file, String name, List<File> entries, List<String> names) {
        if (file.isDirectory()) {
            entries.add(file);
            names.add(name + "/");
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, name + "/" + child.getName(), entries, names);
                }
            }
        } else if (file.exists()) {
            entries.add(file);
            names.add(name);
        }
    }
}
