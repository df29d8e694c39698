/*
 * Produces a downscaled, upright JPEG copy of a photo. compress first reads only the image size,
 * then decodes at a power-of-two sample size that still covers the target box. It scales the
 * result to fit exactly, applies the EXIF rotation from rotationOf, and writes the file under the
 * cache directory, named after the source.
 */
package com.gartelor.ahasolar.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: scales it to fit 816 x 612 (either way round), keeps its EXIF
 * rotation, and writes it as JPEG quality 75 into the app cache.
 */
public class ImageCompressor {
    private static final int MAX_LONG_SIDE = 816;
    private static final int MAX_SHORT_SIDE = 612;
    private static final int QUALITY = 75;
    private final File outputDir;

    public ImageCompressor(Context context) {
        outputDir = new File(context.getCacheDir(), "images");
    }

    /** Returns the compressed copy; the source file is left as it is. */
    public File compress(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels; they stay
        // non-positive when the file is not a readable image.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while the next halving still leaves both sides at or above
        // the limits. Example: 4000 x 3000 stops at 4, decoding about 1000 x 750.
        while (longSide / (options.inSampleSize * 2) >= MAX_LONG_SIDE && shortSide / (options.inSampleSize * 2) >= MAX_SHORT_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // Never enlarges the image; for 1000 x 750 both ratios are 0.816, giving 816 x 612.
        float scale = Math.min(1f, Math.min((float) MAX_LONG_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                (float) MAX_SHORT_SIDE / Math.min(bitmap.getWidth(), bitmap.getHeight())));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation is applied after scaling, so the limits refer to the stored, unrotated sides.
        matrix.postRotate(rotationOf(source));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IOException("Cannot create " + outputDir);
        }
        // Strips the last extension, so IMG_1.png becomes IMG_1.jpg; sources with the same base
        // name overwrite each other's copy.
        File target = new File(outputDir, source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        return target;
    }

    private static int rotationOf(File file) throws IOException {
        // A missing tag reads as normal; any value other than the three plain rotations gives 0.
        switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
