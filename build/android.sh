#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). In: target/aars/{main,test}/*.aar, target/jetify/*.jar, src/main.
# Out: AAR + jetified classes in target/classes (test AARs: test-classes), target/generated-sources/r, target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; APK=$T/resources.ap_; GEN=$T/generated-sources/r
AAPT=${AAPT:-aapt}; FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java; JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
if command -v unzip >/dev/null; then extract() { unzip -qo "$1"; }; else extract() { "$JAR" xf "$1"; }; fi  # unzip: 20x faster

dup=$(ls $T/aars/main/*.aar 2>/dev/null | sed -E 's/-[0-9][^/]*\.aar$//' | sort | uniq -d)
[ -z "$dup" ] || { echo "two versions of $dup in $T/aars/main: run mvn clean" >&2; exit 1; }

# aapt 1 rejects <id name=".."/> and a format on a framework attr in a styleable, as newer AGP writes them
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -exec sed -E -i \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
}

# 1. each AAR into a folder of its own, its classes.jar and libs/*.jar into the class folder
unpack() { # $1 folder of *.aar, $2 class folder
  local aar d j cls stamp="$2/.aars-unpacked"
  mkdir -p "$2"; cls=$(realpath "$2")
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    aar=$(realpath "$aar"); d=${aar%.aar}
    [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ] || continue
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && extract "$aar"); fix_res "$d/res"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then (cd "$cls" && extract "$j"); fi; done
  done
  rm -f "$2/META-INF/MANIFEST.MF"; touch "$stamp"
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

# 2. jars compiled against android.support (Glide 3.7.0) -> AndroidX names, into target/classes
J=(); for j in $T/jetify/*.jar; do [ -e "$j" ] && [ "$j" -nt $T/classes/.jetified ] && J+=("$j"); done
if [ ${#J[@]} -gt 0 ]; then "$JAVA" build/AarTool.java jetify $T/classes "${J[@]}"; touch $T/classes/.jetified; fi

# 3. aapt, unless nothing changed
if [ -f "$APK" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets build $T/aars/main \
      -newer "$APK" -print -quit 2>/dev/null)" ]; then echo "aapt: up to date"; exit 0; fi
trap 'rm -f "$APK"' ERR
S=(); P=(); RTXT=(); RES=(src/main/res)
for d in $T/aars/main/*/; do
  [ -d "$d/res" ] && { S+=(-S "$d/res"); RES+=("$d/res"); }
  p=$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] || continue
  if [ ! -f "$d/R.txt" ]; then P+=("$p"); elif [ -s "$d/R.txt" ]; then P+=("$p"); RTXT+=("$p=$d/R.txt"); fi
done
# aapt 1 rejects a layout's @id/x above the line that declares @+id/x: declare every id up front
mkdir -p $T/aars/ids-res/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RES[@]}" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/aars/ids-res/values/ids.xml
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$GEN"; mkdir -p "$GEN"
# app res first (wins), AAR res as overlays; an R class for every AAR package
"$AAPT" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${S[@]}" -S $T/aars/ids-res "${ASSETS[@]}" \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" -J "$GEN" -F "$APK"
"$JAVA" build/AarTool.java rfilter "$GEN" "${RTXT[@]}"
