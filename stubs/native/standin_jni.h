/*
 * Shared by the native stand-ins in this folder (not a stand-in itself): finds a Java stand-in
 * class through the class loader of the object whose native method was called, so the bridge
 * reaches the same classes as its caller.
 */
#include <jni.h>

static jclass standin_class(JNIEnv *env, jobject self, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jclass classClass = (*env)->GetObjectClass(env, cls);
    jmethodID getLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, cls, getLoader);
    jclass loaderClass = (*env)->GetObjectClass(env, loader);
    jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    return (jclass) (*env)->CallObjectMethod(env, loader, loadClass, (*env)->NewStringUTF(env, name));
}
