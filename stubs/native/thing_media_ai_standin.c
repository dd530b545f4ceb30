/*
 * Stand-in for the native media and AI libraries of the camera SDK: libThingMediaPlayerSDK (MP4 to
 * GIF/JPEG, natives of com.calverex.smart.mediaplayer.jni.ThingConvertJni), libThingInferenceSDK
 * (the TFLite/PyTorch/ONNX/ExecuTorch/NCNN engine, natives of com.calverex.inference.ThingInferenceNative)
 * and libThingOnAppAILogSDK (its log, loaded first; nothing is called in it). The engines can't be
 * had here: each JNI function forwards to the static method of the same name and signature in
 * com.calverex.smart.mediaplayer.ThingMediaPlayerStandIn or com.calverex.inference.ThingInferenceStandIn.
 * One source, built under the three library names (see build/android-prepare.sh).
 */
#include <jni.h>

#define MEDIA "com/calverex/smart/mediaplayer/ThingMediaPlayerStandIn"
#define AI "com/calverex/inference/ThingInferenceStandIn"
#define TENSORS "[Lcom/calverex/inference/ThingInferenceTensor;"

/* FindClass in a native method uses the class loader of the calling class, which loaded the stand-ins too. */
static jmethodID method(JNIEnv *env, jclass *cls, const char *owner, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, owner);
    if (*cls == NULL) {
        return NULL;
    }
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

/* ---- ThingConvertJni ---- */

JNIEXPORT jlong JNICALL
Java_com_calverex_smart_mediaplayer_jni_ThingConvertJni_create(JNIEnv *env, jclass c)
{
    jclass cls;
    jmethodID m = method(env, &cls, MEDIA, "create", "()J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, m);
}

JNIEXPORT void JNICALL
Java_com_calverex_smart_mediaplayer_jni_ThingConvertJni_destroy(JNIEnv *env, jclass c, jlong handle)
{
    jclass cls;
    jmethodID m = method(env, &cls, MEDIA, "destroy", "(J)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, handle);
    }
}

JNIEXPORT jint JNICALL
Java_com_calverex_smart_mediaplayer_jni_ThingConvertJni_convertMp4ToGif(JNIEnv *env, jclass c, jlong handle,
        jstring src, jstring target, jint w, jint h, jint rate, jdouble start, jdouble duration, jobject listener)
{
    jclass cls;
    jmethodID m = method(env, &cls, MEDIA, "convertMp4ToGif",
            "(JLjava/lang/String;Ljava/lang/String;IIIDDLcom/calverex/smart/mediaplayer/callback/ThingConverLister;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, handle, src, target, w, h, rate, start,
            duration, listener);
}

JNIEXPORT jint JNICALL
Java_com_calverex_smart_mediaplayer_jni_ThingConvertJni_convertMp4ToJPEG(JNIEnv *env, jclass c, jlong handle,
        jstring src, jstring target, jint w, jint h, jint x, jint y, jint rate, jdouble start, jdouble duration,
        jobject listener)
{
    jclass cls;
    jmethodID m = method(env, &cls, MEDIA, "convertMp4ToJPEG",
            "(JLjava/lang/String;Ljava/lang/String;IIIIIDDLcom/calverex/smart/mediaplayer/callback/ThingConverLister;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, handle, src, target, w, h, x, y, rate,
            start, duration, listener);
}

/* ---- ThingInferenceNative ---- */

#define AI_FN(name) Java_com_calverex_inference_ThingInferenceNative_##name

JNIEXPORT jlong JNICALL AI_FN(nativeCreateEngine)(JNIEnv *env, jclass c, jstring name)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeCreateEngine", "(Ljava/lang/String;)J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, m, name);
}

static void ai_void(JNIEnv *env, const char *name, jlong handle)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, name, "(J)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, m, handle);
    }
}

JNIEXPORT void JNICALL AI_FN(nativeDestroyEngine)(JNIEnv *env, jclass c, jlong handle)
{
    ai_void(env, "nativeDestroyEngine", handle);
}

JNIEXPORT void JNICALL AI_FN(nativeUnloadModel)(JNIEnv *env, jclass c, jlong handle)
{
    ai_void(env, "nativeUnloadModel", handle);
}

JNIEXPORT jint JNICALL AI_FN(nativeLoadModel)(JNIEnv *env, jclass c, jlong handle, jstring path, jstring options)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeLoadModel", "(JLjava/lang/String;Ljava/lang/String;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, handle, path, options);
}

JNIEXPORT jint JNICALL AI_FN(nativeLoadModelFromData)(JNIEnv *env, jclass c, jlong handle, jobject data, jstring options)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeLoadModelFromData", "(JLjava/nio/ByteBuffer;Ljava/lang/String;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, handle, data, options);
}

JNIEXPORT jobjectArray JNICALL AI_FN(nativeInfer)(JNIEnv *env, jclass c, jlong handle, jobjectArray inputs)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeInfer", "(J" TENSORS ")" TENSORS);
    return m == NULL ? NULL : (jobjectArray) (*env)->CallStaticObjectMethod(env, cls, m, handle, inputs);
}

JNIEXPORT jobjectArray JNICALL AI_FN(nativeInferReuse)(JNIEnv *env, jclass c, jlong handle, jobjectArray inputs,
        jobjectArray reuse)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeInferReuse", "(J" TENSORS "[Ljava/nio/ByteBuffer;)" TENSORS);
    return m == NULL ? NULL : (jobjectArray) (*env)->CallStaticObjectMethod(env, cls, m, handle, inputs, reuse);
}

JNIEXPORT jint JNICALL AI_FN(nativeInferPreAllocated)(JNIEnv *env, jclass c, jlong handle, jobjectArray inputs,
        jobjectArray outputs)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, "nativeInferPreAllocated", "(J" TENSORS TENSORS ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, handle, inputs, outputs);
}

static jobject ai_object(JNIEnv *env, const char *name, const char *sig, jlong handle)
{
    jclass cls;
    jmethodID m = method(env, &cls, AI, name, sig);
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, m, handle);
}

JNIEXPORT jstring JNICALL AI_FN(nativeGetCapabilitiesJson)(JNIEnv *env, jclass c, jlong handle)
{
    return (jstring) ai_object(env, "nativeGetCapabilitiesJson", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jobjectArray JNICALL AI_FN(nativeGetInputTensorInfo)(JNIEnv *env, jclass c, jlong handle)
{
    return (jobjectArray) ai_object(env, "nativeGetInputTensorInfo", "(J)" TENSORS, handle);
}

JNIEXPORT jobjectArray JNICALL AI_FN(nativeGetOutputTensorInfo)(JNIEnv *env, jclass c, jlong handle)
{
    return (jobjectArray) ai_object(env, "nativeGetOutputTensorInfo", "(J)" TENSORS, handle);
}

JNIEXPORT jstring JNICALL AI_FN(nativeGetEngineName)(JNIEnv *env, jclass c, jlong handle)
{
    return (jstring) ai_object(env, "nativeGetEngineName", "(J)Ljava/lang/String;", handle);
}

JNIEXPORT jstring JNICALL AI_FN(nativeGetEngineVersion)(JNIEnv *env, jclass c, jlong handle)
{
    return (jstring) ai_object(env, "nativeGetEngineVersion", "(J)Ljava/lang/String;", handle);
}
