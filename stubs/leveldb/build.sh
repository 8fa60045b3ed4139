#!/bin/sh
# Builds the stand-in for the native library "leveldb" (leveldb_stub.c) for this machine into
# DIR/libleveldb.so, DIR being the first argument or target/native. Needs gcc and a JDK (JAVA_HOME,
# else the one holding javac).
set -e
root="$(cd "$(dirname "$0")/../.." && pwd)"
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
out="${1:-$root/target/native}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    "$root/stubs/leveldb/leveldb_stub.c" -lm -o "$out/libleveldb.so"
