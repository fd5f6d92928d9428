/*
 * Stand-in for the JJLeakMonitor native leak monitor (not the real one, which can't be had): a
 * thin JNI bridge that hands each native method of LeakMonitor that it calls to the Java stand-in
 * standin.JJLeakMonitor, found through the caller's class loader.
 */
#include "standin_jni.h"

#define standin(env, self) standin_class(env, self, "standin.JJLeakMonitor")

JNIEXPORT jboolean JNICALL Java_com_rallevia_jjcrashlytics_core_leakmonitor_LeakMonitor_nativeInstallMonitor(
        JNIEnv *env, jobject self, jobjectArray included, jobjectArray excluded, jboolean dump) {
    jclass c = standin(env, self);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "install", "([Ljava/lang/String;[Ljava/lang/String;Z)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, included, excluded, dump);
}

JNIEXPORT void JNICALL Java_com_rallevia_jjcrashlytics_core_leakmonitor_LeakMonitor_nativeSetMonitorThreshold(
        JNIEnv *env, jobject self, jint threshold) {
    jclass c = standin(env, self);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "setThreshold", "(I)V"), threshold);
}

JNIEXPORT void JNICALL Java_com_rallevia_jjcrashlytics_core_leakmonitor_LeakMonitor_nativeUninstallMonitor(JNIEnv *env, jobject self) {
    jclass c = standin(env, self);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "uninstall", "()V"));
}

JNIEXPORT void JNICALL Java_com_rallevia_jjcrashlytics_core_leakmonitor_LeakMonitor_nativeGetLeakAllocs(
        JNIEnv *env, jobject self, jobject map) {
    jclass c = standin(env, self);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "getLeakAllocs", "(Ljava/util/Map;)V"), map);
}
