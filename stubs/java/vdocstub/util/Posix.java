// Part of the stand-in for the native GuiUtil library: the C library's chdir and setenv, built
// from stubs/native/posix.c into libGuiUtil.so, so that programs started later inherit the
// working directory and environment that vdoc.jni.NtvUtil sets.
package vdocstub.util;

final class Posix {

  private Posix() {
  }

  static native int chdir(String path);

  static native int setenv(String name, String value);
}
