package com.example.mideaoem.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the profile photo and turns bitmaps into JPEG bytes.
 */
public class ImageUtils {

    /** Writes the bytes to the file at path, making its folder first. */
    public static void saveImage(String path, byte[] data) throws IOException {
        File file = new File(path);
        // A bare file name has no parent folder; the path is then used as given, against the
        // working directory.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            // Closed in finally, so a failed write still releases the file.
            out.close();
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bm) {
        // Quality 100 gives the largest, least lossy JPEG. The upload version below uses 50.
        return toJpeg(bm, 100);
    }

    /** A smaller JPEG of the bitmap, for upload. */
    public static byte[] compressImage2Bytes(Bitmap bm) {
        return toJpeg(bm, 50);
    }

    private static byte[] toJpeg(Bitmap bm, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG bytes are whatever compress wrote into the in-memory stream.
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
