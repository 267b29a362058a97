/*
 * Stand-in for the game engine's native library (libcocos.so): it runs no game and no script.
 * It tells android.util.Log what the engine is told, so runs and tests can see it.
 */
#include <jni.h>

static void log_line(JNIEnv *env, const char *text, jstring extra) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring message = (*env)->NewStringUTF(env, text);
    if (extra != NULL) {
        jmethodID concat = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"),
                                               "concat", "(Ljava/lang/String;)Ljava/lang/String;");
        message = (*env)->CallObjectMethod(env, message, concat, extra);
    }
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "CocosEngine"), message);
}

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    log_line(env, "engine library loaded", NULL);
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_cocos_lib_CocosActivity_onCreateNative(JNIEnv *env, jobject activity) {
    log_line(env, "engine created", NULL);
}

JNIEXPORT void JNICALL Java_com_cocos_lib_CocosJavascriptJavaBridge_evalString(JNIEnv *env, jclass bridge,
                                                                               jstring script) {
    log_line(env, "evalString: ", script);
}
