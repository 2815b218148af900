/* Part of the stand-in for the native GuiUtil library: the process's real working directory and
 * environment for vdocstub.util.Posix (see NtvUtilStub), inherited by the programs it starts. */
#include <jni.h>
#include <stdlib.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_vdocstub_util_Posix_chdir(JNIEnv *env, jclass cls, jstring path)
{
  const char *p = (*env)->GetStringUTFChars(env, path, NULL);
  int rc = chdir(p);
  (*env)->ReleaseStringUTFChars(env, path, p);
  return rc;
}

JNIEXPORT jint JNICALL Java_vdocstub_util_Posix_setenv(JNIEnv *env, jclass cls, jstring name,
                                                       jstring value)
{
  const char *n = (*env)->GetStringUTFChars(env, name, NULL);
  const char *v = (*env)->GetStringUTFChars(env, value, NULL);
  int rc = setenv(n, v, 1);
  (*env)->ReleaseStringUTFChars(env, name, n);
  (*env)->ReleaseStringUTFChars(env, value, v);
  return rc;
}
