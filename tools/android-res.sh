#!/usr/bin/env bash
# Android resource step for a plain Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in the generate-sources phase:
#   android-res.sh <basedir> <build-dir> <aar-list-file> <jetifier-class-path>
# <aar-list-file> is written by dependency:build-classpath (includeTypes=aar): the
# .aar files of all scopes, separated by ':', in Maven's resolution order.
#
# It
#  1. unpacks each AAR into <build-dir>/aar/<artifactId-version>/ (once); Chuck and zxing-android-embedded,
#     built on the old support library, are first rewritten to androidx by Jetifier (as a Gradle build would),
#  2. copies each AAR's classes.jar and libs/*.jar contents into <build-dir>/classes
#     (that folder is on Maven's compile and test class paths),
#  3. runs Debian's aapt against Debian's framework-res.apk (API 29):
#     app res first, then the AARs' res as overlays, app assets + AAR assets,
#     writes R.java for the app package and every AAR package, and <build-dir>/resources.ap_,
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
trap 'echo "android-res.sh: failed at line $LINENO: $BASH_COMMAND" >&2' ERR

BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
AARLIST=${3:?aar list file}
JETIFIER_CP=${4:?jetifier class path}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MAIN=$BASEDIR/src/main
MANIFEST=$MAIN/AndroidManifest.xml
AARDIR=$BUILD/aar
CLASSES=$BUILD/classes
RGEN=$BUILD/generated-sources/r
RTMP=$BUILD/r-tmp
TESTCFG=$BUILD/generated-test-resources/robolectric/com/android/tools
APK=$BUILD/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "android-res.sh: no $MANIFEST" >&2; exit 1; }

