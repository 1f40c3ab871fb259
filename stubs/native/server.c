/* Stand-in for the native positioning library libserver.so, which can't be had: each native
 * method of es.zaltaren.sdk.v1.provider.inphone.NativeCore is forwarded to the Java stand-in
 * NativeCoreStandIn (stubs/java), and an answer to a message is handed back to
 * NativeCore.receiveProtobufPose, as the real library calls it. */
#include <jni.h>

#define ENGINE "es/zaltaren/sdk/v1/provider/inphone/NativeCoreStandIn"

static jclass engine(JNIEnv *env) { return (*env)->FindClass(env, ENGINE); }

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_load(
        JNIEnv *env, jobject self, jstring path, jobjectArray mapPaths, jchar motionMode) {
    jclass c = engine(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "load", "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/String;C)V");
    (*env)->CallStaticVoidMethod(env, c, m, self, path, mapPaths, motionMode);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_sendProtobufMessage(
        JNIEnv *env, jobject self, jbyteArray message) {
    jclass c = engine(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "sendProtobufMessage", "(Ljava/lang/Object;[B)[B");
    jbyteArray response = (jbyteArray) (*env)->CallStaticObjectMethod(env, c, m, self, message);
    if (response != NULL && !(*env)->ExceptionCheck(env)) {
        jmethodID receive = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "receiveProtobufPose", "([B)V");
        (*env)->CallVoidMethod(env, self, receive, response);
    }
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_stop(JNIEnv *env, jobject self) {
    jclass c = engine(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "stop", "(Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, c, m, self);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_loadGraph(
        JNIEnv *env, jobject self, jstring graph, jstring building) {
    jclass c = engine(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "loadGraph", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, c, m, self, graph, building);
}

JNIEXPORT jstring JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_shortestPath(
        JNIEnv *env, jobject self, jint floorFrom, jfloat xFrom, jfloat yFrom,
        jint floorTo, jfloat xTo, jfloat yTo, jstring filter) {
    jclass c = engine(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "shortestPath", "(Ljava/lang/Object;IFFIFFLjava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, self, floorFrom, xFrom, yFrom, floorTo, xTo, yTo, filter);
}
