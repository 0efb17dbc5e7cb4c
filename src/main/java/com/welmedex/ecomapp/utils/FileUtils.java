/*
 * Copies one file to another in 8 KB chunks and reads a whole file into a byte array. Both methods
 * use try-with-resources, so their streams are closed even when an IOException is thrown.
 */
package com.welmedex.ecomapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file copy and read.
 */
public class FileUtils {

    public static void copyFile(File source, File destination) throws IOException {
        // FileOutputStream creates the destination or cuts it to empty before the copy starts.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes read this round are written, because the last chunk is usually
                // shorter than the buffer.
                out.write(buffer, 0, read);
            }
        }
    }

    public static byte[] readFileToBytes(File file) throws IOException {
        // The size is taken before the file is opened. For a missing file it is 0, and the
        // FileInputStream constructor then throws FileNotFoundException.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read can return fewer bytes than asked, so the offset moves forward until the array
            // is full or end of file is reached. If the file shrank in between, the rest of the
            // array stays zero.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        return bytes;
    }
}
