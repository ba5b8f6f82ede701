/* Plain stand-in for the game's native core: LorlalinApplication.nativeMethod only logs, through
 * android.util.Log, the message that it was handed. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_lorlalin_LorlalinApplication_nativeMethod(JNIEnv *env, jclass cls,
		jobject context, jint msg, jlong appid, jint resource, jstring data, jint size,
		jint deviceOrientation, jstring deviceWindowName, jstring vid, jobject eglContext,
		jobject appContext)
{
	char text[64];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, "nativeMethod msg=%d", (int) msg);
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "lorlalin_app"),
			(*env)->NewStringUTF(env, text));
}
