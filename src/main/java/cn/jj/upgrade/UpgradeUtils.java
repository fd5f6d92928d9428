/*
 * Static helpers for the upgrade flow: a blocking HTTP GET that reads the whole response body into
 * a Status, and lookups of resource IDs by name and type. It saves and clears the current
 * download's URL, version ID, APK name and MD5 in the "AppUpgrade" SharedPreferences, copying them
 * from the AppUpgradeConfig singleton. The other helpers size a view from the screen size and
 * empty the download directory. saveDownloadInfo and clearDownloadInfo write the same four keys,
 * and clearing also resets the stored task ID.
 */
package cn.jj.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import cn.jj.util.DebugLog;
import cn.jj.util.Status;

public class UpgradeUtils {
    /**
     * Returns true only for HTTP 200, with the body in status.message. timeout is in milliseconds
     * and applies separately to connect and to each read. An empty url or a null status returns
     * false and leaves status untouched.
     */
    public static boolean httpGet(final String url, final Map<String, String> headers, final int timeout, Status status) {
        // Stays false, so a non-200 response ends at the final return with status.code set and
        // status.message left unchanged.
        boolean ret = false;

        if (TextUtils.isEmpty(url) || null == status) {
            Log.w("HttpUtils", "do get param error");
            return ret;
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL httpURL = new URL(url);

            connection = (HttpURLConnection) httpURL.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // A null or empty header map sends the request with default headers only.
            if (null != headers && headers.size() != 0) {
                for (final String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }

            // Sends the request. The code is stored before the check, so callers can inspect a
            // non-200 status.
            status.code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == status.code) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                outputStream.close();

                // The no-argument toString decodes the bytes with the platform default charset.
                status.message = outputStream.toString();

                return true;
            }

        } catch (Exception e) {
            // Covers a malformed URL, connect or read timeouts and I/O errors. status.code keeps
            // its earlier value, or the response code if the failure came after it was read.
            Log.e("HttpUtils", "do get excetion:" + e.toString());
            return false;
        } finally {
            // Runs on every return path, including the early success return, so the stream is
            // closed and the connection released.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return ret;
    }

    public static int getIdRes(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    public static int getLayoutRes(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    public static int getStringRes(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    public static int getStyleRes(Context context, String name) {
        return getResourceId(context, "style", name);
    }

    /**
     * Stores -1 as a long under "DMTask_ID". commit writes synchronously on the calling thread.
     */
    public static void clearDownloadTask(Context context) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putLong("DMTask_ID", -1L);
        sharedata.commit();
    }

    /**
     * Blanks the four keys written by saveDownloadInfo, each with its own synchronous commit, then
     * resets the task ID.
     */
    public static void clearDownloadInfo(Context context) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_URL", "");
        sharedata.commit();

        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_VerID", "");
        sharedata.commit();

        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_Name", "");
        sharedata.commit();

        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_MD5", "");
        sharedata.commit();

        clearDownloadTask(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Uses the default display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * getApkFileName throws if versionName is null, which happens after the URL and version ID
     * have already been committed. The four values are stored under separate commits.
     */
    public static void saveDownloadInfo(Context context) {
        String downloadURL = AppUpgradeConfig.getInstance().downloadUrl;
        SharedPreferences.Editor sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_URL", downloadURL);
        sharedata.commit();

        String downloadVerID = AppUpgradeConfig.getInstance().versionId;
        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_VerID", downloadVerID);
        sharedata.commit();

        String downloadName = AppUpgradeConfig.getInstance().getApkFileName();
        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_Name", downloadName);
        sharedata.commit();

        String downloadMD5 = AppUpgradeConfig.getInstance().md5;
        sharedata = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).edit();
        sharedata.putString("Download_MD5", downloadMD5);
        sharedata.commit();
    }

    /**
     * getIdentifier gives 0 when no resource matches, and any exception also yields 0, so callers
     * must treat 0 as not found.
     */
    public static int getResourceId(Context context, String type, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            // 查找失败时返回0
        }
        return id;
    }

    public static float dpToPx(DisplayMetrics metrics, float dp) {
        // For example, density 2.0 and 16 dp give 32 px.
        return dp * metrics.density;
    }

    public static Point getScaledViewSize(Context context, float ratioInWidth, float ratioInHeight, int maxWidthInPx,
                                          int maxHeightInPx, int minWidthInPx, int minHeightInPx) {
        DebugLog.d("DeviceUtils", "getScaledViewSize maxWidthPx:" + maxWidthInPx + ", maxHeightPx:" + maxHeightInPx +
                ", minWidthPx:" + minWidthInPx + ", minHeightPx:" + minHeightInPx);
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);

        // For a 1080x1920 screen with ratios 0.8 and 0.5, this yields 864x960 before clamping.
        int scaledWidth = Math.round(point.x * ratioInWidth);
        int scaledHeight = Math.round(point.y * ratioInHeight);

        DebugLog.d("DeviceUtils", "getScaledViewSize scaledWidth:" + scaledWidth + ", scaledHeight:" + scaledHeight);

        // The minimum is checked first. If min exceeds max, a value below min becomes min and any
        // other value above max becomes max.
        if (scaledWidth < minWidthInPx) {
            scaledWidth = minWidthInPx;
        } else if (scaledWidth > maxWidthInPx) {
            scaledWidth = maxWidthInPx;
        }

        if (scaledHeight < minHeightInPx) {
            scaledHeight = minHeightInPx;
        } else if (scaledHeight > maxHeightInPx) {
            scaledHeight = maxHeightInPx;
        }

        return new Point(scaledWidth, scaledHeight);
    }

    /**
     * Deletes only the direct entries of the download directory and ignores each delete result. A
     * non-empty subdirectory is left in place.
     */
    public static void deleteDownloadFiles(Context context) {
        File dir;
        String filePath = "";

        filePath += context.getExternalFilesDir(AppUpgradeConfig.getInstance().downloadDir).getAbsolutePath();
        dir = new File(filePath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * The context is not used. Returns true only for an existing regular file, so a directory at
     * that path gives false.
     */
    public  static boolean isFileExists(Context context, String absolutePath) {
        File file = new File(absolutePath);
        return file.exists() && file.isFile();
    }
}
