#!/usr/bin/env bash
# Builds the native stand-in libraries libGuiDB.so, libGuiUtil.so and libvdocqa.so.
# usage: build.sh <jni header dir> <output dir> <java.home>
# GenJni.java turns the javac -h headers into C glue (kept under <output dir>/src, not
# committed); every native forwards to a static method of a stand-in class in stubs/java.
set -euo pipefail

JNI_DIR=$1
OUT_DIR=$2
JAVA_HOME_DIR=$3
HERE=$(cd "$(dirname "$0")" && pwd)

# ${java.home} may name the jre folder of an old JDK layout; the headers live beside it then
INC="$JAVA_HOME_DIR/include"
if [ ! -f "$INC/jni.h" ] && [ -f "$JAVA_HOME_DIR/../include/jni.h" ]; then
  INC="$JAVA_HOME_DIR/../include"
fi

mkdir -p "$OUT_DIR/src"
"$JAVA_HOME_DIR/bin/java" "$HERE/GenJni.java" "$JNI_DIR" "$OUT_DIR/src"

for lib in GuiDB GuiUtil vdocqa; do
  extra=""
  [ $lib = GuiUtil ] && extra="$HERE/posix.c"
  gcc -shared -fPIC -O2 -Wall -I"$INC" -I"$INC/linux" \
      -o "$OUT_DIR/lib$lib.so" "$OUT_DIR/src/$lib.c" $extra
done
