/*
 * Stand-in for the native V8 library (libv8 with its JNI layer) that implements the natives of
 * com.cyrifen.smart.v8.cache.V8UnboundScript. The engine can't be had here: each JNI function
 * only forwards to the static method of the same name in com.cyrifen.smart.v8.V8Natives, which
 * compiles and runs the script on Mozilla Rhino. Built by build/android-prepare.sh into
 * target/native/libv8standin.so; com.cyrifen.smart.v8.V8 loads it.
 */
#include <jni.h>

#define NATIVES "com/cyrifen/smart/v8/V8Natives"

/* FindClass in a native method uses the class loader of V8UnboundScript, which loaded V8Natives too. */
static jmethodID natives_method(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, NATIVES);
    if (*cls == NULL) {
        return NULL;
    }
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jlong JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeCreate(JNIEnv *env, jobject thiz, jlong runtime,
        jstring scriptName, jstring scriptContent, jbyteArray codeCache)
{
    jclass cls;
    jmethodID m = natives_method(env, &cls, "create", "(JLjava/lang/String;Ljava/lang/String;[B)J");
    if (m == NULL) {
        return 0;
    }
    return (*env)->CallStaticLongMethod(env, cls, m, runtime, scriptName, scriptContent, codeCache);
}

JNIEXPORT jlong JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeCreateByBuffer(JNIEnv *env, jobject thiz, jlong runtime,
        jstring scriptName, jobject scriptContent, jint scriptLength, jobject codeCache, jint cacheLength)
{
    jclass cls;
    jmethodID m = natives_method(env, &cls, "createByBuffer",
            "(JLjava/lang/String;Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;I)J");
    if (m == NULL) {
        return 0;
    }
    return (*env)->CallStaticLongMethod(env, cls, m, runtime, scriptName, scriptContent, scriptLength,
            codeCache, cacheLength);
}

static void call_void(JNIEnv *env, const char *name, jlong scriptPtr)
{
    jclass cls;
    jmethodID m = natives_method(env, &cls, name, "(J)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, scriptPtr);
    }
}

JNIEXPORT void JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeCompile(JNIEnv *env, jobject thiz, jlong scriptPtr)
{
    call_void(env, "compile", scriptPtr);
}

JNIEXPORT void JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeRun(JNIEnv *env, jobject thiz, jlong scriptPtr)
{
    call_void(env, "run", scriptPtr);
}

JNIEXPORT jbyteArray JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeGetCodeCache(JNIEnv *env, jobject thiz, jlong scriptPtr)
{
    jclass cls;
    jmethodID m = natives_method(env, &cls, "getCodeCache", "(J)[B");
    if (m == NULL) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, m, scriptPtr);
}

JNIEXPORT void JNICALL
Java_com_cyrifen_smart_v8_cache_V8UnboundScript_nativeDestroy(JNIEnv *env, jobject thiz, jlong scriptPtr)
{
    call_void(env, "destroy", scriptPtr);
}
