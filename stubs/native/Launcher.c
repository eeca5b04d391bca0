/*
 * Stand-in for the native library "Launcher" (the game platform and the game itself, which are
 * not in the repository). It links every native method that com.telteza.AppThread (and
 * com.telteza.JletView) declares so that the Java side runs; it plays no game. It keeps the canvas size from setCanvas and, on
 * pltStart, asks AppThread.createViewBitmap for the view bitmap and fills it with one solid
 * colour, so that the first frame shows. The event methods accept their events; the platform's
 * results (BhandleHspEvent, BhandleHspRankEvent, BhandleHspAcivementEvent) are kept, the last of
 * each, in the system property named like the method ("Launcher.BhandleHspRankEvent" = "result,id"),
 * where a test reads what the game was handed.
 */
#include <jni.h>
#include <stdio.h>

#define FRAME_COLOUR ((jint) 0xFF3165CE)

static jint canvasWidth, canvasHeight;

#define APP(name) Java_com_telteza_AppThread_##name

JNIEXPORT void JNICALL APP(setCanvas)(JNIEnv *env, jobject self, jint width, jint height,
        jint plX, jint plY, jint cw, jint ch)
{
    canvasWidth = width;
    canvasHeight = height;
}

JNIEXPORT void JNICALL APP(pltStart)(JNIEnv *env, jobject self, jstring filesDir, jstring cacheDir)
{
    jclass app = (*env)->GetObjectClass(env, self);
    jmethodID create = (*env)->GetMethodID(env, app, "createViewBitmap", "(IIII)V");
    (*env)->CallVoidMethod(env, self, create, canvasWidth, canvasHeight, canvasWidth, canvasHeight);
    jclass view = (*env)->FindClass(env, "com/telteza/JNiView");
    jfieldID field = (*env)->GetStaticFieldID(env, view, "mBitmap", "Landroid/graphics/Bitmap;");
    jobject bitmap = (*env)->GetStaticObjectField(env, view, field);
    if (bitmap != NULL) {
        jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
        jmethodID erase = (*env)->GetMethodID(env, bitmapClass, "eraseColor", "(I)V");
        (*env)->CallVoidMethod(env, bitmap, erase, FRAME_COLOUR);
    }
}

JNIEXPORT jboolean JNICALL APP(BhandleKeyEvent)(JNIEnv *env, jobject self, jint keycode, jint action)
{
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL APP(getCString)(JNIEnv *env, jobject self, jint index)
{
    return NULL;
}

JNIEXPORT void JNICALL APP(initCanvas)(JNIEnv *env, jobject self, jobject canvas) {}
JNIEXPORT void JNICALL APP(BhandleMotionEvent)(JNIEnv *env, jobject self, jint x, jint y, jint same) {}
JNIEXPORT void JNICALL APP(BhandleTouchPress)(JNIEnv *env, jobject self, jint id, jint x, jint y) {}
JNIEXPORT void JNICALL APP(BhandleTouchRelease)(JNIEnv *env, jobject self, jint id, jint x, jint y) {}
JNIEXPORT void JNICALL APP(BhandleTouchDrag)(JNIEnv *env, jobject self, jint id, jint x, jint y) {}
JNIEXPORT void JNICALL APP(grtSetBitmap)(JNIEnv *env, jobject self, jobject bitmap, jlong handle) {}
JNIEXPORT void JNICALL APP(grpDrawBitmap)(JNIEnv *env, jobject self, jobject bitmap, jlong handle) {}
JNIEXPORT void JNICALL APP(BhandleNetEvent)(JNIEnv *env, jobject self, jint id, jint result) {}
JNIEXPORT void JNICALL APP(BhandleMediaEvent)(JNIEnv *env, jobject self, jobject player, jint pos) {}
JNIEXPORT void JNICALL APP(pltPause)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL APP(pltResume)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL APP(pltFinish)(JNIEnv *env, jobject self) {}

static void keep(JNIEnv *env, const char *name, jint result, jint id)
{
    char value[32];
    snprintf(value, sizeof value, "%d,%d", (int) result, (int) id);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, set, (*env)->NewStringUTF(env, name),
            (*env)->NewStringUTF(env, value));
}

JNIEXPORT void JNICALL APP(BhandleHspEvent)(JNIEnv *env, jobject self, jint result, jint status)
{
    keep(env, "Launcher.BhandleHspEvent", result, status);
}

JNIEXPORT void JNICALL APP(BhandleHspAcivementEvent)(JNIEnv *env, jobject self, jint result, jint id)
{
    keep(env, "Launcher.BhandleHspAcivementEvent", result, id);
}

JNIEXPORT void JNICALL APP(BhandleHspRankEvent)(JNIEnv *env, jobject self, jint result, jint id)
{
    keep(env, "Launcher.BhandleHspRankEvent", result, id);
}

JNIEXPORT void JNICALL APP(BhandleBuyEvent)(JNIEnv *env, jobject self, jint result, jint id) {}

JNIEXPORT jint JNICALL Java_com_telteza_JletView_BhandleTouchRelease(JNIEnv *env, jobject self)
{
    return 0;
}
