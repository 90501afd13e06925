#!/bin/bash
# Builds libACExternalCore.so (the stand-in in ACExternalCore.c) into the given directory.
# Usage: bash stubs/native/build.sh <output dir>   (needs gcc and libssl-dev)
set -e
out="${1:-target/native}"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libACExternalCore.so" "$(dirname "$0")/ACExternalCore.c" -lcrypto
