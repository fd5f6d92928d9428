/*
 * Stand-in for the JBreakPad native crash library (not the real one, which can't be had): a thin
 * JNI bridge that hands each native method of NativeBridge that the crash module calls to the Java
 * stand-in standin.JBreakPad, found through the caller's class loader.
 */
#include "standin_jni.h"

#define BRIDGE "Lcom/rallevia/jjcrashlytics/core/crash/jni/NativeBridge;"

#define standin(env, self) standin_class(env, self, "standin.JBreakPad")

JNIEXPORT jstring JNICALL Java_com_rallevia_jjcrashlytics_core_crash_jni_NativeBridge_register(
        JNIEnv *env, jobject self, jstring dumpDir, jboolean debug, jboolean inCSharp) {
    jclass c = standin(env, self);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "register", "(" BRIDGE "Ljava/lang/String;ZZ)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, self, dumpDir, debug, inCSharp);
}

JNIEXPORT void JNICALL Java_com_rallevia_jjcrashlytics_core_crash_jni_NativeBridge_testCrash(JNIEnv *env, jobject self) {
    jclass c = standin(env, self);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "testCrash", "(" BRIDGE ")V");
    (*env)->CallStaticVoidMethod(env, c, m, self);
}

JNIEXPORT void JNICALL Java_com_rallevia_jjcrashlytics_core_crash_jni_NativeBridge_anrTraceRegister(
        JNIEnv *env, jobject self, jint tid, jstring traceFile) {
    jclass c = standin(env, self);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "anrTraceRegister", "(" BRIDGE "ILjava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, c, m, self, tid, traceFile);
}
