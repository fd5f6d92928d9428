/*
 * Mutable builder for the AndroidCrashData message and its two message fields, crash and
 * androidInfo. Reads go straight to the message instance that the base builder wraps. Each mutator
 * first calls copyOnWrite(), then calls the message's package-private mutator, and returns this so
 * calls can chain. The builder starts from the shared default instance, and the base class's
 * build() hands out the finished message.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code AndroidCrashData}
 */
public final class AndroidCrashDetail$AndroidCrashData$Builder extends
        GeneratedMessageLite.Builder implements
        AndroidCrashDetail$AndroidCrashDataOrBuilder {
    // Construct using AndroidCrashDetail$AndroidCrashData.newBuilder()
    AndroidCrashDetail$AndroidCrashData$Builder() {
        // Starts the builder from the shared empty message; the copyOnWrite() at the top of each
        // mutator keeps that shared instance from being changed.
        super(AndroidCrashDetail$AndroidCrashData.DEFAULT_INSTANCE);
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    @java.lang.Override
    public final AndroidCrashDetail$AndroidDevInfo getAndroidInfo() {
        // Never null: when the field is unset, the message returns the AndroidDevInfo default
        // instance, so use hasAndroidInfo() to tell an unset field from an empty one.
        return ((AndroidCrashDetail$AndroidCrashData) instance).getAndroidInfo();
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    @java.lang.Override
    public final boolean hasAndroidInfo() {
        return ((AndroidCrashDetail$AndroidCrashData) instance).hasAndroidInfo();
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder clearAndroidInfo() {
        // copyOnWrite() must run before the change so that a message already returned by build()
        // is not altered; clearing makes hasAndroidInfo() return false.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).clearAndroidInfo();
        return this;
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder setAndroidInfo(
            AndroidCrashDetail$AndroidDevInfo value) {
        // A null value throws NullPointerException from the message's value.getClass() check.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).setAndroidInfo(value);
        return this;
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder setAndroidInfo(
            AndroidCrashDetail$AndroidDevInfo$Builder builderForValue) {
        // The nested builder is built during this call, so later edits to that builder do not
        // reach this field.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance)
                .setAndroidInfo((AndroidCrashDetail$AndroidDevInfo) builderForValue.build());
        return this;
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder mergeAndroidInfo(
            AndroidCrashDetail$AndroidDevInfo value) {
        // If the current value is set and is not the default instance, value is merged into it
        // field by field; otherwise value simply replaces it.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).mergeAndroidInfo(value);
        return this;
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    @java.lang.Override
    public final AndroidCrashDetail$CrashInfo getCrash() {
        // Returns the CrashInfo default instance while crash is unset.
        return ((AndroidCrashDetail$AndroidCrashData) instance).getCrash();
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    @java.lang.Override
    public final boolean hasCrash() {
        return ((AndroidCrashDetail$AndroidCrashData) instance).hasCrash();
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder clearCrash() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).clearCrash();
        return this;
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder setCrash(
            AndroidCrashDetail$CrashInfo value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).setCrash(value);
        return this;
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder setCrash(
            AndroidCrashDetail$CrashInfo$Builder builderForValue) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance)
                .setCrash((AndroidCrashDetail$CrashInfo) builderForValue.build());
        return this;
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    public final AndroidCrashDetail$AndroidCrashData$Builder mergeCrash(
            AndroidCrashDetail$CrashInfo value) {
        // Uses the same rule as mergeAndroidInfo: an unset or default crash is replaced by value,
        // otherwise value's set fields are merged over it.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidCrashData) instance).mergeCrash(value);
        return this;
    }
}
