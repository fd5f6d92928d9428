/*
 * Read accessors for the device-info message, implemented by AndroidCrashDetail$AndroidDevInfo;
 * each string field also has a ByteString form carrying its UTF-8 bytes.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface AndroidCrashDetail$AndroidDevInfoOrBuilder extends MessageLiteOrBuilder {
    float getAvgCpuSpeed();

    int getFdCount();

    boolean getIsEmulator();

    boolean getIsRoot();

    String getJavaStackMap();

    ByteString getJavaStackMapBytes();

    String getNativeLibs(int index);

    ByteString getNativeLibsBytes(int index);

    int getNativeLibsCount();

    /**
     * In the message class this hands back the internal list itself.
     */
    List getNativeLibsList();

    int getThreadCount();

    int getVmSize();
}
