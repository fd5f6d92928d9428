/*
 * Saves a Bitmap or a video file into the device's DCIM gallery and picks the method by API level.
 * Below Android Q it writes a real file under the public DCIM directory and asks the media scanner
 * to index it. On Q and later it inserts a MediaStore row, streams the content into the returned
 * Uri, and then writes IS_PENDING 0 to that row. The static fields mImageFormat,
 * mImgCompressFormat and mDirName are state shared by every call, so setImageFormat and
 * setSaveDirName must run before a save to affect it. saveBitmapToAlbum, saveVideoToAlbum and
 * saveImgFileToAlbum choose between the per-version methods.
 */
package cn.jj.sdkcomtools.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 把图片或视频保存到相册
 * <p>
 * saveBitmapToAlbum saveVideoToAlbum(Context context, String videoFile)
 * 都是通用的
 * <p>
 * 图片格式
 * <p>
 * 通过 setImageFormat 设置为 .png（Bitmap.CompressFormat.PNG）或 .jpg（Bitmap.CompressFormat.JPEG）
 * <p>
 * 视频格式
 * <p>
 * 对于Q以前，不用指出具体的格式，在对于Q以后，直接指出mp4格式
 */
@SuppressLint("NewApi")
public class SaveAlbumUtils {

    public static final String TAG = "SaveAlbumUtils";
    /* 保存到相册的图片文件名前缀,如img_ */
    public static String mImageNamePrx = "img_";
    /* 保存到相册的图片格式，jpg,png */
    public static String mImageFormat = ".jpg";
    /* 保存到相册的图片格式设置，Bitmap.CompressFormat.PNG,Bitmap.CompressFormat.JPEG */
    public static CompressFormat mImgCompressFormat = CompressFormat.JPEG;
    /* 保存到相册的文件夹名 */
    public static String mDirName = "";

