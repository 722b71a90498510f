#!/usr/bin/env bash
# Builds the stand-in native libraries in stubs/native/ with the machine's gcc into target/native/
# (libmsaoaidsec.so), the folder that the tests' java.library.path names. Called by Maven at
# generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/native
gcc -shared -fPIC -o target/native/libmsaoaidsec.so stubs/native/msaoaidsec.c
