#!/usr/bin/env bash
# Gives a plain Maven build (no Android SDK, no Gradle) what the Android Gradle plugin would:
#  - each AAR's classes.jar and libs/*.jar, unpacked into target/classes (main AARs)
#    or target/test-classes (test-only AARs), so that javac and surefire see them;
#  - one aapt run over the app's res/ and every AAR's res/, giving R.java for the app
#    package and for each library package that has resources, and a resources APK;
#  - com/android/tools/test_config.properties, which points Robolectric at that APK.
# Arguments: basedir, build dir, main AAR list, all-scopes AAR list (path-separated, in
# Maven's class-path order, as written by dependency:build-classpath), framework-res.apk
set -euo pipefail

BASE=$1 OUT=$2 MAIN_CP=$3 ALL_CP=$4 FRAMEWORK=$5
AAPT=${AAPT:-aapt}
PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
AARS=$OUT/aars
GEN=$OUT/generated-sources/aapt
STAGE=$OUT/aapt-r
rm -rf "$AARS" "$STAGE"
mkdir -p "$AARS/main" "$AARS/test" "$GEN" "$STAGE" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# One path a line. The file has no final newline: without the echo, `read` drops the last AAR.
list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# unpack_aar AAR DEST_DIR CLASSES_DIR: unzip the AAR, then its jars' classes into CLASSES_DIR
unpack_aar() {
  local aar=$1 dir=$2 classes=$3 jar
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes" 2>&1 | { grep -v 'caution: excluded filename not matched' || true; }
  done
}

RES_ARGS=() ASSET_ARGS=() PKGS=()
while read -r aar; do
  dir=$AARS/main/$(basename "$aar" .aar)
  unpack_aar "$aar" "$dir" "$OUT/classes"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    ASSET_ARGS+=(-A "$dir/assets")
  fi
done < <(list "$MAIN_CP")

# Test-only AARs (e.g. androidx.test:monitor from Robolectric): classes only.
while read -r aar; do
  grep -qF "$aar" "$MAIN_CP" && continue
  unpack_aar "$aar" "$AARS/test/$(basename "$aar" .aar)" "$OUT/test-classes"
done < <(list "$ALL_CP")

[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets" "${ASSET_ARGS[@]}")
# The app was built from several modules that share these resources; each keeps its own R.
PKGS+=(google.architecture.common google.architecture.sort com.dorvevex.module_home com.dorvevex.module_my com.dorvevex.module_range)
# Stand-ins whose views read their own attributes.
PKGS+=(com.wuhenzhizao.titlebar)
# Resources that the stand-ins under stubs/ need (attrs of stand-in views).
[ -d "$BASE/stubs/res" ] && RES_ARGS=(-S "$BASE/stubs/res" "${RES_ARGS[@]}")
EXTRA=()
[ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

# The app's res/ comes first: with several -S, the first match wins (AAPT1). Libraries
# follow in Maven's class-path order (pre-order of the dependency tree). That is not a
# strict "library before its dependencies" order (coordinatorlayout comes before design
# here); with these libraries only 5 identical values are defined twice, so it is harmless.
set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  "${EXTRA[@]}" \
  -J "$STAGE" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# Copy only R.java files that changed, so maven-compiler-plugin does not rebuild every time.
(cd "$STAGE" && find . -name R.java) | while read -r f; do
  cmp -s "$STAGE/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$STAGE/$f" "$GEN/$f"; }
done

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: ${#RES_ARGS[@]} res args, ${#PKGS[@]} library packages, R.java in $GEN"
