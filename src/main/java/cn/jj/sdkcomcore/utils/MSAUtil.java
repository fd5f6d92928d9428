/*
 * Fetches the device's OAID, VAID and AAID through MdidSdkHelper and keeps them in one shared
 * instance. Creating the instance may load the native library. init then registers the certificate
 * from assets, starts the SDK with this object as listener, and maps the SDK return code to 0, 1
 * or 2, recording a reason string on failure. The ids arrive later in onSupport, which fills the
 * reason when OAID is empty and passes OAID once to a listener registered through setDataListener.
 * Until then the getters return empty strings.
 */
package cn.jj.sdkcomcore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.IGeneralCallback;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * OAID工具类。
 *
 */
public class MSAUtil implements IIdentifierListener {
    private static final String TAG = "MSAUtil";

    /**
     * Created lazily on the first getInstance call, and shared by every later caller, so its ids,
     * reason and listener are global.
     */
    private static MSAUtil instance = null;
    private String subAssetsDirName = "msacerts/";
    private Context mContext = null;
    /**
     * Stays false after a failed InitCert, so each init call retries the certificate until one
     * succeeds.
     */
    private boolean isCertInit = false;
    // 是否打印SDK的日志
    public boolean isSDKLogOn = true;

    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    // OAID不能获取的原因
    private String oaidEmptyReason = "";

    private IGeneralCallback mDataListener = null;

    public static MSAUtil getInstance() {
        if (instance == null) {
            instance = new MSAUtil();
        }

        return instance;
    }

    private MSAUtil() {
        Log.i(TAG,"isPreLoadLib:"+OAIDHelper.isPreLoadLib());
        // 非预集成则动态加载
        if(!OAIDHelper.isPreLoadLib()){
            // The returned string is only logged; a load failure does not stop construction.
            Log.i(TAG,"Arch:"+loadLibrary("msaoaidsec"));
        }
    }

    /**
     * OAID接口是否支持的需要在初始化SDK返回的值进行判断。
     *
     * @return 0 初始化成功<br>
     * 1 初始化失败<br>
     * 2 采用异步方式返回，可以通过回调获取到结果
     */
    public int init(Context context) {
        int retCode;
        // 低于Android 9不支持
        if (Build.VERSION.SDK_INT < 28) {
            // Below API 28 the SDK is never called, so the ids keep their current values and only
            // the reason is recorded, while the returned code is still 0.
            Log.i(TAG, "init return ret:0, low android version");
            oaidEmptyReason = "belowAndroid9";
            return 0;
        }

        if (context == null) {
            Log.i(TAG, "init return ret:1, context is null");
            return 1;
        }

        // The application context is stored rather than the caller's, so a passed Activity is not
        // held by this singleton.
        mContext = context.getApplicationContext();
        if (!isCertInit) {
            // Catches Error rather than Exception, so a missing class or native link failure
            // inside the SDK is logged and init carries on.
            try {
                isCertInit = MdidSdkHelper.InitCert(mContext, loadPemFromAssetFile(mContext));
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "init Cert :" + isCertInit);
        // If InitSdk throws, this stays 0, which matches no known code and ends in the last branch
        // with reason "syncCode0" and result 1.
        int msaResultCode = 0;
        try {
            msaResultCode = MdidSdkHelper.InitSdk(mContext, isSDKLogOn, true, false, false, this);
        } catch (Error e) {
            Log.e(TAG, "InitSdk error:" + e.toString());
            e.printStackTrace();
        }

        Log.i(TAG, "init sdk code :" + msaResultCode);

        // 根据返回码判断结果
        if (msaResultCode == 1008616) {
            // 证书有错误
            Log.w(TAG, "cert not init or check not pass");
            oaidEmptyReason = "syncCertErr";
            retCode = 1;
        } else if (msaResultCode == 1008612) {
            //不支持的设备
            Log.w(TAG, "device not support");
            oaidEmptyReason = "syncDevNotSupport";
            retCode = 1;
        } else if (msaResultCode == 1008613) {
            //加载配置文件出错
            Log.w(TAG, "failed to load config file");
            oaidEmptyReason = "syncLoadConfErr";
            retCode = 1;
        } else if (msaResultCode == 1008611) {
            //不支持的设备厂商
            Log.w(TAG, "manufacturer not supported");
            oaidEmptyReason = "syncManufacturerNotSupport";
            retCode = 1;
        } else if (msaResultCode == 1008615) {
            //反射调用出错
            Log.w(TAG, "sdk call error");
            oaidEmptyReason = "syncSDKCallErr";
            retCode = 1;
        } else if (msaResultCode == 1008614) {
            //获取接口是异步的，结果会在回调中返回
            Log.i(TAG, "result delay (async)");
            // The ids are not filled yet; callers must wait for onSupport, for example through
            // setDataListener, before reading them.
            retCode = 2;
        } else if (msaResultCode == 1008610) {
            //获取接口是同步的
            Log.i(TAG, "result ok (sync)");
            retCode = 0;
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + msaResultCode);
            oaidEmptyReason = "syncCode" + msaResultCode;
            retCode = 1;
        }

        Log.i(TAG, "init return ret:" + retCode);
        return retCode;
    }

