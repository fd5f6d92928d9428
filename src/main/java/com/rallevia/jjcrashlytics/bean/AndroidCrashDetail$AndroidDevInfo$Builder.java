/*
 * Mutable builder for the AndroidDevInfo message. The message holds a repeated string list of
 * native libs, the ints threadCount, vmSize and fdCount, the booleans isRoot and isEmulator, the
 * float avgCpuSpeed, and the string javaStackMap, which also has a ByteString form. Each getter
 * reads the wrapped instance. Each mutator calls copyOnWrite() first, then delegates to the
 * message's own mutator and returns this for chaining. The list getter is the only method that
 * adds behaviour of its own: it wraps its result in an unmodifiable view.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code AndroidDevInfo}
 */
public final class AndroidCrashDetail$AndroidDevInfo$Builder extends
        GeneratedMessageLite.Builder implements
        AndroidCrashDetail$AndroidDevInfoOrBuilder {
    // Construct using AndroidCrashDetail$AndroidDevInfo.newBuilder()
    AndroidCrashDetail$AndroidDevInfo$Builder() {
        // Starts from the shared default instance; the copyOnWrite() call at the top of each
        // mutator keeps that instance, and any message already built, from being changed.
        super(AndroidCrashDetail$AndroidDevInfo.DEFAULT_INSTANCE);
    }

    @java.lang.Override
    public final List<String>
    getNativeLibsList() {
        // Returned as a read-only view so the list cannot be edited except through the builder's
        // mutators, each of which runs copyOnWrite() first.
        return Collections.unmodifiableList(
                ((AndroidCrashDetail$AndroidDevInfo) instance).getNativeLibsList());
    }

    @java.lang.Override
    public final int getNativeLibsCount() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getNativeLibsCount();
    }

    @java.lang.Override
    public final String getNativeLibs(int index) {
        // The index is passed on unchecked here; the message decides what happens to an index
        // outside 0 to getNativeLibsCount() - 1.
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getNativeLibs(index);
    }

    @java.lang.Override
    public final ByteString getNativeLibsBytes(int index) {
        // Forwards the index the same way getNativeLibs does, with no check in the builder.
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getNativeLibsBytes(index);
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setNativeLibs(
            int index, String value) {
        // Passes the index through untouched after copyOnWrite(), so messages built earlier keep
        // their own list.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setNativeLibs(index, value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder addNativeLibs(
            String value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).addNativeLibs(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder addAllNativeLibs(
            Iterable<String> values) {
        // The whole Iterable goes to the message in one call after a single copyOnWrite(), rather
        // than one copy step per element.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).addAllNativeLibs(values);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearNativeLibs() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearNativeLibs();
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder addNativeLibsBytes(
            ByteString value) {
        // Byte-form counterpart of addNativeLibs; it goes through the same copyOnWrite() step
        // before delegating.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).addNativeLibsBytes(value);
        return this;
    }

    @java.lang.Override
    public final int getThreadCount() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getThreadCount();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setThreadCount(int value) {
        // The scalar setters take primitives, so unlike the string setters they have no null case.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setThreadCount(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearThreadCount() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearThreadCount();
        return this;
    }

    @java.lang.Override
    public final int getVmSize() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getVmSize();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setVmSize(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setVmSize(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearVmSize() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearVmSize();
        return this;
    }

    @java.lang.Override
    public final int getFdCount() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getFdCount();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setFdCount(int value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setFdCount(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearFdCount() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearFdCount();
        return this;
    }

    @java.lang.Override
    public final boolean getIsRoot() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getIsRoot();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setIsRoot(boolean value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setIsRoot(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearIsRoot() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearIsRoot();
        return this;
    }

    @java.lang.Override
    public final float getAvgCpuSpeed() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getAvgCpuSpeed();
    }

    /**
     * The float is forwarded exactly as given, with no range check in the builder, so NaN or
     * infinity reaches the message unchanged.
     */
    public final AndroidCrashDetail$AndroidDevInfo$Builder setAvgCpuSpeed(float value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setAvgCpuSpeed(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearAvgCpuSpeed() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearAvgCpuSpeed();
        return this;
    }

    @java.lang.Override
    public final boolean getIsEmulator() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getIsEmulator();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setIsEmulator(boolean value) {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setIsEmulator(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearIsEmulator() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearIsEmulator();
        return this;
    }

    @java.lang.Override
    public final String getJavaStackMap() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getJavaStackMap();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setJavaStackMap(
            String value) {
        // The String is forwarded untouched, so any null handling is left to the message.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setJavaStackMap(value);
        return this;
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder clearJavaStackMap() {
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).clearJavaStackMap();
        return this;
    }

    @java.lang.Override
    public final ByteString getJavaStackMapBytes() {
        return ((AndroidCrashDetail$AndroidDevInfo) instance).getJavaStackMapBytes();
    }

    public final AndroidCrashDetail$AndroidDevInfo$Builder setJavaStackMapBytes(
            ByteString value) {
        // Byte-level counterpart of setJavaStackMap, forwarded after copyOnWrite() like every
        // other mutator.
        copyOnWrite();
        ((AndroidCrashDetail$AndroidDevInfo) instance).setJavaStackMapBytes(value);
        return this;
    }
}
