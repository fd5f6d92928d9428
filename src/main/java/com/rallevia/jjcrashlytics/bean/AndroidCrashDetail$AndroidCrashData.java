package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code AndroidCrashData}
 */
public final class AndroidCrashDetail$AndroidCrashData extends
        GeneratedMessageLite implements
        AndroidCrashDetail$AndroidCrashDataOrBuilder {
    public static final int CRASH_FIELD_NUMBER = 1;
    public static final int ANDROIDINFO_FIELD_NUMBER = 2;
    static final AndroidCrashDetail$AndroidCrashData DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new AndroidCrashDetail$AndroidCrashData();
        registerDefaultInstance(AndroidCrashDetail$AndroidCrashData.class, DEFAULT_INSTANCE);
    }

    private AndroidCrashDetail$CrashInfo crash_;
    private AndroidCrashDetail$AndroidDevInfo androidInfo_;

    private AndroidCrashDetail$AndroidCrashData() {
    }

    public static AndroidCrashDetail$AndroidCrashData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidCrashDetail$AndroidCrashData$Builder newBuilder() {
        return (AndroidCrashDetail$AndroidCrashData$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AndroidCrashDetail$AndroidCrashData$Builder newBuilder(
            AndroidCrashDetail$AndroidCrashData origin) {
        return (AndroidCrashDetail$AndroidCrashData$Builder) DEFAULT_INSTANCE.createBuilder(origin);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidCrashData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidCrashData parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidCrashData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser
    parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    @java.lang.Override
    public final AndroidCrashDetail$AndroidDevInfo getAndroidInfo() {
        return androidInfo_ == null ? AndroidCrashDetail$AndroidDevInfo.getDefaultInstance()
                : androidInfo_;
    }

    final void clearAndroidInfo() {
        androidInfo_ = null;
    }

    /**
     * <code>AndroidDevInfo androidInfo = 2;</code>
     */
    @java.lang.Override
    public final boolean hasAndroidInfo() {
        return androidInfo_ != null;
    }

    final void setAndroidInfo(
            AndroidCrashDetail$AndroidDevInfo value) {
        value.getClass();
        androidInfo_ = value;
    }

    final void mergeAndroidInfo(AndroidCrashDetail$AndroidDevInfo value) {
        value.getClass();
        if (androidInfo_ != null && androidInfo_ != AndroidCrashDetail$AndroidDevInfo.getDefaultInstance()) {
            androidInfo_ =
                    (AndroidCrashDetail$AndroidDevInfo) ((AndroidCrashDetail$AndroidDevInfo$Builder) AndroidCrashDetail$AndroidDevInfo.newBuilder(androidInfo_).mergeFrom(value))
                            .buildPartial();
        } else {
            androidInfo_ = value;
        }
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    @java.lang.Override
    public final AndroidCrashDetail$CrashInfo getCrash() {
        return crash_ == null ? AndroidCrashDetail$CrashInfo.getDefaultInstance() : crash_;
    }

    final void clearCrash() {
        crash_ = null;
    }

    /**
     * <code>CrashInfo crash = 1;</code>
     */
    @java.lang.Override
    public final boolean hasCrash() {
        return crash_ != null;
    }

    final void setCrash(AndroidCrashDetail$CrashInfo value) {
        value.getClass();
        crash_ = value;
    }

    final void mergeCrash(AndroidCrashDetail$CrashInfo value) {
        value.getClass();
        if (crash_ != null && crash_ != AndroidCrashDetail$CrashInfo.getDefaultInstance()) {
            crash_ =
                    (AndroidCrashDetail$CrashInfo) ((AndroidCrashDetail$CrashInfo$Builder) AndroidCrashDetail$CrashInfo.newBuilder(crash_).mergeFrom(value)).buildPartial();
        } else {
            crash_ = value;
        }
    }

    @java.lang.Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AndroidCrashDetail$AndroidCrashData();
            case NEW_BUILDER:
                return new AndroidCrashDetail$AndroidCrashData$Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "crash_",
                        "androidInfo_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AndroidCrashDetail$AndroidCrashData.class) {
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
