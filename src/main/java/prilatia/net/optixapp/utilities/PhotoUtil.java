/*
 * Loads, orients, scales and encodes photos, and creates image files in the app's external
 * pictures directory. decodeSampledBitmapFromUri reads a content Uri in three passes: bounds only,
 * then a downsampled decode sized by calculateInSampleSize, then EXIF orientation applied by the
 * private rotatePhoto. The file helpers return null when external storage is not mounted, and
 * contentUriFromFile turns such a file into a content Uri through a FileProvider.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtil {

    public static boolean isExternalDirMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns null for a null bitmap, and the unrotated bitmap if the EXIF data at photoPath
     * cannot be read.
     */
    public static Bitmap rotatePhoto(Bitmap bitmap, String photoPath) {
        if (bitmap == null) {
            return null;
        }
        try {
            bitmap = rotatePhoto(bitmap, new ExifInterface(photoPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Rotates about the centre by 90, 180 or 270 degrees. Other orientations, mirrored ones
     * included, keep the identity matrix and get a same-size bitmap. For 90 and 270, createBitmap
     * swaps the dimensions, so 400x300 becomes 300x400.
     */
    private static Bitmap rotatePhoto(Bitmap bitmap, ExifInterface ei) {
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        //Rotate photo per EXIF orientation
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
                break;

            default:
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Divides the shorter side by its requested counterpart: landscape uses height/reqHeight,
     * portrait or square uses width/reqWidth, then rounds. Example: 4000x3000 with 800x600 gives
     * round(3000/600) = 5. Stays 1 when both sides fit; rounding can give 0, which BitmapFactory
     * treats like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize = width > height ? Math.round((float) height / (float) reqHeight) : Math.round((float) width / (float) reqWidth);
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options;
        Bitmap bitmap, resultBitmap;
        try {
            options = new BitmapFactory.Options();
            // First pass reads only the image size into options without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // A fresh stream is needed because the first decode consumed the previous one.
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

            //rotated photo
            resultBitmap = bitmap;
            // Third stream, for EXIF only; a failure here leaves the downsampled bitmap unrotated
            // instead of failing the whole call.
            try (InputStream exifStream = context.getContentResolver().openInputStream(uri)) {
                if (bitmap != null) resultBitmap = rotatePhoto(bitmap, new ExifInterface(exifStream));
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 80; Base64.DEFAULT inserts line breaks into the output. A null
            // bitmap throws inside the try and yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales so the shorter side equals size and the longer side keeps the ratio, using integer
     * math with the multiply done first. Example: 1000x500 with size 200 gives 400x200.
     */
    public static Bitmap createBitmapWithSizeAndBitmap(int size, Bitmap original) {
        int width, height;
        if (original.getHeight() > original.getWidth()) {
            width = size;
            height = size * original.getHeight() / original.getWidth();
        } else {
            height = size;
            width = size * original.getWidth() / original.getHeight();
        }
        return Bitmap.createScaledBitmap(original, width, height, false);
    }

    public static File createFileInExternalPictureFilesDir (Context context) throws IOException {
        if( !isExternalDirMounted() ) return null;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile adds random characters between prefix and suffix, so two calls in the
        // same second still get distinct names; the file is created empty on disk.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /* Same as createFileInExternalPictureFilesDir
        except the prefix is always "fileName" instead of a timestamp */
    public static File createFileInExternalPictureFilesDir(Context context, String fileName) throws IOException {
        if( !isExternalDirMounted() ) return null;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String imageFileName = "fileName";
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Builds a path only; the file is neither created nor checked for existence.
     */
    public static File getPNGFileFromExternalDirectory (Context context, String fileName) throws IOException{
        if( !isExternalDirMounted() ) return null;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(storageDir, fileName + ".png");
    }

    public static Uri contentUriFromFile(Context context, File file) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path it shares, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "prilatia.net.optixapp.chandlermotorsllc.fileprovider", file);
    }
}
