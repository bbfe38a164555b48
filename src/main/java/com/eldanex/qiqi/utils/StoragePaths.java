package com.eldanex.qiqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Where the app keeps its files on external storage, and the file, picture and camera helpers
 * of its photo, video and voice screens.
 */
public class StoragePaths {
    /** The camera screen's request code. */
    public static final int REQUEST_CAPTURE = 102;
    /** The gallery's request code. */
    public static final int REQUEST_GALLERY = 101;

    public static final String rootPath = new File(Environment.getExternalStorageDirectory(), "guagua" + File.separator + "qiqi").getAbsolutePath();
    /** Photos taken and cropped for the head image. */
    public static final String dir = rootPath + File.separator + "photo";
    /** Photos of the anchor works. */
    public static final String directory = rootPath + File.separator + "works";
    /** Photos of the companion cover. */
    public static final String storageDir = rootPath + File.separator + "cover";
    /** Pictures of feedback. */
    public static final String dirPath = rootPath + File.separator + "feedback";
    /** Voice recordings. */
    public static final String voiceDir = rootPath + File.separator + "voice";
    public static final String VOICE_DIR = voiceDir;
    public static final String cacheDir = rootPath + File.separator + "cache";
    private static final String videoDir = rootPath + File.separator + "video";

    static {
        // the works screen's album pick crops into it (AnchorWorksActivity.pickPhoto)
        new File(directory).mkdirs();
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes of external storage. */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Makes the photo folders. */
    public static void ensureDirectory() {
        new File(dir).mkdirs();
    }

    public static void prepareDirectory() {
        new File(storageDir).mkdirs();
    }

    public static String getUserVideoDir(String userId) {
        File folder = new File(videoDir, userId);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** A new file path for a video of this user. */
    public static String createVideoPath(String userId) {
        return getUserVideoDir(userId) + File.separator + System.currentTimeMillis() + ".mp4";
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** The degrees an image file is rotated by, from its EXIF data. */
    public static int readRotationDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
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
            return 0;
        }
    }

    public static int readPictureDegree(String path) {
        return readRotationDegree(path);
    }

    public static int getExifRotation(String path) {
        return readRotationDegree(path);
    }

    /** The image of the file turned by the degrees; null if it can't be read. */
    public static Bitmap rotateBitmap(String path, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the image as a PNG file into the folder. */
    public static boolean saveBitmap(Bitmap bitmap, String folder, String fileName) {
        if (bitmap == null) {
            return false;
        }
        new File(folder).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveImage(Bitmap bitmap, String folder, String fileName) {
        return saveBitmap(bitmap, folder, fileName);
    }

    /** A copy of the image no larger than width x height, as a JPEG in the folder it is in; the path of the copy. */
    public static String scaleImage(String path, int width, int height) {
        File source = new File(path);
        String target = new File(source.getParentFile(), "scaled_" + source.getName()).getAbsolutePath();
        return compressImage(path, target, width, height);
    }

    /** Writes a JPEG copy of the image, no larger than width x height, to the target path; the path, or the source's if it can't be read. */
    public static String compressImage(String path, String target, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= width && bounds.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        new File(target).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return target;
        } catch (IOException e) {
            return path;
        }
    }

    /** Opens the camera app to take a photo into the folder; its result comes under REQUEST_CAPTURE. */
    public static Uri takePicture(Activity activity, String folder, String fileName) {
        new File(folder).mkdirs();
        Uri uri = Uri.fromFile(new File(folder, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
        return uri;
    }

    public static Uri createImageUri(Activity activity, String folder, String fileName) {
        return takePicture(activity, folder, fileName);
    }

    public static Uri getUri(Activity activity, String folder, String fileName) {
        return takePicture(activity, folder, fileName);
    }

    /** Opens the gallery to pick an image; its result comes under REQUEST_GALLERY. */
    public static void openGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Copies what the address holds to a file in the folder. */
    public static boolean saveUriToFile(Context context, Uri uri, String folder, String fileName) throws IOException {
        new File(folder).mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** The screen's rotation in degrees. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rounds a sensor orientation to 0, 90, 180 or 270; near the border between two the last
     * one is kept (by 5 degrees), so the picture doesn't flip to and fro.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + 5;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }
}
