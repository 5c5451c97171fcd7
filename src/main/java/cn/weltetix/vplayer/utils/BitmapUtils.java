/*
 * Static helpers for photo files and bitmaps, with no shared state. They read a photo's EXIF turn,
 * rotate a bitmap, write a bitmap as a JPEG and decode a file at reduced size. getBitmapDegree
 * returns degrees in the form rotateBitmapByDegree takes, so the two can be chained to turn a
 * photo upright.
 */
package cn.weltetix.vplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turning, saving and scaled decoding of photos.
 */
public class BitmapUtils {

    /** The angle a photo was taken at, from its EXIF data; 0 when unknown. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to angles; mirrored, transposed and missing
            // orientations all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data can't be read also counts as 0.
            return 0;
        }
    }

    /**
     * Returns the input itself for null or 0. Otherwise it returns a new bitmap turned clockwise
     * by degree, with filtering to smooth the resampled edges.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG to path and returns path. */
    public static String saveBitmapFile(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the least compression. The path is returned whether or not the write
            // succeeded, since failures only print a stack trace.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /** Decodes the file scaled down by a power of two to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size doubles while both halved sides still meet the request. A 4000x3000 file
        // asked for 1000x750 goes 1, 2, 4 and stops there, because 3000/8 is below 750, so it
        // decodes at 1000x750.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
