package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * This read view is shared by the message and its builder, so either can be read without building.
 */
public interface AndroidCrashDetail$AndroidCrashDataOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    AndroidCrashDetail$AndroidDevInfo getAndroidInfo();

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    boolean hasAndroidInfo();

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    AndroidCrashDetail$CrashInfo getCrash();

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    boolean hasCrash();
}
