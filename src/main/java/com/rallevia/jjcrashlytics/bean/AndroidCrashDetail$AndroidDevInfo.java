package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class AndroidCrashDetail$AndroidDevInfo extends GeneratedMessageLite implements AndroidCrashDetail$AndroidDevInfoOrBuilder {
    static final AndroidCrashDetail$AndroidDevInfo DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int AVGCPUSPEED_FIELD_NUMBER = 6;
    private float avgCpuSpeed_;
    public static final int FDCOUNT_FIELD_NUMBER = 4;
    private int fdCount_;
    public static final int ISEMULATOR_FIELD_NUMBER = 7;
    private boolean isEmulator_;
    public static final int ISROOT_FIELD_NUMBER = 1;
    private boolean isRoot_;
    public static final int JAVASTACKMAP_FIELD_NUMBER = 2;
    private String javaStackMap_ = "";
    public static final int NATIVELIBS_FIELD_NUMBER = 8;
    private Internal.ProtobufList nativeLibs_ = GeneratedMessageLite.emptyProtobufList();
    public static final int THREADCOUNT_FIELD_NUMBER = 5;
    private int threadCount_;
    public static final int VMSIZE_FIELD_NUMBER = 3;
    private int vmSize_;

    static {
        AndroidCrashDetail$AndroidDevInfo defaultInstance = new AndroidCrashDetail$AndroidDevInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AndroidCrashDetail$AndroidDevInfo.class, defaultInstance);
    }

    private AndroidCrashDetail$AndroidDevInfo() {
    }

    final void addAllNativeLibs(Iterable iterable) {
        ensureNativeLibsIsMutable();
        AbstractMessageLite.addAll(iterable, this.nativeLibs_);
    }

    final void addNativeLibs(String value) {
        Objects.requireNonNull(value);
        ensureNativeLibsIsMutable();
        this.nativeLibs_.add(value);
    }

    final void addNativeLibsBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        ensureNativeLibsIsMutable();
        this.nativeLibs_.add(value.toStringUtf8());
    }

    final void clearAvgCpuSpeed() {
        this.avgCpuSpeed_ = 0.0f;
    }

    final void clearFdCount() {
        this.fdCount_ = 0;
    }

    final void clearIsEmulator() {
        this.isEmulator_ = false;
    }

    final void clearIsRoot() {
        this.isRoot_ = false;
    }

    final void clearJavaStackMap() {
        this.javaStackMap_ = getDefaultInstance().getJavaStackMap();
    }

    final void clearNativeLibs() {
        this.nativeLibs_ = GeneratedMessageLite.emptyProtobufList();
    }

    final void clearThreadCount() {
        this.threadCount_ = 0;
    }

    final void clearVmSize() {
        this.vmSize_ = 0;
    }

    private void ensureNativeLibsIsMutable() {
        if (!this.nativeLibs_.isModifiable()) {
            this.nativeLibs_ = GeneratedMessageLite.mutableCopy(this.nativeLibs_);
        }
    }

    public static AndroidCrashDetail$AndroidDevInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidCrashDetail$AndroidDevInfo$Builder newBuilder() {
        return (AndroidCrashDetail$AndroidDevInfo$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AndroidCrashDetail$AndroidDevInfo$Builder newBuilder(AndroidCrashDetail$AndroidDevInfo prototype) {
        return (AndroidCrashDetail$AndroidDevInfo$Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(InputStream inputStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    final void setAvgCpuSpeed(float value) {
        this.avgCpuSpeed_ = value;
    }

    final void setFdCount(int value) {
        this.fdCount_ = value;
    }

    final void setIsEmulator(boolean isEmulator) {
        this.isEmulator_ = isEmulator;
    }

    final void setIsRoot(boolean isRoot) {
        this.isRoot_ = isRoot;
    }

    final void setJavaStackMap(String value) {
        Objects.requireNonNull(value);
        this.javaStackMap_ = value;
    }

    final void setJavaStackMapBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.javaStackMap_ = value.toStringUtf8();
    }

    final void setNativeLibs(int index, String value) {
        Objects.requireNonNull(value);
        ensureNativeLibsIsMutable();
        this.nativeLibs_.set(index, value);
    }

    final void setThreadCount(int value) {
        this.threadCount_ = value;
    }

    final void setVmSize(int value) {
        this.vmSize_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke op, Object arg0, Object arg1) {
        switch (op) {
            case NEW_MUTABLE_INSTANCE:
                return new AndroidCrashDetail$AndroidDevInfo();
            case NEW_BUILDER:
                return new AndroidCrashDetail$AndroidDevInfo$Builder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldNames = {"isRoot_", "javaStackMap_", "vmSize_", "fdCount_", "threadCount_", "avgCpuSpeed_", "isEmulator_", "nativeLibs_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0001\u0000\u0001\u0007\u0002\u0208\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u0001\u0007\u0007\b\u021a", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AndroidCrashDetail$AndroidDevInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final float getAvgCpuSpeed() {
        return this.avgCpuSpeed_;
    }

    @Override
    public final int getFdCount() {
        return this.fdCount_;
    }

    @Override
    public final boolean getIsEmulator() {
        return this.isEmulator_;
    }

    @Override
    public final boolean getIsRoot() {
        return this.isRoot_;
    }

    @Override
    public final String getJavaStackMap() {
        return this.javaStackMap_;
    }

    @Override
    public final ByteString getJavaStackMapBytes() {
        return ByteString.copyFromUtf8(this.javaStackMap_);
    }

    @Override
    public final String getNativeLibs(int index) {
        return (String) this.nativeLibs_.get(index);
    }

    @Override
    public final ByteString getNativeLibsBytes(int index) {
        return ByteString.copyFromUtf8((String) this.nativeLibs_.get(index));
    }

    @Override
    public final int getNativeLibsCount() {
        return this.nativeLibs_.size();
    }

    @Override
    public final List getNativeLibsList() {
        return this.nativeLibs_;
    }

    @Override
    public final int getThreadCount() {
        return this.threadCount_;
    }

    @Override
    public final int getVmSize() {
        return this.vmSize_;
    }
}
