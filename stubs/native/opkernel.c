/*
 * Stand-in for the JJ platform's native kernel library (libopkernel), the library behind
 * com.lorvario.op.opk.KernelInterface: a thin JNI bridge only. Each native method of
 * KernelInterface that the platform client calls is handed, with its arguments, to the static
 * method of the same name and signature in the Java stand-in standin.JJPlatformServer (stubs/java),
 * found through the caller's class loader.
 */
#include "standin_jni.h"

#define server(env, self) standin_class(env, self, "standin.JJPlatformServer")

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_lorvario_op_opk_KernelInterface_##name
#define STATIC(name, sig) jclass s = server(env, self); jmethodID m = (*env)->GetStaticMethodID(env, s, #name, sig)

/* int name() */
#define INT_0(name) FN(jint, name)(JNIEnv *env, jobject self) \
    { STATIC(name, "()I"); return (*env)->CallStaticIntMethod(env, s, m); }
/* int name(byte[]) */
#define INT_B(name) FN(jint, name)(JNIEnv *env, jobject self, jbyteArray a) \
    { STATIC(name, "([B)I"); return (*env)->CallStaticIntMethod(env, s, m, a); }
/* int name(String) */
#define INT_S(name) FN(jint, name)(JNIEnv *env, jobject self, jstring a) \
    { STATIC(name, "(Ljava/lang/String;)I"); return (*env)->CallStaticIntMethod(env, s, m, a); }
/* int name(String, short) */
#define INT_SS(name) FN(jint, name)(JNIEnv *env, jobject self, jstring a, jshort b) \
    { STATIC(name, "(Ljava/lang/String;S)I"); return (*env)->CallStaticIntMethod(env, s, m, a, b); }
/* void name() */
#define VOID_0(name) FN(void, name)(JNIEnv *env, jobject self) \
    { STATIC(name, "()V"); (*env)->CallStaticVoidMethod(env, s, m); }
/* byte[] name() */
#define BYTES_0(name) FN(jbyteArray, name)(JNIEnv *env, jobject self) \
    { STATIC(name, "()[B"); return (jbyteArray)(*env)->CallStaticObjectMethod(env, s, m); }

FN(jint, setSDKNotifyInterface)(JNIEnv *env, jobject self, jobject listen)
{
    STATIC(setSDKNotifyInterface, "(Lcom/lorvario/op/opk/KernelEventCallback;)I");
    return (*env)->CallStaticIntMethod(env, s, m, listen);
}

FN(jint, setSvrInfo)(JNIEnv *env, jobject self, jbyte svrPool)
{
    STATIC(setSvrInfo, "(B)I");
    return (*env)->CallStaticIntMethod(env, s, m, svrPool);
}

FN(jboolean, isOpen)(JNIEnv *env, jobject self)
{
    STATIC(isOpen, "()Z");
    return (*env)->CallStaticBooleanMethod(env, s, m);
}

INT_0(init)
VOID_0(uninit)
INT_S(setLocalInfoSavePath)
INT_S(setAppKey)
INT_B(setDeviceInfo)
INT_SS(setSvrAddrInfo)
INT_SS(setSasAddrInfo)
INT_0(open)
VOID_0(close)
VOID_0(changeNetwork)
INT_B(importOldData)
BYTES_0(getCurrentUserLoginInfo)
INT_0(logout)
INT_0(getAccountState)
INT_0(getTicket)
INT_B(allPartnerUserLogin)
INT_B(activateDevice)
INT_B(getSDKConfigUpdate)
INT_B(queryAccountCalmState)
INT_B(uploadExcpInfo)
INT_B(getAOSToken)
INT_B(queryPayConfInfo)
INT_B(queryPayOrderInfo)
INT_B(excPayOrderForVirtualGoods)
INT_B(queryEventByTag)
INT_B(modifyEventByTag)
INT_B(commonRequest)
INT_B(payCommonRequest)
