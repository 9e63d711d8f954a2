/*
 * Stand-in for the native library milavan-security: the environment check of
 * com.milavan.sdk.CourierSDK and the OCR key pair of com.milavan.sdk.ocr.CNSecurity.
 * The environment check finds nothing to report (an empty result); the OCR key and secret
 * live only in the real library and stay blank here.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_milavan_sdk_CourierSDK_checkEnvironment(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_milavan_sdk_ocr_CNSecurity_getCourierKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_milavan_sdk_ocr_CNSecurity_getCourierSecret(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
