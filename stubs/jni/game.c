/* Stand-in for the game's native (C++) side, not rebuilt here: the natives that the Java code
 * calls, each logging its name and arguments through android.util.Log.d under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, jstring arg, const char *more)
{
	const char *chars = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
	char text[256];
	snprintf(text, sizeof text, "%s%s%s%s", name, chars ? " " : "", chars ? chars : "", more);
	if (chars)
		(*env)->ReleaseStringUTFChars(env, arg, chars);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

#define HELPER(name) JNIEXPORT void JNICALL Java_com_ixmerel_banneradhelper_AdmobBannerAdHelper_##name
#define COMMON(name) JNIEXPORT void JNICALL Java_com_ixmerel_common_Common_##name

HELPER(initJNI)(JNIEnv *env, jobject thiz, jobject weak) { say(env, "initJNI", NULL, ""); }
HELPER(AdLoadedCallback)(JNIEnv *env, jobject thiz, jstring adId) { say(env, "AdLoadedCallback", adId, ""); }
HELPER(AdErrorCallback)(JNIEnv *env, jobject thiz, jstring adId) { say(env, "AdErrorCallback", adId, ""); }
COMMON(OnAdsSdkInitilizationComplete)(JNIEnv *env, jclass clazz) { say(env, "OnAdsSdkInitilizationComplete", NULL, ""); }

HELPER(setBannerHeight)(JNIEnv *env, jobject thiz, jfloat height)
{
	char text[32];
	snprintf(text, sizeof text, " %g", height);
	say(env, "setBannerHeight", NULL, text);
}

COMMON(OnInAppPurchaseComplete)(JNIEnv *env, jclass clazz, jstring productId, jobject restored)
{
	jmethodID booleanValue = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, restored), "booleanValue", "()Z");
	say(env, "OnInAppPurchaseComplete", productId, (*env)->CallBooleanMethod(env, restored, booleanValue) ? " true" : " false");
}