manifest_package() { # first package="..." of an AndroidManifest.xml
  tr '\n' ' ' < "$1" | grep -o 'package="[^"]*"' | head -n1 | sed 's/package="\(.*\)"/\1/'
}
unpack() { # unpack <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
jetify() { # jetify <aar> <out.aar>: Jetifier rewrites the old support library's classes, res and manifest to androidx
  local src=$BUILD/jetifier/Jetify.java
  mkdir -p "$(dirname "$src")"
  # createProcessor3(config, reversed, rewriting the support library itself, fallback for unknown types,
  # ambiguous packages, strip signatures, data binding version); transform2(files, copy unchanged, skip androidx ones)
  cat > "$src" <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null)
            .transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
EOF
  java -cp "$JETIFIER_CP" "$src" "$1" "$2"
}
fix_res() { # rewrite what AGP/aapt2 writes into AAR values but Debian's aapt (aapt1) rejects
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    {} +
  # <macro name="m">value</macro> (aapt2 only): write each @macro/m out as its value
  local sedf=$1/../macros.sed
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" || true; } \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' \
    | awk -F'\t' '{ print length($1) "\t" $0 }' | sort -rn | cut -f2- \
    | while IFS=$'\t' read -r m v; do
        v=${v//\\/\\\\}; v=${v//&/\\&}; v=${v//|/\\|}
        printf 's|@macro/%s|%s|g\n' "$m" "$v"
      done > "$sedf"
  if [ -s "$sedf" ]; then
    grep -rlE '<macro |@macro/' "$1" | xargs sed -i -E -f "$sedf" -f "$sedf" -e '/<macro name=/d'
  fi
}

APP_PACKAGE=$(manifest_package "$MANIFEST")
mkdir -p "$AARDIR" "$CLASSES" "$RGEN" "$TESTCFG"

RES_ARGS=(); ASSET_ARGS=(); PACKAGES=()
[ -d "$MAIN/res" ] && RES_ARGS+=(-S "$MAIN/res")
[ -d "$MAIN/assets" ] && ASSET_ARGS+=(-A "$MAIN/assets")

IFS=':' read -r -a AARS <<< "$(tr -d '\n' < "$AARLIST")"
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$AARDIR/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    case "$aar" in */com/readystatesoftware/chuck/*|*/com/journeyapps/zxing-android-embedded/*) # built on the old support library
      jetify "$aar" "$dir.aar"; aar=$dir.aar ;;
    esac
    unpack "$aar" "$dir"
    # library classes onto the class path (target/classes is on Maven's class paths)
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unpack "$jar" "$CLASSES"; fi
    done
    # a module-info.class in target/classes would turn the app's compile into a module
    rm -f "$CLASSES/module-info.class" "$CLASSES/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ]; then fix_res "$dir/res"; fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [[ " ${PACKAGES[*]-} " != *" $pkg "* ]]; then
      PACKAGES+=("$pkg")
    fi
  fi
done

# aapt1 rejects a reference to @id/x that comes before the @+id/x which creates it (aapt2
# takes it): declare every @+id of the app and the AARs up front, as the lowest overlay.
IDS=$BUILD/aapt-ids/res/values
mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "${RES_ARGS[$i]}" || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/ids.xml"
RES_ARGS+=(-S "$BUILD/aapt-ids/res")

EXTRA=()
if [ ${#PACKAGES[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"); fi

# framework-res.apk is Android 10 (API 29). AARs built for newer SDKs name android attrs
# added since (androidx.core 1.7+: android:attr/lStar). If ANDROID_ALL_JAR is set, build a
# tiny extra include: a package "android" (id 0x01) that declares every public android attr,
# color, dimen, integer, bool and string of that android-all jar that API 29 lacks, at its public id. It is never packaged.
INCLUDES=(-I "$FRAMEWORK")
if [ -n "${ANDROID_ALL_JAR:-}" ]; then
  SHIM=$BUILD/framework-shim
  if [ ! -f "$SHIM/shim.apk" ] || [ "$ANDROID_ALL_JAR" -nt "$SHIM/shim.apk" ]; then
    rm -rf "$SHIM"; mkdir -p "$SHIM/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$SHIM/AndroidManifest.xml"
    "$AAPT" dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x01[0-9a-f]{6} android:[a-z]+/[A-Za-z0-9_.]+' \
      | sed 's#.* android:##' | sort -u > "$SHIM/api29.txt"
    { echo '<resources>'
      for type in attr color dimen integer bool string; do
        javap -constants -cp "$ANDROID_ALL_JAR" "android.R\$$type" \
          | sed -nE 's/.*public static final int ([A-Za-z0-9_]+) = ([0-9]+);/\1 \2/p' \
          | while read -r name id; do
              grep -qx "$type/$name" "$SHIM/api29.txt" && continue
              case $type in
                attr) printf '  <attr name="%s"/>\n' "$name" ;;
                color) printf '  <color name="%s">#ff000000</color>\n' "$name" ;;
                dimen) printf '  <dimen name="%s">0dp</dimen>\n' "$name" ;;
                integer) printf '  <integer name="%s">0</integer>\n' "$name" ;;
                bool) printf '  <bool name="%s">false</bool>\n' "$name" ;;
                string) printf '  <string name="%s"></string>\n' "$name" ;;
              esac
              printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
            done
      done
      echo '</resources>'; } > "$SHIM/res/values/shim.xml"
    "$AAPT" package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -F "$SHIM/shim.apk"
  fi
  INCLUDES+=(-I "$SHIM/shim.apk")
fi

rm -rf "$RTMP"; mkdir -p "$RTMP"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${INCLUDES[@]}" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$RTMP" "${EXTRA[@]}" \
  -F "$APK.tmp" 2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' \
    -e 'is larger than entry count' -e 'Package not found for resource #0101' >&2 || true)
mv -f "$APK.tmp" "$APK"

# Replace R.java files only when they changed, so javac's stale check stays quiet.
(cd "$RTMP" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$RTMP/$f" "$RGEN/$f"; then mkdir -p "$(dirname "$RGEN/$f")"; cp "$RTMP/$f" "$RGEN/$f"; fi
done

cat > "$TESTCFG/test_config.properties.tmp" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
if ! cmp -s "$TESTCFG/test_config.properties.tmp" "$TESTCFG/test_config.properties"; then
  mv -f "$TESTCFG/test_config.properties.tmp" "$TESTCFG/test_config.properties"
else
  rm -f "$TESTCFG/test_config.properties.tmp"
fi
echo "android-res.sh: ${#AARS[@]} AARs, R for $APP_PACKAGE + ${#PACKAGES[@]} library packages, $APK"
