/*
 * Loads an image over HTTP GET, either as raw bytes or as a decoded Bitmap. A caller can block on
 * the static sync methods, or call startLoadingImage to run the load on a new ThreadBase thread.
 * In the threaded case, doWork picks the bytes or Bitmap path from expectBytes and sends the
 * result to the attached Handler. The message's arg1 is 1 on success and 0 on failure.
 */
package cn.jj.sdkcomtools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络加载图片
 */
public class SimpleImageLoader extends ThreadBase {
    public static final String TAG = "SimpleImageLoader";
    
    /**
     * Message what codes: obj is the Bitmap (301) or the byte array (302), or null when the load
     * failed.
     */
    public final static int LOADING_IMAGE_FINISH = 301;
    public final static int LOADING_IMAGE_BYTES_FINISH = 302;
    
    /**
     * Milliseconds, applied separately to the connect and read timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 2000;
    
    public String imgUrl = null;
    public boolean expectBytes = false;
    public int timeout = DEFAULT_TIMEOUT;
    
    public SimpleImageLoader(String url) {
        this(url, false);
    }
    
    public SimpleImageLoader(String url, boolean expectBytes) {
        this(url, expectBytes, DEFAULT_TIMEOUT);
    }
    
    public SimpleImageLoader(String url, boolean expectBytes, int timeout) {
        this.imgUrl = url;
        this.expectBytes = expectBytes;
        this.timeout = timeout;
    }
    
    public static void startLoadingImage(String imgUrl, Handler handler) {
        startLoadingImage(imgUrl, handler, false);
    }
    
    /**
     * The Handler receives the result on its own looper's thread, so a main-thread Handler can
     * touch views directly.
     */
    public static void startLoadingImage(String imgUrl, Handler handler, boolean expectBytes) {
        SimpleImageLoader imageLoader = new SimpleImageLoader(imgUrl, expectBytes);
        imageLoader.setHandler(handler);
        imageLoader.start();
    }

    @Override
    public void doWork() {
        if (expectBytes) {
            byte[] imageBuffer = loadImageBufferSync(imgUrl, timeout);
            super.sendMessage(LOADING_IMAGE_BYTES_FINISH, imageBuffer, imageBuffer == null ? 0 : 1);
        } else {
            Bitmap loadingImage = loadImageBitmapSync(imgUrl, timeout);
            super.sendMessage(LOADING_IMAGE_FINISH, loadingImage, loadingImage == null ? 0 : 1);
        }
    }
    
    /**
     * Decodes in RGB_565, two bytes per pixel and no alpha. decodeByteArray returns null for bytes
     * it cannot decode, so null here covers both a failed download and a failed decode.
     */
    public static Bitmap loadImageBitmapSync(String imgUrl, int timeout){
        byte[] imageBuffer = loadImageBufferSync(imgUrl, timeout);
        if (null == imageBuffer) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length, opts);
    }
    
    /**
     * Returns null for an empty URL, for any response code other than 200, or on any exception,
     * which is logged.
     */
    public static byte[] loadImageBufferSync(String imgUrl, int timeout) {
        if (StringUtils.isEmptyString(imgUrl)) {
            return null;
        }
        byte[] ret = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] tmpBuffer = new byte[1024];
                int len = -1;
                // Copies the body in 1 KB chunks until end of stream, so a body of any length is
                // read whole.
                while ((len = inputStream.read(tmpBuffer)) != -1) {
                    bos.write(tmpBuffer, 0, len);
                }
                bos.close();
                ret = bos.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.logW(TAG, "load image buffer exception:" + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }
}
