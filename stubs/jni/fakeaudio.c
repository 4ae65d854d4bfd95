/* Stand-in for the native half of webrtc's FakeRemoteAudioSource: the handle is a global reference to the Java source. */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_org_webrtc_FakeRemoteAudioSource_nativeWrapSource(JNIEnv *env, jclass cls, jobject source) {
  return (jlong) (*env)->NewGlobalRef(env, source);
}

JNIEXPORT void JNICALL Java_org_webrtc_FakeRemoteAudioSource_nativeFreeSource(JNIEnv *env, jclass cls, jlong source) {
  (*env)->DeleteGlobalRef(env, (jobject) source);
}