    public String getOAID() {
        Log.i(TAG, "OAID:" + oaid);
        return oaid;
    }

    public String getVAID() {
        Log.i(TAG, "VAID:" + vaid);
        return vaid;
    }

    public String getAAID() {
        Log.i(TAG, "AAID:" + aaid);
        return aaid;
    }

    /**
     * 获取OAID不能获取的原因
     */
    public String getOaidEmptyReason() {
        Log.i(TAG, "oaid empty reason:" + oaidEmptyReason);
        return oaidEmptyReason;
    }

    /**
     * 本机型是否能加载动态库,X86架构不支持
     */
    public String loadLibrary(String name) {
        // Starts true, so any failure before the ABI is read reports x86 and loads nothing.
        boolean isX86 = true;
        try {
            @SuppressLint("PrivateApi") Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            // Reads ro.product.cpu.abi by reflection because SystemProperties is not public API; a
            // missing property yields the empty default.
            String arch = (String) getMethod.invoke(systemPropertiesClass, "ro.product.cpu.abi", "");
            if (arch.contains("x86")) {
                isX86 = true;
            } else {
                isX86 = false;
                // A failed load is swallowed by the catch below, but isX86 is already false, so an
                // ABI like "arm64-v8a" reports "Arch: Not x86" whether or not loading worked.
                System.loadLibrary(name);
            }
        } catch (Throwable ignored) {
        }
        return isX86 ? "Arch: x86" : "Arch: Not x86";
    }

    /**
     * 读取证书文件
     */
    public String loadPemFromAssetFile(Context context) {
        String certStr = "";

        // The asset path is the package name under msacerts/; for example, package a.b gives
        // "msacerts/a.b.cert.pem".
        String assesFileName = subAssetsDirName + context.getPackageName() + ".cert.pem";
        Log.i(TAG, "loadPemFromAssetFile assetFileName:" + assesFileName);
        // 打开并读取assets目录下的pem证书文件
        try (InputStream is = context.getAssets().open(assesFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line, including the last, gets a trailing newline, keeping the PEM line
                // structure that is passed to InitCert.
                builder.append(line).append('\n');
            }

            certStr = builder.toString();
            Log.i(TAG, "loadPemFromAssetFile success");
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty string, which init still passes to
            // InitCert.
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return certStr;
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        IdSupplier idSupplier = _supplier;
        if (idSupplier == null) {
            Log.e(TAG, "OnSupport _supplier is null");
            return;
        }

        oaid = idSupplier.getOAID();
        vaid = idSupplier.getVAID();
        aaid = idSupplier.getAAID();
        // The reason is built from the supplier flags, for example
        // "asyncSupport_false_Limit_false"; a non-empty OAID leaves any earlier reason unchanged.
        if (TextUtils.isEmpty(oaid)) {
            oaidEmptyReason = "asyncSupport_" + idSupplier.isSupported() + "_Limit_" + idSupplier.isLimited();
        }
        Log.i(TAG, "OnSupport idSupplier oaid:" + oaid + ", isSupported:" + idSupplier.isSupported()
                + ", isLimited:" + idSupplier.isLimited() + ", mDataListener == null is " + (mDataListener == null));

        if (null != mDataListener) {
            // The listener gets code 0 even when OAID is empty, and it must be registered before
            // this callback fires or it is never called.
            mDataListener.onMsgResp(0, oaid);
            // 通知一次后就不再通知
            mDataListener = null;
        }
    }

    /**
     * Replaces any listener not yet notified; only the most recent one receives the OAID.
     */
    public void setDataListener(IGeneralCallback listener) {
        this.mDataListener = listener;
    }
}