    /**
     * 保存图片到相册，Q之前启用
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static boolean saveBitmapToAlbumBeforeQ(Context context, Bitmap bitmap) {
        // Stays false if any IO step throws, yet the scanner below is still asked to scan the
        // path.
        boolean compressRet = false;
        File picsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // With mDirName "MyApp" and the name img_123.jpg this is MyApp/img_123.jpg under DCIM;
        // with an empty mDirName the file sits directly in DCIM.
        String relativePath = !TextUtils.isEmpty(mDirName) ? mDirName + File.separator + genImageFileName() : genImageFileName();
        File takePhotoFile = new File(picsDir, relativePath);
        BufferedOutputStream buffo = null;
        try {
            // The parent folders must exist before createNewFile, which throws IOException
            // otherwise; a file that already has this name is overwritten by the stream below.
            if (!takePhotoFile.exists()) {
                takePhotoFile.getParentFile().mkdirs();
                takePhotoFile.createNewFile();
            }
            buffo = new BufferedOutputStream(new FileOutputStream(takePhotoFile));
            // Quality 100 is the highest JPEG setting and PNG ignores it; compress returns false
            // when encoding fails, and that becomes the result.
            compressRet = bitmap.compress(mImgCompressFormat, 100, buffo);
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            // Closing flushes the buffered bytes, and it happens before the scan request below, so
            // the scanner sees the complete file.
            if (buffo != null) {
                try {
                    buffo.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        // Requested whether or not the write succeeded; the scan runs asynchronously and its
        // callback only logs, so the return value does not wait for indexing.
        MediaScannerConnection.scanFile(context,
                new String[]{takePhotoFile.getAbsolutePath()},
                new String[]{"image/*"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d(TAG, "saveImgToAlbum: " + path + " " + uri);
                    }
                });
        return compressRet;
    }

    /**
     * 保存图片到相册，Q以后使用
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap) {
        boolean isSuccess = false;
        Uri imgInsertUri;
        // Writes to the external images collection when storage is mounted, otherwise to the
        // internal one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imgInsertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            imgInsertUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        // The values carry IS_PENDING 1, so the new item stays pending until the update below
        // clears the flag.
        ContentValues values = getImageContentValues(context);

        // 插入图库
        Uri insertUri = context.getContentResolver().insert(imgInsertUri, values);
        // A null Uri means the provider made no row, so there is nothing to delete.
        if (insertUri == null) {
            return false;
        }
        OutputStream os = null;
        try {
            // 保存图片
            os = context.getContentResolver().openOutputStream(insertUri);
            // A false from compress is turned into an exception so the catch block removes the
            // row.
            if (!bitmap.compress(mImgCompressFormat, 100, os)) {
                throw new IOException("bitmap compress failed");
            }

            // 更新图库
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            isSuccess = true;
        } catch (Exception e) {
            // Any failure after the insert deletes the row, so no pending entry is left behind.
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * A null bitmap returns false before storage is touched; otherwise the file path is used below
     * Q and the MediaStore path from Q on.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(context, bitmap);
        } else {
            return saveBitmapToAlbumAfterQ(context, bitmap);
        }
    }

    /**
     * 保存视频到相册，Q之前启用
     *
     * @param context
     * @param videoFile
     * @return
     */
    public static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        boolean ret = false;
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File srcFile = new File(videoFile);
        // Keeps the source file name: /x/clip.mp4 with mDirName "MyApp" becomes
        // DCIM/MyApp/clip.mp4; the source file is left in place here.
        String relativePath = !TextUtils.isEmpty(mDirName) ? mDirName + File.separator + srcFile.getName() : srcFile.getName();
        File targetFile = new File(dcim, relativePath);
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // Opened before the target, so a missing source throws before any folder or target
            // file is created.
            inputStream = new FileInputStream(srcFile);
            targetFile.getParentFile().mkdirs();
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = inputStream.read(cache)) > 0) {
                outputStream.write(cache, 0, nRead);
            }
            // Reached only when the whole copy finished without throwing.
            MediaScannerConnection.scanFile(context,
                    new String[]{targetFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri);
                        }
                    });
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 保存视频到相册，Q以后启用
     *
     * @param context
     * @param videoFile
     * @return
     */
    public static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        // All steps share one try, so any thrown exception makes the method return false.
        try {
            ContentResolver localContentResolver = context.getContentResolver();
            File sourceFile = new File(videoFile);
            // One timestamp is shared by DATE_TAKEN, DATE_MODIFIED and DATE_ADDED.
            long l1 = System.currentTimeMillis();

            ContentValues values = getVideoContentValues(context, sourceFile, l1);
            Uri targetUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // copyFileAfterQ deletes the source file after copying, so videoFile no longer exists
            // after a successful save.
            copyFileAfterQ(context, localContentResolver, sourceFile, targetUri);

            // Only IS_PENDING 0 is left in values, so the update writes that one column.
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(targetUri, values, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 统一保存视频到相册
     *
     * @param context
     * @param videoFile
     * @return
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // Below Q the video is copied as a file; from Q on it goes through MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
    }

    /**
     * 设置图片文件的格式
     *
     * @param imageFormat
     */
    public static void setImageFormat(String imageFormat) {
        // Case-insensitive: ".PNG" is accepted and kept as typed, which gives names like
        // img_123.PNG. Any other value, such as ".jpeg", changes neither field, and a null
        // argument throws NullPointerException.
        if (imageFormat.equalsIgnoreCase(".png")) {
            SaveAlbumUtils.mImageFormat = imageFormat;
            mImgCompressFormat = CompressFormat.PNG;
        } else if (imageFormat.equalsIgnoreCase(".jpg")) {
            SaveAlbumUtils.mImageFormat = imageFormat;
            mImgCompressFormat = CompressFormat.JPEG;
        }
    }

    public static ContentValues getImageContentValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, genImageFileName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + (TextUtils.isEmpty(mDirName) ? "" : File.separator + mDirName));
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        // Three separate clock reads, so the three dates can differ by a millisecond.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    /**
     * Does nothing below Q. From Q on, try-with-resources closes the stream before the source is
     * deleted, and the delete runs only if the copy did not throw.
     */
    public static void copyFileAfterQ(Context context, ContentResolver resolver, File sourceFile, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                Files.copy(sourceFile.toPath(), outputStream);
            }
            sourceFile.delete();
        }
    }

    /**
     * RELATIVE_PATH is set only from Q on because the column exists only there. MIME is fixed to
     * video/mp4 whatever the file holds. SIZE comes from length(), which is 0 for a missing file.
     * Unlike getImageContentValues, no IS_PENDING is put here.
     */
    public static ContentValues getVideoContentValues(Context context, File paramFile, long timestamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + (TextUtils.isEmpty(mDirName) ? "" : File.separator + mDirName));
        }
        values.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return values;
    }

    /**
     * 生成图片的名字
     *
     * @return
     */
    public static String genImageFileName() {
        // Two saves in the same millisecond get the same name, and below Q the second overwrites
        // the first; with prefix img_, clock 123 and .png the result is img_123.png.
        return mImageNamePrx + System.currentTimeMillis() + SaveAlbumUtils.mImageFormat;
    }

    public static String getImageFormat() {
        return mImageFormat;
    }

    public static String getSaveDirName() {
        return mDirName;
    }

    /**
     * Takes effect on the next save; null behaves like empty because the callers test it with
     * TextUtils.isEmpty.
     */
    public static void setSaveDirName(String dirName) {
        SaveAlbumUtils.mDirName = dirName;
    }

    /**
     * 把图片文件保存到相册
     *
     * @param context
     * @param imageFile
     * @return
     */
    public static boolean saveImgFileToAlbum(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            // decodeFile returns null for a missing or undecodable file, which saveBitmapToAlbum
            // turns into false. The image is re-encoded with the current format, so a PNG source
            // saved while the format is .jpg ends up as JPEG.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            return saveBitmapToAlbum(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
