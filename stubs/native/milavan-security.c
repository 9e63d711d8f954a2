/*
 * Stand-in for the native library milavan-security: the environment check of
 * com.milavan.sdk.CourierSDK, the OCR key pair of com.milavan.sdk.ocr.CNSecurity
 * and the page host's cheating checks of com.milavan.sdk.common.weex.base.WXContainerActivity.
 * The environment check finds nothing to report (an empty result), nor do the cheating checks
 * (false, whatever the security rule); the OCR key and secret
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

JNIEXPORT jboolean JNICALL
Java_com_milavan_sdk_common_weex_base_WXContainerActivity_checkCheating(JNIEnv *env, jobject self, jstring rule) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_milavan_sdk_common_weex_base_WXContainerActivity_checkCheating2(JNIEnv *env, jobject self, jstring rule) {
    return JNI_FALSE;
}
