package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code CrashInfo}
 */
public final class AndroidCrashDetail$CrashInfo$Builder extends
        GeneratedMessageLite.Builder implements
        AndroidCrashDetail$CrashInfoOrBuilder {
    // Construct using AndroidCrashDetail$CrashInfo.newBuilder()
    AndroidCrashDetail$CrashInfo$Builder() {
        super(AndroidCrashDetail$CrashInfo.DEFAULT_INSTANCE);
    }

    /**
     * <code>string appId = 1;</code>
     */
    @java.lang.Override
    public final String getAppId() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppId();
    }

    /**
     * <code>string appId = 1;</code>
     */
    @java.lang.Override
    public final ByteString getAppIdBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppIdBytes();
    }

    /**
     * <code>string appId = 1;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setAppId(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setAppId(value);
        return this;
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    @java.lang.Override
    public final String getAppVersion() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppVersion();
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    @java.lang.Override
    public final ByteString getAppVersionBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppVersionBytes();
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setAppVersion(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setAppVersion(value);
        return this;
    }

    /**
     * <code>string appName = 3;</code>
     */
    @java.lang.Override
    public final String getAppName() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppName();
    }

    /**
     * <code>string appName = 3;</code>
     */
    @java.lang.Override
    public final ByteString getAppNameBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppNameBytes();
    }

    /**
     * <code>string appName = 3;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setAppName(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setAppName(value);
        return this;
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    @java.lang.Override
    public final String getAppChannel() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppChannel();
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    @java.lang.Override
    public final ByteString getAppChannelBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getAppChannelBytes();
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setAppChannel(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setAppChannel(value);
        return this;
    }

    /**
     * <code>string packageName = 5;</code>
     */
    @java.lang.Override
    public final String getPackageName() {
        return ((AndroidCrashDetail$CrashInfo) instance).getPackageName();
    }

    /**
     * <code>string packageName = 5;</code>
     */
    @java.lang.Override
    public final ByteString getPackageNameBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getPackageNameBytes();
    }

    /**
     * <code>string packageName = 5;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setPackageName(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setPackageName(value);
        return this;
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    @java.lang.Override
    public final String getCrashProcessName() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashProcessName();
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    @java.lang.Override
    public final ByteString getCrashProcessNameBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashProcessNameBytes();
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashProcessName(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashProcessName(value);
        return this;
    }

    /**
     * <code>int32 platform = 7;</code>
     */
    @java.lang.Override
    public final int getPlatform() {
        return ((AndroidCrashDetail$CrashInfo) instance).getPlatform();
    }

    /**
     * <code>int32 platform = 7;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setPlatform(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setPlatform(value);
        return this;
    }

    /**
     * <code>bool isSdkDebugMode = 8;</code>
     */
    @java.lang.Override
    public final boolean getIsSdkDebugMode() {
        return ((AndroidCrashDetail$CrashInfo) instance).getIsSdkDebugMode();
    }

    /**
     * <code>bool isSdkDebugMode = 8;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setIsSdkDebugMode(boolean value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setIsSdkDebugMode(value);
        return this;
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    @java.lang.Override
    public final String getSdkVersion() {
        return ((AndroidCrashDetail$CrashInfo) instance).getSdkVersion();
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    @java.lang.Override
    public final ByteString getSdkVersionBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getSdkVersionBytes();
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setSdkVersion(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setSdkVersion(value);
        return this;
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    @java.lang.Override
    public final String getCrashUuid() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashUuid();
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    @java.lang.Override
    public final ByteString getCrashUuidBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashUuidBytes();
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashUuid(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashUuid(value);
        return this;
    }

    /**
     * <code>int64 sdkInitTime = 11;</code>
     */
    @java.lang.Override
    public final long getSdkInitTime() {
        return ((AndroidCrashDetail$CrashInfo) instance).getSdkInitTime();
    }

    /**
     * <code>int64 sdkInitTime = 11;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setSdkInitTime(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setSdkInitTime(value);
        return this;
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    @java.lang.Override
    public final String getDeviceArchitecture() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceArchitecture();
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceArchitectureBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceArchitectureBytes();
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceArchitecture(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceArchitecture(value);
        return this;
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    @java.lang.Override
    public final String getDeviceCpu() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceCpu();
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceCpuBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceCpuBytes();
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceCpu(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceCpu(value);
        return this;
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    @java.lang.Override
    public final String getDeviceId() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceId();
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceIdBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceIdBytes();
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceId(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceId(value);
        return this;
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    @java.lang.Override
    public final String getDeviceOs() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceOs();
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceOsBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceOsBytes();
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceOs(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceOs(value);
        return this;
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    @java.lang.Override
    public final String getDeviceRom() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceRom();
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceRomBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceRomBytes();
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceRom(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceRom(value);
        return this;
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    @java.lang.Override
    public final String getDeviceCountry() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceCountry();
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceCountryBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceCountryBytes();
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceCountry(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceCountry(value);
        return this;
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    @java.lang.Override
    public final String getDeviceModel() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceModel();
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceModelBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceModelBytes();
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceModel(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceModel(value);
        return this;
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    @java.lang.Override
    public final String getDeviceIpAddress() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceIpAddress();
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceIpAddressBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getDeviceIpAddressBytes();
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setDeviceIpAddress(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setDeviceIpAddress(value);
        return this;
    }

    /**
     * <code>int64 ramTotal = 20;</code>
     */
    @java.lang.Override
    public final long getRamTotal() {
        return ((AndroidCrashDetail$CrashInfo) instance).getRamTotal();
    }

    /**
     * <code>int64 ramTotal = 20;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setRamTotal(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setRamTotal(value);
        return this;
    }

    /**
     * <code>int64 romTotal = 21;</code>
     */
    @java.lang.Override
    public final long getRomTotal() {
        return ((AndroidCrashDetail$CrashInfo) instance).getRomTotal();
    }

    /**
     * <code>int64 romTotal = 21;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setRomTotal(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setRomTotal(value);
        return this;
    }

    /**
     * <code>string userId = 22;</code>
     */
    @java.lang.Override
    public final String getUserId() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserId();
    }

    /**
     * <code>string userId = 22;</code>
     */
    @java.lang.Override
    public final ByteString getUserIdBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserIdBytes();
    }

    /**
     * <code>string userId = 22;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setUserId(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setUserId(value);
        return this;
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    @java.lang.Override
    public final String getUserKeyValue() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserKeyValue();
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    @java.lang.Override
    public final ByteString getUserKeyValueBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserKeyValueBytes();
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setUserKeyValue(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setUserKeyValue(value);
        return this;
    }

    /**
     * <code>int32 crashType = 24;</code>
     */
    @java.lang.Override
    public final int getCrashType() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashType();
    }

    /**
     * <code>int32 crashType = 24;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashType(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashType(value);
        return this;
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    @java.lang.Override
    public final String getCrashSignal() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashSignal();
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    @java.lang.Override
    public final ByteString getCrashSignalBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashSignalBytes();
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashSignal(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashSignal(value);
        return this;
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    @java.lang.Override
    public final String getCrashMessage() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashMessage();
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    @java.lang.Override
    public final ByteString getCrashMessageBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashMessageBytes();
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashMessage(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashMessage(value);
        return this;
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    @java.lang.Override
    public final String getCrashStack() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashStack();
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    @java.lang.Override
    public final ByteString getCrashStackBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashStackBytes();
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashStack(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashStack(value);
        return this;
    }

    /**
     * <code>int64 crashTime = 28;</code>
     */
    @java.lang.Override
    public final long getCrashTime() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashTime();
    }

    /**
     * <code>int64 crashTime = 28;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashTime(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashTime(value);
        return this;
    }

    /**
     * <code>int32 crashCount = 29;</code>
     */
    @java.lang.Override
    public final int getCrashCount() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashCount();
    }

    /**
     * <code>int32 crashCount = 29;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashCount(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashCount(value);
        return this;
    }

    /**
     * <code>int64 ramAvail = 30;</code>
     */
    @java.lang.Override
    public final long getRamAvail() {
        return ((AndroidCrashDetail$CrashInfo) instance).getRamAvail();
    }

    /**
     * <code>int64 ramAvail = 30;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setRamAvail(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setRamAvail(value);
        return this;
    }

    /**
     * <code>int64 romAvail = 31;</code>
     */
    @java.lang.Override
    public final long getRomAvail() {
        return ((AndroidCrashDetail$CrashInfo) instance).getRomAvail();
    }

    /**
     * <code>int64 romAvail = 31;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setRomAvail(long value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setRomAvail(value);
        return this;
    }

    /**
     * <code>bool isAppForeground = 32;</code>
     */
    @java.lang.Override
    public final boolean getIsAppForeground() {
        return ((AndroidCrashDetail$CrashInfo) instance).getIsAppForeground();
    }

    /**
     * <code>bool isAppForeground = 32;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setIsAppForeground(boolean value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setIsAppForeground(value);
        return this;
    }

    /**
     * <code>string netType = 33;</code>
     */
    @java.lang.Override
    public final String getNetType() {
        return ((AndroidCrashDetail$CrashInfo) instance).getNetType();
    }

    /**
     * <code>string netType = 33;</code>
     */
    @java.lang.Override
    public final ByteString getNetTypeBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getNetTypeBytes();
    }

    /**
     * <code>string netType = 33;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setNetType(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setNetType(value);
        return this;
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    @java.lang.Override
    public final String getCrashThreadName() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashThreadName();
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    @java.lang.Override
    public final ByteString getCrashThreadNameBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getCrashThreadNameBytes();
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setCrashThreadName(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setCrashThreadName(value);
        return this;
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    @java.lang.Override
    public final String getSystemLog() {
        return ((AndroidCrashDetail$CrashInfo) instance).getSystemLog();
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    @java.lang.Override
    public final ByteString getSystemLogBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getSystemLogBytes();
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setSystemLog(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setSystemLog(value);
        return this;
    }

    /**
     * <code>int32 userSceneTag = 36;</code>
     */
    @java.lang.Override
    public final int getUserSceneTag() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserSceneTag();
    }

    /**
     * <code>int32 userSceneTag = 36;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setUserSceneTag(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setUserSceneTag(value);
        return this;
    }

    /**
     * <code>string userLog = 37;</code>
     */
    @java.lang.Override
    public final String getUserLog() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserLog();
    }

    /**
     * <code>string userLog = 37;</code>
     */
    @java.lang.Override
    public final ByteString getUserLogBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getUserLogBytes();
    }

    /**
     * <code>string userLog = 37;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setUserLog(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setUserLog(value);
        return this;
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    @java.lang.Override
    public final String getNativeLeakInfo() {
        return ((AndroidCrashDetail$CrashInfo) instance).getNativeLeakInfo();
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    @java.lang.Override
    public final ByteString getNativeLeakInfoBytes() {
        return ((AndroidCrashDetail$CrashInfo) instance).getNativeLeakInfoBytes();
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setNativeLeakInfo(String value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setNativeLeakInfo(value);
        return this;
    }

    /**
     * <code>bytes minidump = 39;</code>
     */
    @java.lang.Override
    public final ByteString getMinidump() {
        return ((AndroidCrashDetail$CrashInfo) instance).getMinidump();
    }

    /**
     * <code>bytes minidump = 39;</code>
     */
    public final AndroidCrashDetail$CrashInfo$Builder setMinidump(ByteString value) {
        copyOnWrite();
        ((AndroidCrashDetail$CrashInfo) instance).setMinidump(value);
        return this;
    }
}
