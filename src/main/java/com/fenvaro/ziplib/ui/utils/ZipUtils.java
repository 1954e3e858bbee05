/*
 * Extracts and creates ZIP archives with zip4j and tells the Android media scanner about each file
 * written or removed. Extraction reads file names as UTF-8 and reopens the archive as GBK when any
 * name cannot be encoded in GBK. It then walks the entries one by one, checks a task id for
 * cancellation, reports progress, and on a name clash either overwrites or writes a numbered copy
 * such as file(1).txt. Compression prepares ZipParameters and hands the work to ZipCompressor,
 * deleting the output when the task was cancelled.
 */
package com.fenvaro.ziplib.ui.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Stack;

import app.AppServices;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;

import net.lingala.zip4j.model.FileHeader;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;


import net.lingala.zip4j.ZipFile;

public class ZipUtils {

    public enum ZipResult {
        PASS_WORD_ERROR, UN_KNOW_ERROR, SUCCESS, CANCEL
    }

    public interface ProgressListener {
        void onProgress(int progress, int total);
    }

    /**
     * Tests for the entry at path plus separator plus the entry's stored name, which may include
     * subfolders.
     */
    public static boolean entryNotExists(String path, FileHeader entry) {
        final File extractedFile = new File(new StringBuilder(path)
                .append(File.separator)
                .append(entry.getFileName())
                .toString());
        return !extractedFile.exists();
    }

