/* Stand-in for the native pedometer library libandroidPodometro.so, which can't be had: each
 * native method of es.zaltaren.sdk.v1.nat.NativePedometer that the SDK calls is forwarded to the
 * Java stand-in NativePedometerStandIn (stubs/java). */
#include <jni.h>

#define PEDOMETER "es/zaltaren/sdk/v1/nat/NativePedometerStandIn"

static jmethodID method(JNIEnv *env, jclass *c, const char *name, const char *signature) {
    *c = (*env)->FindClass(env, PEDOMETER);
    return (*env)->GetStaticMethodID(env, *c, name, signature);
}

JNIEXPORT jlong JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_newPedometer__ZC(
        JNIEnv *env, jobject self, jboolean initDeadReckoning, jchar movementMode) {
    jclass c;
    jmethodID m = method(env, &c, "newPedometer", "(ZC)J");
    return (*env)->CallStaticLongMethod(env, c, m, initDeadReckoning, movementMode);
}

JNIEXPORT jboolean JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_isInitialized(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = method(env, &c, "isInitialized", "()Z");
    return (*env)->CallStaticBooleanMethod(env, c, m);
}

JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getData(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = method(env, &c, "getData", "()[F");
    return (jfloatArray) (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getDataAltimeter(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = method(env, &c, "getDataAltimeter", "()[F");
    return (jfloatArray) (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_isPhoneInHand(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = method(env, &c, "isPhoneInHand", "()Z");
    return (*env)->CallStaticBooleanMethod(env, c, m);
}

JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getRotationMatrix(
        JNIEnv *env, jobject self, jfloat heading) {
    jclass c;
    jmethodID m = method(env, &c, "getRotationMatrix", "(F)[F");
    return (jfloatArray) (*env)->CallStaticObjectMethod(env, c, m, heading);
}
