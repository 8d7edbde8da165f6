#!/usr/bin/env bash
# Developer aid (not run by Maven or CI): runs JUnit test classes under Robolectric from a private folder, so that several
# people can test at once beside `mvn`. Compiles the whole tree first (build/dev-compile.sh NAME).
# usage: build/dev-test.sh NAME TestClass ...   (class names with package, e.g. com.fensarel.weatherapp.WelcomeTest)
set -uo pipefail
cd "$(dirname "$0")/.."
N=${1:?name}; shift; D=target/dev/$N
if [ -z "${NOCOMPILE:-}" ]; then
  build/dev-compile.sh "$N" | tail -1
  grep -qE '\.java:[0-9]+: error' "$D/errors.txt" && { echo "main does not compile: see $D/errors.txt"; exit 1; }
fi
rm -rf "$D/test-classes"; mkdir -p "$D/test-classes"; cp -r src/test/resources/. "$D/test-classes/"
sed -i "s#^android_resource_apk=.*#android_resource_apk=$D/res.ap_#" "$D/test-classes/com/android/tools/test_config.properties"
CP="$D/test-classes:$D/classes:target/classes:target/test-classes:$(cat target/cp.txt)"
find src/test/java stubs/server/java -name '*.java' > "$D/test-sources.txt"
javac -nowarn -encoding UTF-8 -proc:none -d "$D/test-classes" -cp "$CP" @"$D/test-sources.txt" || exit 1
java -Drobolectric.usePreinstrumentedJars=false -Xmx2g --add-opens=java.base/java.io=ALL-UNNAMED ${JAVA_OPTS:-} -cp "$CP" \
  org.junit.runner.JUnitCore "$@"
