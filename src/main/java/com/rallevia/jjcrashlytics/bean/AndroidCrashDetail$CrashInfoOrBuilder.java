/*
 * Declares the read accessors for the crash-info message that CrashDetailBean fills through its
 * builder, covering app, SDK, device, user and crash fields. Text fields come in pairs: a String
 * getter and a ByteString getter for the UTF-8 form of the same value.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AndroidCrashDetail$CrashInfoOrBuilder extends MessageLiteOrBuilder {
    String getAppChannel();

    ByteString getAppChannelBytes();

    /**
     * CrashDetailBean also reads this back from its builder to build the header that packSerialize
     * puts in front of the payload.
     */
    String getAppId();

    ByteString getAppIdBytes();

    String getAppName();

    ByteString getAppNameBytes();

    String getAppVersion();

    ByteString getAppVersionBytes();

    int getCrashCount();

    String getCrashMessage();

    ByteString getCrashMessageBytes();

    String getCrashProcessName();

    ByteString getCrashProcessNameBytes();

    String getCrashSignal();

    ByteString getCrashSignalBytes();

    String getCrashStack();

    ByteString getCrashStackBytes();

    String getCrashThreadName();

    ByteString getCrashThreadNameBytes();

    long getCrashTime();

    int getCrashType();

    /**
     * CrashDetailBean sets this to a fresh random UUID for each bean, so each report gets its own
     * id.
     */
    String getCrashUuid();

    ByteString getCrashUuidBytes();

    String getDeviceArchitecture();

    ByteString getDeviceArchitectureBytes();

    String getDeviceCountry();

    ByteString getDeviceCountryBytes();

    String getDeviceCpu();

    ByteString getDeviceCpuBytes();

    String getDeviceId();

    ByteString getDeviceIdBytes();

    String getDeviceIpAddress();

    ByteString getDeviceIpAddressBytes();

    String getDeviceModel();

    ByteString getDeviceModelBytes();

    String getDeviceOs();

    ByteString getDeviceOsBytes();

    String getDeviceRom();

    ByteString getDeviceRomBytes();

    boolean getIsAppForeground();

    boolean getIsSdkDebugMode();

    /**
     * Minidump is held as raw bytes, so unlike the text fields around it there is no String form.
     */
    ByteString getMinidump();

    String getNativeLeakInfo();

    ByteString getNativeLeakInfoBytes();

    String getNetType();

    ByteString getNetTypeBytes();

    String getPackageName();

    ByteString getPackageNameBytes();

    /**
     * CrashDetailBean's constructor sets this to 0 for every bean.
     */
    int getPlatform();

    long getRamAvail();

    long getRamTotal();

    long getRomAvail();

    long getRomTotal();

    long getSdkInitTime();

    String getSdkVersion();

    ByteString getSdkVersionBytes();

    String getSystemLog();

    ByteString getSystemLogBytes();

    String getUserId();

    ByteString getUserIdBytes();

    String getUserKeyValue();

    ByteString getUserKeyValueBytes();

    String getUserLog();

    ByteString getUserLogBytes();

    int getUserSceneTag();
}
