#!/usr/bin/env bash
# Builds the stand-in native libraries in stubs/native/ with the machine's gcc into
# <build dir>/native/ (libmsaoaidsec.so), the folder that the tests' java.library.path names.
# Called by Maven at generate-sources with the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T/native"
gcc -shared -fPIC -o "$T/native/libmsaoaidsec.so" stubs/native/msaoaidsec.c
