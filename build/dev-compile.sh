#!/usr/bin/env bash
# Developer aid (not run by Maven or CI): compiles the whole tree into a private folder so that several people can
# compile at once beside `mvn`. Needs one `mvn generate-sources` first (AARs unpacked, target/cp.txt from
# `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`).
# usage: build/dev-compile.sh NAME [PATH_FILTER]   -> target/dev/NAME/{r,classes,errors.txt}; prints error counts per file
set -uo pipefail
cd "$(dirname "$0")/.."
N=${1:?name}; F=${2:-}; D=target/dev/$N; rm -rf "$D/r" "$D/classes"; mkdir -p "$D/r" "$D/classes"
S=(); for d in target/aars/main/*/; do [ -d "$d/res" ] && S+=(-S "$d/res"); done
P=$(for d in target/aars/main/*/; do grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2; done | sort -u | paste -sd:)
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res target/aars/main/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$D/ids.xml"
mkdir -p "$D/ids-res/values"; mv "$D/ids.xml" "$D/ids-res/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" -S "$D/ids-res" -A src/main/assets --extra-packages "$P" -J "$D/r" -F "$D/res.ap_" > "$D/aapt.txt" 2>&1 \
  || { echo "aapt failed:"; grep -v '^$' "$D/aapt.txt" | head -40; exit 1; }
find src/main/java stubs/java -name '*.java' > "$D/sources.txt"; find "$D/r" -name '*.java' >> "$D/sources.txt"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$D/classes" -cp "target/classes:$(cat target/cp.txt)" @"$D/sources.txt" > "$D/errors.txt" 2>&1
grep -E '^(src|stubs)/.*\.java:[0-9]+: error' "$D/errors.txt" | grep -- "$F" | cut -d: -f1 | sort | uniq -c | sort -rn
echo "errors: $(grep -cE '\.java:[0-9]+: error' "$D/errors.txt") (filtered: $(grep -E '^(src|stubs)/.*\.java:[0-9]+: error' "$D/errors.txt" | grep -c -- "$F")) -- details in $D/errors.txt"
