/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and hands the whole response
 * body back through a Ref holder. The short overloads supply DEFAULT_CONNECT_TIMEOUT and delegate
 * to the full overloads. Each full overload checks its inputs and configures a connection. POST
 * also writes its body as UTF-8. The body is read in chunks only when the status is exactly 200.
 * Bad input, any other status, or any exception returns false and leaves resp unset, and
 * exceptions are logged as warnings through LogUtils. closeQuietly releases streams in finally
 * blocks, so cleanup cannot replace the boolean result.
 */
package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.Ref;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpURLConnUtils {
    final static public String           TAG                    = "HttpURLConnUtils";
    /**
     * Used by the short overloads as both the connect timeout and the read timeout, in
     * milliseconds.
     */
    final static public int              DEFAULT_CONNECT_TIMEOUT = 5 * 1000;

    /**
     * GET请求
     *
     * @param      url    请求的URL
     * @param      resp   保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doGet(String url, Ref<byte[]> resp)
    {
        // Delegates with the 5000 ms default, so the request behaves exactly like the timeout
        // overload.
        return doGet(url, DEFAULT_CONNECT_TIMEOUT, resp);
    }

    /**
     * GET请求
     *
     * @param      url    请求的URL
     * @param      timeout  连接超时时间(ms)
     * @param      resp   保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doGet(String url, int timeout, Ref<byte[]> resp)
    {
        boolean ret = false;
        byte[] buf;
        HttpURLConnection conn;
        InputStream iStream = null;
        ByteArrayOutputStream bytesStream;
        int readLen;
        int respCode;
        
        // An empty url or a null holder fails at once, before any connection is opened, so resp is
        // never touched.
        if (StringUtils.isEmptyString(url) || (null == resp)) {
            return ret;
        }
        
        try {
            URL getUrl = new URL(url);
            conn = (HttpURLConnection)getUrl.openConnection();
            conn.setRequestMethod("GET");
            // The same value bounds both connecting and each blocking read, so a slow but steady
            // body can take longer than timeout in total.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            
            // getResponseCode sends the request and blocks until the status line arrives. A
            // connect or read timeout here lands in the catch block below.
            respCode = conn.getResponseCode();
            
            // Only exactly 200 counts as success; 204, 3xx or 4xx all return false without reading
            // the body.
            if (HttpURLConnection.HTTP_OK == respCode) {
                iStream = conn.getInputStream();
                bytesStream = new ByteArrayOutputStream();
                buf = new byte[1024];
                
                // Each read returns at most 1024 bytes and -1 at end of stream. For example, a
                // 2500-byte body might arrive as 1024, 1024 and 452 bytes, though read may return
                // fewer at any step.
                while(true) {
                     readLen = iStream.read(buf);
                     
                     if (-1 == readLen) {
                         break;
                     }
                     
                     // Only readLen bytes are copied, so leftover bytes from an earlier, longer
                     // read in buf never reach the result.
                     bytesStream.write(buf, 0, readLen);
                }
                
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // collected bytes afterwards.
                bytesStream.close();
                
                resp.set(bytesStream.toByteArray());
                
                ret = true;
            }
        } catch (Exception e) {
            // Catches everything, including a malformed URL, timeouts and I/O errors, so callers
            // only ever see false and never an exception.
            LogUtils.logW(TAG, "doGet exception:" + e.toString());
        } finally {
            // iStream is still null when the status was not 200 or an exception came first;
            // closeQuietly ignores null.
            closeQuietly(iStream);
        }
        
        return ret;
    }
    
    /**
     * GET请求
     *
     * @param      url    请求的URL
     * @param      cookie 包含Cookie在内的一些属性的字符串
     * @param      resp   保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doGet(String url, String cookie, Ref<byte[]> resp)
    {
        return doGet(url, cookie, DEFAULT_CONNECT_TIMEOUT, resp);
    }
    
    /**
     * GET请求
     *
     * @param      url    请求的URL
     * @param      cookie 包含Cookie在内的一些属性的字符串
     * @param      timeout  连接超时时间(ms)
     * @param      resp   保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doGet(String url, String cookie, int timeout, Ref<byte[]> resp)
    {
        boolean ret = false;
        byte[] buf;
        HttpURLConnection conn;
        InputStream iStream = null;
        ByteArrayOutputStream bytesStream;
        int readLen;
        int respCode;
        
        if (StringUtils.isEmptyString(url) || (null == resp)) {
            return ret;
        }
        
        try {
            URL getUrl = new URL(url);
            conn = (HttpURLConnection)getUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            
            // The whole string goes out unchanged as the Cookie header value; null or empty sends
            // no Cookie header at all.
            if (null != cookie && cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            
            respCode = conn.getResponseCode();
            
            if (HttpURLConnection.HTTP_OK == respCode) {
                iStream = conn.getInputStream();
                bytesStream = new ByteArrayOutputStream();
                buf = new byte[1024];
                
                while(true) {
                     readLen = iStream.read(buf);
                     
                     if (-1 == readLen) {
                         break;
                     }
                     
                     bytesStream.write(buf, 0, readLen);
                }
                
                bytesStream.close();
                
                resp.set(bytesStream.toByteArray());
                
                ret = true;
            }
        } catch (Exception e) {
            LogUtils.logW(TAG, "doGet exception:" + e.toString());
        } finally {
            closeQuietly(iStream);
        }
        
        return ret;
    }
    
    /**
     * POST请求
     *
     * @param      url     请求的URL
     * @param      postData 提交的POST数据
     * @param      resp    保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doPost(String url, String postData, Ref<byte[]> resp)
    {
        return doPost(url, postData, DEFAULT_CONNECT_TIMEOUT, resp);
    }
    
    /**
     * POST请求
     *
     * @param      url     请求的URL
     * @param      postData 提交的POST数据
     * @param      timeout  连接超时时间(ms)
     * @param      resp    保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doPost(String url, String postData, int timeout, Ref<byte[]> resp)
    {
        boolean ret = false;
        byte[] buf;
        HttpURLConnection conn;
        InputStream iStream = null;
        ByteArrayOutputStream bytesStream;
        int readLen;
        DataOutputStream dos = null;
        int respCode;
        boolean isJsonData;
        
        // Unlike GET, POST also needs a non-empty body, or it returns false before connecting.
        if (StringUtils.isEmptyString(url) || StringUtils.isEmptyString(postData) || (null == resp)) {
            return ret;
        }
        
        //判断POST请求的数据是否是JSON格式
        isJsonData = true;
        
        // The parse only decides the Content-Type and its result is discarded. Only object text
        // counts as JSON: '{"a":1}' is sent as application/json, while 'a=1&b=2' or array text
        // like '[1,2]' fails the parse and is sent as form-urlencoded.
        try {
            JSONObject json = new JSONObject(postData);
        } catch (JSONException e) {
            e.printStackTrace();
            isJsonData = false;
        }

        try {
            URL postUrl = new URL(url);
            conn = (HttpURLConnection)postUrl.openConnection();
            // setDoOutput must be true before getOutputStream can be used to write the request
            // body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (isJsonData) {
                conn.setRequestProperty("Content-Type", "application/json");
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            
            // Sent as its own header; the body itself is encoded as UTF-8 a few lines below.
            conn.setRequestProperty("Charset", "UTF-8");
            // Every request property must be set before this call, because setRequestProperty on a
            // connected HttpURLConnection throws IllegalStateException.
            conn.connect();
            
            dos = new DataOutputStream(conn.getOutputStream());
            // Bytes are written in UTF-8, so the body's byte length can differ from
            // postData.length(); one Chinese character becomes three bytes.
            dos.write(postData.getBytes("UTF-8"));
            dos.flush();
            // Closing the output stream finishes the request body before getResponseCode waits for
            // the reply.
            dos.close();
            
            respCode = conn.getResponseCode();
            
            if (HttpURLConnection.HTTP_OK == respCode) {
                iStream = conn.getInputStream();
                bytesStream = new ByteArrayOutputStream();
                buf = new byte[1024];
                
                while(true) {
                     readLen = iStream.read(buf);
                     
                     if (-1 == readLen) {
                         break;
                     }
                     
                     bytesStream.write(buf, 0, readLen);
                }
                
                bytesStream.close();
                
                resp.set(bytesStream.toByteArray());
                
                ret = true;
            }
        } catch (Exception e) {
            LogUtils.logW(TAG, "doPost exception:" + e.toString());
        } finally {
            // dos is non-null here only if the output stream was created, for example when
            // getResponseCode then threw.
            closeQuietly(dos);
            closeQuietly(iStream);
        }
        
        return ret;
    }
    
    /**
     * POST请求
     *
     * @param      url     请求的URL
     * @param      postData 提交的POST数据
     * @param      cookie 包含Cookie在内的一些属性的字符串
     * @param      resp    保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doPost(String url, String postData, String cookie, Ref<byte[]> resp)
    {
        return doPost(url, postData, cookie, DEFAULT_CONNECT_TIMEOUT, resp);
    }
    
    
    /**
     * POST请求
     *
     * @param      url     请求的URL
     * @param      postData 提交的POST数据
     * @param      cookie 包含Cookie在内的一些属性的字符串
     * @param      timeout  连接超时时间(ms)
     * @param      resp    保存响应结果
     * @return     true 请求成功
     *             false 请求失败
     */
    static public boolean doPost(String url, String postData, String cookie, int timeout, Ref<byte[]> resp)
    {
        boolean ret = false;
        byte[] buf;
        HttpURLConnection conn;
        InputStream iStream = null;
        ByteArrayOutputStream bytesStream;
        int readLen;
        DataOutputStream dos = null;
        int respCode;
        boolean isJsonData;
        
        if (StringUtils.isEmptyString(url) || StringUtils.isEmptyString(postData) || (null == resp)) {
            return ret;
        }
        
        //判断POST请求的数据是否是JSON格式
        isJsonData = true;
        
        try {
            JSONObject json = new JSONObject(postData);
        } catch (JSONException e) {
            e.printStackTrace();
            isJsonData = false;
        }
        
        try {
            URL postUrl = new URL(url);
            conn = (HttpURLConnection)postUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (isJsonData) {
                conn.setRequestProperty("Content-Type", "application/json");
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            
            conn.setRequestProperty("Charset", "UTF-8");
            
            // Set before connect() below, as the request properties must be.
            if (null != cookie && cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            
            conn.connect();
            
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postData.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            
            respCode = conn.getResponseCode();
            
            if (HttpURLConnection.HTTP_OK == respCode) {
                iStream = conn.getInputStream();
                bytesStream = new ByteArrayOutputStream();
                buf = new byte[1024];
                
                while(true) {
                     readLen = iStream.read(buf);
                     
                     if (-1 == readLen) {
                         break;
                     }
                     
                     bytesStream.write(buf, 0, readLen);
                }
                
                bytesStream.close();
                
                resp.set(bytesStream.toByteArray());
                
                ret = true;
            } else {
                // Only this overload logs a non-200 status, at error level; the other overloads
                // return false without logging it.
                LogUtils.logE(TAG, "doPost conn.getResponseCode():" + conn.getResponseCode());
            }
        } catch (Exception e) {
            LogUtils.logW(TAG, "doPost exception:" + e.toString());
        } finally {
            closeQuietly(dos);
            closeQuietly(iStream);
        }
        
        return ret;
    }

    /**
     * Ignores null and swallows any exception from close, so a failing close in a finally block
     * cannot override the return value or throw.
     */
    private static void closeQuietly(Closeable c)
    {
        if (null != c) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing more to do
            }
        }
    }
}
