package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code CrashInfo}
 */
public final class AndroidCrashDetail$CrashInfo extends
        GeneratedMessageLite implements
        AndroidCrashDetail$CrashInfoOrBuilder {
    static final AndroidCrashDetail$CrashInfo DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new AndroidCrashDetail$CrashInfo();
        registerDefaultInstance(AndroidCrashDetail$CrashInfo.class, DEFAULT_INSTANCE);
    }

    public static final int APPID_FIELD_NUMBER = 1;
    private String appId_ = "";
    public static final int APPVERSION_FIELD_NUMBER = 2;
    private String appVersion_ = "";
    public static final int APPNAME_FIELD_NUMBER = 3;
    private String appName_ = "";
    public static final int APPCHANNEL_FIELD_NUMBER = 4;
    private String appChannel_ = "";
    public static final int PACKAGENAME_FIELD_NUMBER = 5;
    private String packageName_ = "";
    public static final int CRASHPROCESSNAME_FIELD_NUMBER = 6;
    private String crashProcessName_ = "";
    public static final int PLATFORM_FIELD_NUMBER = 7;
    private int platform_;
    public static final int ISSDKDEBUGMODE_FIELD_NUMBER = 8;
    private boolean isSdkDebugMode_;
    public static final int SDKVERSION_FIELD_NUMBER = 9;
    private String sdkVersion_ = "";
    public static final int CRASHUUID_FIELD_NUMBER = 10;
    private String crashUuid_ = "";
    public static final int SDKINITTIME_FIELD_NUMBER = 11;
    private long sdkInitTime_;
    public static final int DEVICEARCHITECTURE_FIELD_NUMBER = 12;
    private String deviceArchitecture_ = "";
    public static final int DEVICECPU_FIELD_NUMBER = 13;
    private String deviceCpu_ = "";
    public static final int DEVICEID_FIELD_NUMBER = 14;
    private String deviceId_ = "";
    public static final int DEVICEOS_FIELD_NUMBER = 15;
    private String deviceOs_ = "";
    public static final int DEVICEROM_FIELD_NUMBER = 16;
    private String deviceRom_ = "";
    public static final int DEVICECOUNTRY_FIELD_NUMBER = 17;
    private String deviceCountry_ = "";
    public static final int DEVICEMODEL_FIELD_NUMBER = 18;
    private String deviceModel_ = "";
    public static final int DEVICEIPADDRESS_FIELD_NUMBER = 19;
    private String deviceIpAddress_ = "";
    public static final int RAMTOTAL_FIELD_NUMBER = 20;
    private long ramTotal_;
    public static final int ROMTOTAL_FIELD_NUMBER = 21;
    private long romTotal_;
    public static final int USERID_FIELD_NUMBER = 22;
    private String userId_ = "";
    public static final int USERKEYVALUE_FIELD_NUMBER = 23;
    private String userKeyValue_ = "";
    public static final int CRASHTYPE_FIELD_NUMBER = 24;
    private int crashType_;
    public static final int CRASHSIGNAL_FIELD_NUMBER = 25;
    private String crashSignal_ = "";
    public static final int CRASHMESSAGE_FIELD_NUMBER = 26;
    private String crashMessage_ = "";
    public static final int CRASHSTACK_FIELD_NUMBER = 27;
    private String crashStack_ = "";
    public static final int CRASHTIME_FIELD_NUMBER = 28;
    private long crashTime_;
    public static final int CRASHCOUNT_FIELD_NUMBER = 29;
    private int crashCount_;
    public static final int RAMAVAIL_FIELD_NUMBER = 30;
    private long ramAvail_;
    public static final int ROMAVAIL_FIELD_NUMBER = 31;
    private long romAvail_;
    public static final int ISAPPFOREGROUND_FIELD_NUMBER = 32;
    private boolean isAppForeground_;
    public static final int NETTYPE_FIELD_NUMBER = 33;
    private String netType_ = "";
    public static final int CRASHTHREADNAME_FIELD_NUMBER = 34;
    private String crashThreadName_ = "";
    public static final int SYSTEMLOG_FIELD_NUMBER = 35;
    private String systemLog_ = "";
    public static final int USERSCENETAG_FIELD_NUMBER = 36;
    private int userSceneTag_;
    public static final int USERLOG_FIELD_NUMBER = 37;
    private String userLog_ = "";
    public static final int NATIVELEAKINFO_FIELD_NUMBER = 38;
    private String nativeLeakInfo_ = "";
    public static final int MINIDUMP_FIELD_NUMBER = 39;
    private ByteString minidump_ = ByteString.EMPTY;

    private AndroidCrashDetail$CrashInfo() {
    }

    public static AndroidCrashDetail$CrashInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidCrashDetail$CrashInfo$Builder newBuilder() {
        return (AndroidCrashDetail$CrashInfo$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AndroidCrashDetail$CrashInfo$Builder newBuilder(AndroidCrashDetail$CrashInfo prototype) {
        return (AndroidCrashDetail$CrashInfo$Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <code>string appId = 1;</code>
     */
    @java.lang.Override
    public final String getAppId() {
        return appId_;
    }

    /**
     * <code>string appId = 1;</code>
     */
    @java.lang.Override
    public final ByteString getAppIdBytes() {
        return ByteString.copyFromUtf8(appId_);
    }

    /**
     * <code>string appId = 1;</code>
     */
    final void setAppId(String value) {
        value.getClass();
        appId_ = value;
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    @java.lang.Override
    public final String getAppVersion() {
        return appVersion_;
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    @java.lang.Override
    public final ByteString getAppVersionBytes() {
        return ByteString.copyFromUtf8(appVersion_);
    }

    /**
     * <code>string appVersion = 2;</code>
     */
    final void setAppVersion(String value) {
        value.getClass();
        appVersion_ = value;
    }

    /**
     * <code>string appName = 3;</code>
     */
    @java.lang.Override
    public final String getAppName() {
        return appName_;
    }

    /**
     * <code>string appName = 3;</code>
     */
    @java.lang.Override
    public final ByteString getAppNameBytes() {
        return ByteString.copyFromUtf8(appName_);
    }

    /**
     * <code>string appName = 3;</code>
     */
    final void setAppName(String value) {
        value.getClass();
        appName_ = value;
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    @java.lang.Override
    public final String getAppChannel() {
        return appChannel_;
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    @java.lang.Override
    public final ByteString getAppChannelBytes() {
        return ByteString.copyFromUtf8(appChannel_);
    }

    /**
     * <code>string appChannel = 4;</code>
     */
    final void setAppChannel(String value) {
        value.getClass();
        appChannel_ = value;
    }

    /**
     * <code>string packageName = 5;</code>
     */
    @java.lang.Override
    public final String getPackageName() {
        return packageName_;
    }

    /**
     * <code>string packageName = 5;</code>
     */
    @java.lang.Override
    public final ByteString getPackageNameBytes() {
        return ByteString.copyFromUtf8(packageName_);
    }

    /**
     * <code>string packageName = 5;</code>
     */
    final void setPackageName(String value) {
        value.getClass();
        packageName_ = value;
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    @java.lang.Override
    public final String getCrashProcessName() {
        return crashProcessName_;
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    @java.lang.Override
    public final ByteString getCrashProcessNameBytes() {
        return ByteString.copyFromUtf8(crashProcessName_);
    }

    /**
     * <code>string crashProcessName = 6;</code>
     */
    final void setCrashProcessName(String value) {
        value.getClass();
        crashProcessName_ = value;
    }

    /**
     * <code>int32 platform = 7;</code>
     */
    @java.lang.Override
    public final int getPlatform() {
        return platform_;
    }

    /**
     * <code>int32 platform = 7;</code>
     */
    final void setPlatform(int value) {
        platform_ = value;
    }

    /**
     * <code>bool isSdkDebugMode = 8;</code>
     */
    @java.lang.Override
    public final boolean getIsSdkDebugMode() {
        return isSdkDebugMode_;
    }

    /**
     * <code>bool isSdkDebugMode = 8;</code>
     */
    final void setIsSdkDebugMode(boolean value) {
        isSdkDebugMode_ = value;
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    @java.lang.Override
    public final String getSdkVersion() {
        return sdkVersion_;
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    @java.lang.Override
    public final ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(sdkVersion_);
    }

    /**
     * <code>string sdkVersion = 9;</code>
     */
    final void setSdkVersion(String value) {
        value.getClass();
        sdkVersion_ = value;
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    @java.lang.Override
    public final String getCrashUuid() {
        return crashUuid_;
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    @java.lang.Override
    public final ByteString getCrashUuidBytes() {
        return ByteString.copyFromUtf8(crashUuid_);
    }

    /**
     * <code>string crashUuid = 10;</code>
     */
    final void setCrashUuid(String value) {
        value.getClass();
        crashUuid_ = value;
    }

    /**
     * <code>int64 sdkInitTime = 11;</code>
     */
    @java.lang.Override
    public final long getSdkInitTime() {
        return sdkInitTime_;
    }

    /**
     * <code>int64 sdkInitTime = 11;</code>
     */
    final void setSdkInitTime(long value) {
        sdkInitTime_ = value;
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    @java.lang.Override
    public final String getDeviceArchitecture() {
        return deviceArchitecture_;
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceArchitectureBytes() {
        return ByteString.copyFromUtf8(deviceArchitecture_);
    }

    /**
     * <code>string deviceArchitecture = 12;</code>
     */
    final void setDeviceArchitecture(String value) {
        value.getClass();
        deviceArchitecture_ = value;
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    @java.lang.Override
    public final String getDeviceCpu() {
        return deviceCpu_;
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceCpuBytes() {
        return ByteString.copyFromUtf8(deviceCpu_);
    }

    /**
     * <code>string deviceCpu = 13;</code>
     */
    final void setDeviceCpu(String value) {
        value.getClass();
        deviceCpu_ = value;
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    @java.lang.Override
    public final String getDeviceId() {
        return deviceId_;
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceIdBytes() {
        return ByteString.copyFromUtf8(deviceId_);
    }

    /**
     * <code>string deviceId = 14;</code>
     */
    final void setDeviceId(String value) {
        value.getClass();
        deviceId_ = value;
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    @java.lang.Override
    public final String getDeviceOs() {
        return deviceOs_;
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceOsBytes() {
        return ByteString.copyFromUtf8(deviceOs_);
    }

    /**
     * <code>string deviceOs = 15;</code>
     */
    final void setDeviceOs(String value) {
        value.getClass();
        deviceOs_ = value;
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    @java.lang.Override
    public final String getDeviceRom() {
        return deviceRom_;
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceRomBytes() {
        return ByteString.copyFromUtf8(deviceRom_);
    }

    /**
     * <code>string deviceRom = 16;</code>
     */
    final void setDeviceRom(String value) {
        value.getClass();
        deviceRom_ = value;
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    @java.lang.Override
    public final String getDeviceCountry() {
        return deviceCountry_;
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceCountryBytes() {
        return ByteString.copyFromUtf8(deviceCountry_);
    }

    /**
     * <code>string deviceCountry = 17;</code>
     */
    final void setDeviceCountry(String value) {
        value.getClass();
        deviceCountry_ = value;
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    @java.lang.Override
    public final String getDeviceModel() {
        return deviceModel_;
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceModelBytes() {
        return ByteString.copyFromUtf8(deviceModel_);
    }

    /**
     * <code>string deviceModel = 18;</code>
     */
    final void setDeviceModel(String value) {
        value.getClass();
        deviceModel_ = value;
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    @java.lang.Override
    public final String getDeviceIpAddress() {
        return deviceIpAddress_;
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    @java.lang.Override
    public final ByteString getDeviceIpAddressBytes() {
        return ByteString.copyFromUtf8(deviceIpAddress_);
    }

    /**
     * <code>string deviceIpAddress = 19;</code>
     */
    final void setDeviceIpAddress(String value) {
        value.getClass();
        deviceIpAddress_ = value;
    }

    /**
     * <code>int64 ramTotal = 20;</code>
     */
    @java.lang.Override
    public final long getRamTotal() {
        return ramTotal_;
    }

    /**
     * <code>int64 ramTotal = 20;</code>
     */
    final void setRamTotal(long value) {
        ramTotal_ = value;
    }

    /**
     * <code>int64 romTotal = 21;</code>
     */
    @java.lang.Override
    public final long getRomTotal() {
        return romTotal_;
    }

    /**
     * <code>int64 romTotal = 21;</code>
     */
    final void setRomTotal(long value) {
        romTotal_ = value;
    }

    /**
     * <code>string userId = 22;</code>
     */
    @java.lang.Override
    public final String getUserId() {
        return userId_;
    }

    /**
     * <code>string userId = 22;</code>
     */
    @java.lang.Override
    public final ByteString getUserIdBytes() {
        return ByteString.copyFromUtf8(userId_);
    }

    /**
     * <code>string userId = 22;</code>
     */
    final void setUserId(String value) {
        value.getClass();
        userId_ = value;
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    @java.lang.Override
    public final String getUserKeyValue() {
        return userKeyValue_;
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    @java.lang.Override
    public final ByteString getUserKeyValueBytes() {
        return ByteString.copyFromUtf8(userKeyValue_);
    }

    /**
     * <code>string userKeyValue = 23;</code>
     */
    final void setUserKeyValue(String value) {
        value.getClass();
        userKeyValue_ = value;
    }

    /**
     * <code>int32 crashType = 24;</code>
     */
    @java.lang.Override
    public final int getCrashType() {
        return crashType_;
    }

    /**
     * <code>int32 crashType = 24;</code>
     */
    final void setCrashType(int value) {
        crashType_ = value;
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    @java.lang.Override
    public final String getCrashSignal() {
        return crashSignal_;
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    @java.lang.Override
    public final ByteString getCrashSignalBytes() {
        return ByteString.copyFromUtf8(crashSignal_);
    }

    /**
     * <code>string crashSignal = 25;</code>
     */
    final void setCrashSignal(String value) {
        value.getClass();
        crashSignal_ = value;
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    @java.lang.Override
    public final String getCrashMessage() {
        return crashMessage_;
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    @java.lang.Override
    public final ByteString getCrashMessageBytes() {
        return ByteString.copyFromUtf8(crashMessage_);
    }

    /**
     * <code>string crashMessage = 26;</code>
     */
    final void setCrashMessage(String value) {
        value.getClass();
        crashMessage_ = value;
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    @java.lang.Override
    public final String getCrashStack() {
        return crashStack_;
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    @java.lang.Override
    public final ByteString getCrashStackBytes() {
        return ByteString.copyFromUtf8(crashStack_);
    }

    /**
     * <code>string crashStack = 27;</code>
     */
    final void setCrashStack(String value) {
        value.getClass();
        crashStack_ = value;
    }

    /**
     * <code>int64 crashTime = 28;</code>
     */
    @java.lang.Override
    public final long getCrashTime() {
        return crashTime_;
    }

    /**
     * <code>int64 crashTime = 28;</code>
     */
    final void setCrashTime(long value) {
        crashTime_ = value;
    }

    /**
     * <code>int32 crashCount = 29;</code>
     */
    @java.lang.Override
    public final int getCrashCount() {
        return crashCount_;
    }

    /**
     * <code>int32 crashCount = 29;</code>
     */
    final void setCrashCount(int value) {
        crashCount_ = value;
    }

    /**
     * <code>int64 ramAvail = 30;</code>
     */
    @java.lang.Override
    public final long getRamAvail() {
        return ramAvail_;
    }

    /**
     * <code>int64 ramAvail = 30;</code>
     */
    final void setRamAvail(long value) {
        ramAvail_ = value;
    }

    /**
     * <code>int64 romAvail = 31;</code>
     */
    @java.lang.Override
    public final long getRomAvail() {
        return romAvail_;
    }

    /**
     * <code>int64 romAvail = 31;</code>
     */
    final void setRomAvail(long value) {
        romAvail_ = value;
    }

    /**
     * <code>bool isAppForeground = 32;</code>
     */
    @java.lang.Override
    public final boolean getIsAppForeground() {
        return isAppForeground_;
    }

    /**
     * <code>bool isAppForeground = 32;</code>
     */
    final void setIsAppForeground(boolean value) {
        isAppForeground_ = value;
    }

    /**
     * <code>string netType = 33;</code>
     */
    @java.lang.Override
    public final String getNetType() {
        return netType_;
    }

    /**
     * <code>string netType = 33;</code>
     */
    @java.lang.Override
    public final ByteString getNetTypeBytes() {
        return ByteString.copyFromUtf8(netType_);
    }

    /**
     * <code>string netType = 33;</code>
     */
    final void setNetType(String value) {
        value.getClass();
        netType_ = value;
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    @java.lang.Override
    public final String getCrashThreadName() {
        return crashThreadName_;
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    @java.lang.Override
    public final ByteString getCrashThreadNameBytes() {
        return ByteString.copyFromUtf8(crashThreadName_);
    }

    /**
     * <code>string crashThreadName = 34;</code>
     */
    final void setCrashThreadName(String value) {
        value.getClass();
        crashThreadName_ = value;
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    @java.lang.Override
    public final String getSystemLog() {
        return systemLog_;
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    @java.lang.Override
    public final ByteString getSystemLogBytes() {
        return ByteString.copyFromUtf8(systemLog_);
    }

    /**
     * <code>string systemLog = 35;</code>
     */
    final void setSystemLog(String value) {
        value.getClass();
        systemLog_ = value;
    }

    /**
     * <code>int32 userSceneTag = 36;</code>
     */
    @java.lang.Override
    public final int getUserSceneTag() {
        return userSceneTag_;
    }

    /**
     * <code>int32 userSceneTag = 36;</code>
     */
    final void setUserSceneTag(int value) {
        userSceneTag_ = value;
    }

    /**
     * <code>string userLog = 37;</code>
     */
    @java.lang.Override
    public final String getUserLog() {
        return userLog_;
    }

    /**
     * <code>string userLog = 37;</code>
     */
    @java.lang.Override
    public final ByteString getUserLogBytes() {
        return ByteString.copyFromUtf8(userLog_);
    }

    /**
     * <code>string userLog = 37;</code>
     */
    final void setUserLog(String value) {
        value.getClass();
        userLog_ = value;
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    @java.lang.Override
    public final String getNativeLeakInfo() {
        return nativeLeakInfo_;
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    @java.lang.Override
    public final ByteString getNativeLeakInfoBytes() {
        return ByteString.copyFromUtf8(nativeLeakInfo_);
    }

    /**
     * <code>string nativeLeakInfo = 38;</code>
     */
    final void setNativeLeakInfo(String value) {
        value.getClass();
        nativeLeakInfo_ = value;
    }

    /**
     * <code>bytes minidump = 39;</code>
     */
    @java.lang.Override
    public final ByteString getMinidump() {
        return minidump_;
    }

    /**
     * <code>bytes minidump = 39;</code>
     */
    final void setMinidump(ByteString value) {
        value.getClass();
        minidump_ = value;
    }

    @java.lang.Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AndroidCrashDetail$CrashInfo();
            case NEW_BUILDER:
                return new AndroidCrashDetail$CrashInfo$Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "appId_",
                        "appVersion_",
                        "appName_",
                        "appChannel_",
                        "packageName_",
                        "crashProcessName_",
                        "platform_",
                        "isSdkDebugMode_",
                        "sdkVersion_",
                        "crashUuid_",
                        "sdkInitTime_",
                        "deviceArchitecture_",
                        "deviceCpu_",
                        "deviceId_",
                        "deviceOs_",
                        "deviceRom_",
                        "deviceCountry_",
                        "deviceModel_",
                        "deviceIpAddress_",
                        "ramTotal_",
                        "romTotal_",
                        "userId_",
                        "userKeyValue_",
                        "crashType_",
                        "crashSignal_",
                        "crashMessage_",
                        "crashStack_",
                        "crashTime_",
                        "crashCount_",
                        "ramAvail_",
                        "romAvail_",
                        "isAppForeground_",
                        "netType_",
                        "crashThreadName_",
                        "systemLog_",
                        "userSceneTag_",
                        "userLog_",
                        "nativeLeakInfo_",
                        "minidump_",
                };
                String info =
                        "\u0000\'\u0000\u0000\u0001\'\'\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208" +
                        "\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0004\b\u0007\t\u0208\n\u0208\u000b\u0002" +
                        "\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208\u0012\u0208\u0013" +
                        "\u0208\u0014\u0002\u0015\u0002\u0016\u0208\u0017\u0208\u0018\u0004\u0019\u0208\u001a" +
                        "\u0208\u001b\u0208\u001c\u0002\u001d\u0004\u001e\u0002\u001f\u0002 \u0007!\u0208" +
                        "\"\u0208#\u0208$\u0004%\u0208&\u0208\'\n";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AndroidCrashDetail$CrashInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
