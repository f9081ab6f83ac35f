#!/usr/bin/env bash
# Build step run by Maven (generate-sources), in target/: unpacks each AAR's classes as an APK
# bundles them, has aapt make R and the resource apk, and writes Robolectric's test_config.
# Usage: android-resources.sh <framework-res.apk>
set -e
cd "$(dirname "$0")/target"
rm -rf aar r; mkdir -p aar r classes test-classes/com/android/tools
res=
for f in aars/*.aar test-aars/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d"; jar xf "../../$f")
  case $f in test-*) out=test-classes;; *) out=classes; [ -d "$d/res" ] && res="$res -S $d/res";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out"; jar xf "../$j"); fi
  done
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I "$1" -J r -F resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.alsalin.homeinventory\n' \
  "$(dirname "$PWD")/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
