#!/usr/bin/env bash
# Starts one program under Robolectric with the stand-in server: tools/start.sh [current|older]
# Builds first (Maven reads no stdin), then runs the start example, which reads commands from stdin.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-$PWD/target}
mvn -q -B -Dbuild.dir="$B" test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile="$B/test-classpath.txt" </dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
    -Djava.library.path="$B/native" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9 \
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 \
    -cp "$B/test-classes:$B/classes:$(cat "$B/test-classpath.txt")" start.StartApp "${1:-current}"
