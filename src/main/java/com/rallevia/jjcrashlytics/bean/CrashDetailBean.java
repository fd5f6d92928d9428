/*
 * Collects one crash report. The constructor seeds a device-info builder and a crash-info builder
 * from the AppInfo singleton, and callers then fill the public builders. packSerialize assembles
 * the nested message, serializes it, gzips it and prefixes the result with a header.
 */
package com.rallevia.jjcrashlytics.bean;

import com.rallevia.AppInfo;
import com.rallevia.GzipCompressor;
import com.rallevia.Logger;
import com.rallevia.UploadClient;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class CrashDetailBean {

    public String clientDumpPath = null;

    public AndroidCrashDetail$AndroidCrashData$Builder androidCrashDataBuilder;
    public AndroidCrashDetail$CrashInfo$Builder crashInfoBuilder;
    public AndroidCrashDetail$AndroidDevInfo$Builder androidDevInfoBuilder ;
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public long crashId = -1;

    public CrashDetailBean() {
        // ai is used with no null check, so AppInfo must be set up before any bean is built.
        AppInfo ai = AppInfo.peekInstance();

        androidDevInfoBuilder = AndroidCrashDetail$AndroidDevInfo.newBuilder();
        androidDevInfoBuilder.setIsRoot(ai.isRooted()).setIsEmulator(ai.isEmulator());

        androidCrashDataBuilder = AndroidCrashDetail$AndroidCrashData.newBuilder();
        crashInfoBuilder = AndroidCrashDetail$CrashInfo.newBuilder();
        // The process name fills both the package-name and crash-process-name fields, and the
        // device IP is read from the UploadClient singleton at construction time.
        crashInfoBuilder.setAppId(ai.getAppId()).setAppVersion(ai.appVersionName).setAppName(ai.appName)
        .setAppChannel(ai.appChannel).setPackageName(ai.processName).setCrashProcessName(ai.processName)
        .setPlatform(0).setIsSdkDebugMode(ai.sdkDebugMode).setSdkVersion(AppInfo.getVersion()).setCrashUuid(UUID.randomUUID().toString())
                .setSdkInitTime(ai.startTime).setDeviceArchitecture(ai.getCpuAbi()).setDeviceCpu(ai.getCpuModel())
                .setDeviceId(ai.getDeviceId()).setDeviceOs(ai.osVersion).setDeviceRom(ai.getRomId())
                .setDeviceCountry(Locale.getDefault().getCountry()).setDeviceModel(ai.deviceInfo).setDeviceIpAddress(UploadClient.getInstance().getClientIp())
                .setRamTotal(ai.getTotalRam()).setRomTotal(ai.getTotalRom()).setUserId(ai.getUserId()).setUserKeyValue(ai.getCustomDataJson());

     }

    // 生成crash对应的二进制数据："JJv2A" 加 appId 作为前缀，后接 gzip 压缩后的 protobuf 数据
    public byte[] packSerialize() {
        try {
            // The messages are rebuilt on every call, so changes made to the builders after an
            // earlier call show up in the next result.
            androidCrashDataBuilder.setAndroidInfo((AndroidCrashDetail$AndroidDevInfo) androidDevInfoBuilder.build()).setCrash((AndroidCrashDetail$CrashInfo) crashInfoBuilder.build());
            AndroidCrashDetail$AndroidCrashData androidCrashData = (AndroidCrashDetail$AndroidCrashData) androidCrashDataBuilder.build();

            byte[] originBuffer = androidCrashData.toByteArray();

            byte[] zipBuffer = GzipCompressor.gzip(originBuffer);
            // The app id comes from the same builder as the payload, so prefix and content agree;
            // an ASCII app id of 42 gives the 7-byte prefix JJv2A42.
            String versionStr = "JJv2A" + crashInfoBuilder.getAppId();
            byte[] versionBuffer = versionStr.getBytes();
            byte[] packBuffer = new byte[versionBuffer.length + zipBuffer.length];
            System.arraycopy(versionBuffer, 0, packBuffer, 0, versionBuffer.length);
            System.arraycopy(zipBuffer, 0, packBuffer, versionBuffer.length, zipBuffer.length);
            return packBuffer;
        } catch (IOException e) {
            Logger.errorThrowable(e);
        } catch (Exception e) {
            Logger.errorThrowable(e);
        }
        // Any failure is logged and turned into null, so callers must check the result before use.
        return null;
    }
}
