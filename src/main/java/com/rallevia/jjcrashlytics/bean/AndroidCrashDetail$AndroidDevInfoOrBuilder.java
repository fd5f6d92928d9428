package com.rallevia.jjcrashlytics.bean;

import com.rallevia.aZ;
import com.rallevia.l;

import java.util.List;

/**
 * Read access to device info; cleared fields read as 0, false, empty string or empty list.
 */
public interface AndroidCrashDetail$AndroidDevInfoOrBuilder extends aZ {
    float getAvgCpuSpeed();

    int getFdCount();

    boolean getIsEmulator();

    boolean getIsRoot();

    String getJavaStackMap();

    l getJavaStackMapBytes();

    String getNativeLibs(int index);

    l getNativeLibsBytes(int index);

    int getNativeLibsCount();

    List getNativeLibsList();

    int getThreadCount();

    int getVmSize();
}
