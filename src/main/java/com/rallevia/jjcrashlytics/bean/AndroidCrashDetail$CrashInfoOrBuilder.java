package com.rallevia.jjcrashlytics.bean;

import com.rallevia.aZ;
import com.rallevia.l;

/**
 * Read access to crash fields. Each text field pairs a String getter with a Bytes getter returning
 * its encoded form.
 */
public interface AndroidCrashDetail$CrashInfoOrBuilder extends aZ {
    String getAppChannel();

    l getAppChannelBytes();

    String getAppId();

    l getAppIdBytes();

    String getAppName();

    l getAppNameBytes();

    String getAppVersion();

    l getAppVersionBytes();

    /**
     * This is an int, while CrashDetailBean.crashCount is a long, so values past the int range do
     * not fit.
     */
    int getCrashCount();

    String getCrashMessage();

    l getCrashMessageBytes();

    String getCrashProcessName();

    l getCrashProcessNameBytes();

    String getCrashSignal();

    l getCrashSignalBytes();

    String getCrashStack();

    l getCrashStackBytes();

    String getCrashThreadName();

    l getCrashThreadNameBytes();

    long getCrashTime();

    int getCrashType();

    String getCrashUuid();

    l getCrashUuidBytes();

    String getDeviceArchitecture();

    l getDeviceArchitectureBytes();

    String getDeviceCountry();

    l getDeviceCountryBytes();

    String getDeviceCpu();

    l getDeviceCpuBytes();

    String getDeviceId();

    l getDeviceIdBytes();

    String getDeviceIpAddress();

    l getDeviceIpAddressBytes();

    String getDeviceModel();

    l getDeviceModelBytes();

    String getDeviceOs();

    l getDeviceOsBytes();

    String getDeviceRom();

    l getDeviceRomBytes();

    boolean getIsAppForeground();

    boolean getIsSdkDebugMode();

    /**
     * Minidump has only a byte-string getter, so it is carried as raw bytes with no text form.
     */
    l getMinidump();

    String getNativeLeakInfo();

    l getNativeLeakInfoBytes();

    String getNetType();

    l getNetTypeBytes();

    String getPackageName();

    l getPackageNameBytes();

    int getPlatform();

    long getRamAvail();

    long getRamTotal();

    long getRomAvail();

    long getRomTotal();

    long getSdkInitTime();

    String getSdkVersion();

    l getSdkVersionBytes();

    String getSystemLog();

    l getSystemLogBytes();

    String getUserId();

    l getUserIdBytes();

    String getUserKeyValue();

    l getUserKeyValueBytes();

    String getUserLog();

    l getUserLogBytes();

    int getUserSceneTag();
}
