#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path (target/classes) and builds R classes and the resource apk
# (target/resources.ap_) with Debian's aapt, from src/main/res, the AARs' res/ folders and src/main/assets.
# aapt 10 can't read some AAR resources as they come; the copies it reads are rewritten:
#  - <id name="x"/> in values files becomes <item type="id" name="x"/> (aapt rejects the short tag),
#  - an attr named twice in one declare-styleable is kept once,
#  - an attr of the android: namespace loses the format it restates, ids named before they are made are
#    declared in values/aapt_forward_ids.xml,
#  - android:lStar, which the API-29 framework-res lacks, is dropped.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar"
rm -rf "$T/aapt-res"; mkdir -p "$T/aapt-res"
res_args=(-S src/main/res)
pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # The support-library AARs (material-dialogs' base) declare the same attributes as AndroidX in other
    # formats: their R classes are made from AndroidX's resources, their res/ is not read.
    if [[ "$pkg" != android.support.* ]]; then
      cp -r "$d/res" "$T/aapt-res/$name"
      python3 build/rewrite-res.py "$T/aapt-res/$name"
      res_args+=(-S "$T/aapt-res/$name")
    fi
    pkgs+=("$pkg")
  fi
done
# R packages of the project's own code (one per line in build/r-packages.txt).
while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < <(grep -v '^#' build/r-packages.txt)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.rentedex.a9' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --custom-package com.rentedex.a9 --extra-packages "$extra" \
  -F "$T/resources.ap_"
# Robolectric finds the manifest and the resource apk through this file on the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.rentedex.a9
PROPS
