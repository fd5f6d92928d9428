/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, the device identifier library of the mobile
 * security alliance, an AAR that no registry serves): only what MSAUtil calls. As the SDK does,
 * it needs its native library libmsaoaidsec loaded (stand-in: stubs/native/msaoaidsec.c).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * InitSdk answers 1008616 until InitCert was given a certificate (the app's
 * assets/msacerts/&lt;package&gt;.cert.pem), 1008615 when the native library is not loaded, else
 * 1008610: the ids are handed to the listener before InitSdk returns. The OAID is made from the
 * device (Build.FINGERPRINT), the VAID from the device and the developer (the package name without
 * its last part), the AAID from the device and the package; ids not asked for are "".
 */
public class MdidSdkHelper {
    private static final int RESULT_OK_SYNC = 1008610;
    private static final int RESULT_SDK_CALL_ERROR = 1008615;
    private static final int RESULT_CERT_ERROR = 1008616;

    private static boolean certOk = false;

    public static boolean InitCert(Context context, String pem) {
        certOk = pem != null && pem.contains("-----BEGIN CERTIFICATE-----");
        return certOk;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean getOAID, boolean getVAID, boolean getAAID,
                              IIdentifierListener listener) {
        if (!certOk) {
            return RESULT_CERT_ERROR;
        }
        try {
            libraryReady();
        } catch (UnsatisfiedLinkError e) {
            return RESULT_SDK_CALL_ERROR;
        }
        String pkg = context.getPackageName();
        String developer = pkg.contains(".") ? pkg.substring(0, pkg.lastIndexOf('.')) : pkg;
        final String oaid = getOAID ? id("oaid|" + Build.FINGERPRINT) : "";
        final String vaid = getVAID ? id("vaid|" + Build.FINGERPRINT + "|" + developer) : "";
        final String aaid = getAAID ? id("aaid|" + Build.FINGERPRINT + "|" + pkg) : "";
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }
        });
        return RESULT_OK_SYNC;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** In libmsaoaidsec. */
    private static native void libraryReady();
}
