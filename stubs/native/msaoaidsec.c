/*
 * Stand-in for libmsaoaidsec, the native library of the MSA OAID SDK (not the real one, which
 * can't be had). MSAUtil loads it; the Java stand-in com.bun.miitmdid.core.MdidSdkHelper only
 * works once it is loaded, as the SDK does. It holds nothing else.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_bun_miitmdid_core_MdidSdkHelper_libraryReady(JNIEnv *env, jclass cls)
{
}
