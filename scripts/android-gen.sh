#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the AARs and
# apklibs to target/aar-files.
#  - unzips every AAR and puts its classes.jar (and libs/*.jar) contents into target/classes
#  - copies each apklib's sources to target/generated-sources/apklib (the pull-to-refresh library,
#    without PullToRefreshWebView*.java and extras/, which need the removed FloatMath and a raw sound)
#  - aapt: compiles the app's res and every library's res into target/resources.ap_ and writes R.java
#    (com.example.identify.R and R for every library package but androidx.core, which is in src/main/java)
set -euo pipefail
BASEDIR="$1"; TARGET="$2"; FRAMEWORK="${3:-/usr/share/android-framework-res/framework-res.apk}"
LIBS="$TARGET/aars"; GEN="$TARGET/generated-sources/r"; APKSRC="$TARGET/generated-sources/apklib"
CLASSES="$TARGET/classes"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES"
rm -rf "$LIBS" "$APKSRC"; mkdir -p "$LIBS" "$APKSRC"
for lib in "$TARGET"/aar-files/*.aar "$TARGET"/aar-files/*.apklib; do
  [ -f "$lib" ] || continue
  name=$(basename "$lib"); name="${name%.*}"
  unzip -qo "$lib" -d "$LIBS/$name"
done
for jar in "$LIBS"/*/classes.jar "$LIBS"/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  unzip -qo "$jar" -d "$CLASSES"
done
for src in "$LIBS"/*/src; do
  [ -d "$src" ] || continue
  cp -r "$src"/. "$APKSRC"/
done
find "$APKSRC" \( -name 'PullToRefreshWebView*.java' -o -path '*/extras/*' \) -delete

RES_ARGS=(-S "$BASEDIR/src/main/res")
EXTRA=()
for d in "$LIBS"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  RES_ARGS+=(-S "${d%/}/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "androidx.core" ] && EXTRA+=("$pkg")
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