    /**
     * Returns false both for unencrypted archives and when zip4j throws while reading the header.
     */
    public static boolean isEncrypted(String zipPath) {
        ZipFile zf = new ZipFile(zipPath);
        try {
            return zf.isEncrypted();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isValidZipFile(String zipFilePath) {
        ZipFile zf = new ZipFile(zipFilePath);
        return zf.isValidZipFile();
    }

    /**
     * Get the filename without extension
     */
    public static String getBaseName(String filename) {
        // Cuts at the last dot, so "archive.tar.gz" gives "archive.tar" and a name without a dot
        // is returned whole.
        int dotIndex = filename.lastIndexOf(".");
        return (dotIndex != -1) ? filename.substring(0, dotIndex) : filename;
    }

    /**
     * Get the file extension
     */
    public static String getExtension(String filename) {
        int dotIndex = filename.lastIndexOf(".");
        // A trailing dot or no dot yields an empty extension, so "name." becomes "name(1)" when
        // renamed.
        if (dotIndex != -1 && dotIndex < filename.length() - 1) {
            return filename.substring(dotIndex);
        }
        return "";
    }

    /**
     * Count the number of filename conflicts in the target directory
     */
    public static int countNameConflicts(String path, String entryName, String baseName, String extension) {
        // Returns the first free number: if file.txt and file(1).txt exist but file(2).txt does
        // not, the result is 2; it is 0 when entryName itself is free.
        int index = 0;
        File file = new File(path, entryName);
        while (file.exists()) {
            index++;
            file = new File(path, baseName + "(" + index + ")" + extension);
        }
        return index;
    }

    /**
     * Check if any entry name contains non-GBK characters
     */
    public static boolean hasNonGbkNames(List<FileHeader> entries) {
        // Returns true at the first name GBK cannot encode; an empty list gives false.
        for (int i = 0; i < entries.size(); i++) {
            // A new encoder is built for each name.
            FileHeader entry = entries.get(i);
            if (!Charset.forName("GBK").newEncoder().canEncode(entry.getFileName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unzip the file (wrapper for unzipWithProgress)
     */
    public static ZipResult unzip(Context context, String zipFilePath, String targetPath,
                                  boolean overwrite,
                                  boolean deleteSource,
                                  String password,
                                  int taskId,
                                  ProgressListener listener) {
        return unzipWithProgress(context, zipFilePath, targetPath,
                password, overwrite, deleteSource, taskId, listener);
    }

    /**
     * Basic unzip method
     */
    public static boolean unzipFile(String zipFilePath, String entryDestPath, String password) {
        try {
            ZipFile zFile = new ZipFile(zipFilePath);
            zFile.setCharset(StandardCharsets.UTF_8);

            // The archive is reopened rather than changing the charset on the instance whose
            // headers were already read as UTF-8.
            if (hasNonGbkNames(zFile.getFileHeaders())) {
                zFile.close();
                zFile = new ZipFile(zipFilePath);
                zFile.setCharset(Charset.forName("GBK"));
            }

            if (!zFile.isValidZipFile()) {
                throw new ZipException("The compressed file is invalid and may be corrupted.");
            }

            // The password is applied only for encrypted archives with a non-empty password; any
            // failure in extraction is logged and reported as false.
            if (zFile.isEncrypted()) {
                if (!TextUtils.isEmpty(password)) {
                    zFile.setPassword(password.toCharArray());
                }
            }

            File destDir = new File(entryDestPath);
            if (!destDir.getParentFile().exists()) {
                destDir.mkdir();
            }
            zFile.extractAll(entryDestPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extract files with progress and conflict resolution (rename or overwrite)
     */
    public static ZipResult unzipWithProgress(Context context, String zipFilePath, String entryDestPath,
                                              String password,
                                              boolean overwrite,
                                              boolean deleteSource,
                                              int taskId,
                                              ProgressListener listener) {
        // The task is polled through AppServices before extraction, before each entry and at the
        // end; a wrong-password ZipException maps to PASS_WORD_ERROR and every other failure to
        // UN_KNOW_ERROR.
        try {
            // Open the ZIP file and detect encoding
            ZipFile zFile = new ZipFile(zipFilePath);
            zFile.setCharset(StandardCharsets.UTF_8);

            if (hasNonGbkNames(zFile.getFileHeaders())) {
                zFile.close();
                zFile = new ZipFile(zipFilePath);
                zFile.setCharset(Charset.forName("GBK"));
            }

            if (!zFile.isValidZipFile()) {
                throw new ZipException("The compressed file is invalid and may be corrupted.");
            }

            // Handle password-protected archives
            if (zFile.isEncrypted()) {
                if (!TextUtils.isEmpty(password)) {
                    zFile.setPassword(password.toCharArray());
                }
            }

            File destDir = new File(entryDestPath);
            if (!destDir.getParentFile().exists()) {
                destDir.mkdir();
            }

            // A task cancelled before any entry is read returns at once, leaving the archive
            // untouched.
            if (AppServices.isCancelled(taskId)) {
                return ZipResult.CANCEL;
            }

            List<FileHeader> entries = zFile.getFileHeaders();

            // Cancellation stops the loop between entries, never in the middle of one.
            for (int i = 0; i < entries.size() && !AppServices.isCancelled(taskId); i++) {
                // An IOException from the path check ends the whole extraction as UN_KNOW_ERROR; a
                // skipped entry still counts toward progress.
                if (!isWithinDirectory(entryDestPath, entries.get(i).getFileName())) {
                    // Skip entries that would resolve outside the destination directory
                    listener.onProgress(i, entries.size());
                    continue;
                }
                if (entries.get(i).isDirectory()) {
                    // Create the directory
                    new File(entryDestPath + File.separator + entries.get(i).getFileName()).mkdirs();
                } else {
                    if (overwrite) {
                        // Overwrite existing file
                        zFile.extractFile(entries.get(i), entryDestPath);
                        scanMediaFile(context, entryDestPath + File.separator + entries.get(i).getFileName());
                    } else {
                        // If the file does not exist, extract it directly
                        if (entryNotExists(entryDestPath, entries.get(i))) {
                            zFile.extractFile(entries.get(i), entryDestPath);
                            scanMediaFile(context, entryDestPath + File.separator + entries.get(i).getFileName());
                        } else {
                            // Avoid name conflict by renaming, e.g., file(1).txt
                            String entryName = entries.get(i).getFileName();
                            extractRenamed(context, entryDestPath, zFile, entries, i, entryName);
                        }
                    }
                }
                // Reports the zero-based index, so with five entries the last call is
                // onProgress(4, 5); the listener must not be null once the archive has entries.
                listener.onProgress(i, entries.size());
            }

            // Delete original ZIP file if required
            if (deleteSource && !AppServices.isCancelled(taskId)) {
                new File(zipFilePath).delete();
                scanMediaFile(context, zipFilePath);
            }
            if (!AppServices.isCancelled(taskId)) {
                return ZipResult.SUCCESS;
            }
            return ZipResult.CANCEL;
        } catch (ZipException e) {
            // An invalid archive also lands here as a ZipException, and gives UN_KNOW_ERROR.
            if (e.getType() == ZipException.Type.WRONG_PASSWORD) {
                return ZipResult.PASS_WORD_ERROR;
            }
            return ZipResult.UN_KNOW_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            return ZipResult.UN_KNOW_ERROR;
        }
    }

    /**
     * Check that an entry name resolves to a location inside the given directory
     */
    private static boolean isWithinDirectory(String dirPath, String entryName) throws IOException {
        // Both paths are made canonical so ".." parts and links resolve first: with dirPath /a/b,
        // the entry "../c" becomes /a/c and fails.
        File dir = new File(dirPath).getCanonicalFile();
        File target = new File(dirPath, entryName).getCanonicalFile();
        // The appended separator keeps a sibling such as /a/bc from matching /a/b.
        return target.equals(dir) || target.getPath().startsWith(dir.getPath() + File.separator);
    }

    /**
     * Extract the file and resolve naming conflicts by renaming
     */
    public static void extractRenamed(Context context,
                                      String entryDestPath,
                                      ZipFile zFile,
                                      List<FileHeader> entries,
                                      int i,
                                      String entryName)
            throws ZipException {
        String baseName = getBaseName(entryName);
        String extension = getExtension(entryName);
        // Called only when the plain name is taken, so the count is at least 1.
        int duplicateCount = countNameConflicts(entryDestPath, entryName, baseName, extension);
        // File naming format: file(1).txt
        StringBuilder newName = new StringBuilder();
        newName.append(baseName).append("(")
                .append(duplicateCount).append(")")
                .append(extension);
        // Writes the entry under the numbered name in the same folder; for "dir/file.txt" that is
        // "dir/file(2).txt".
        zFile.extractFile(entries.get(i), entryDestPath, newName.toString());

        // Update the media library
        File oldFile = new File(entryDestPath, newName.toString());
        scanMediaFile(context, oldFile.getAbsolutePath());
    }

    /**
     * Notify the system to re-scan a single media file
     */
    public static void scanMediaFile(Context context, String filePath) {
        // Notify the system to re-scan the file
        MediaScannerConnection.scanFile(context,
                new String[]{filePath},
                null,
                null);
    }

    /**
     * Compress a batch of files
     *
     * @param files     List of files to be compressed
     * @param dest      Target directory
     * @param zipName   Compressed file name
     * @param level     Compression level
     */
    public static boolean zipFiles(Context context, String[] files, String dest, String zipName,
                                   CompressionLevel level,
                                   String password,
                                   int taskId,
                                   ProgressListener listener) {
        try {
            // Returns true whenever no exception escapes, including after cancellation; a null
            // password throws at isEmpty and gives false.
            if (!AppServices.isCancelled(taskId)) {
                File destDir = new File(dest);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                ZipParameters zipParameters = new ZipParameters();
                // Whether to encrypt
                zipParameters.setEncryptFiles(!password.isEmpty());
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                // Compression level
                zipParameters.setCompressionLevel(level);

                if (!AppServices.isCancelled(taskId)) {
                    ZipCompressor.compress(files, dest + File.separator + zipName, zipParameters, password, taskId, listener);
                }
            }
            // On cancellation any partly written archive is deleted; otherwise the finished
            // archive is handed to the media scanner.
            if (AppServices.isCancelled(taskId)) {
                File zipFile = new File(dest + File.separator + zipName);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            } else {
                scanMediaFile(context, dest + File.separator + zipName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Test compression of a folder
    public static void zipTestFolder() {

        // Zip
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        // Whether to encrypt
        zipParameters.setEncryptFiles(true);
        zipParameters.setEncryptionMethod(EncryptionMethod.AES);

        try {

            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream("/storage/emulated/0/test.zip"),
                    null,
                    null);
            Stack<File> stack = new Stack<>();
            stack.push(new File("/storage/emulated/0/000"));

            while (!stack.isEmpty()) {
                File file = stack.pop();
                if (file.isDirectory()) {
                    String relativePath = file.getPath().substring(24);
                    zos.putNextEntry(zipParameters);
                    zos.closeEntry();

                    String absolutePath = file.getAbsolutePath();
                    for (File f : file.listFiles()) {
                        stack.push(f);
                    }
                } else {
                    String relativePath = file.getPath().substring(24);
                    zos.putNextEntry(zipParameters);
                    // Each file's stream is closed by try-with-resources after its bytes are
                    // copied in 4096-byte chunks.
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            zos.write(buffer, 0, len);
                        }
                    }
                    zos.closeEntry();
                }
            }
            zos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
