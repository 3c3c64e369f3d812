#!/usr/bin/env bash
# Run by Maven (initialize phase, after the AARs are copied to target/aar): unpacks each AAR,
# puts its classes into target/classes, and links the app's and the AARs' resources with aapt
# into R classes (target/generated-sources/r) and a resource package for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    # Debian's aapt knows <item type="id">, not the newer <id> tag.
    [ -f "$d/res/values/values.xml" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Debian's framework-res.apk (API 29) lacks android:lStar, which androidx.core declares, so the
# framework resources of API 31 (from android-all 12) are given to aapt instead.
FW=$T/fw/framework.apk
if [ ! -f "$FW" ]; then
  (cd "$T/fw" && jar xf android-all-12.jar resources.arsc AndroidManifest.xml && jar cf0M framework.apk resources.arsc AndroidManifest.xml)
fi
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -A src/main/assets -I "$FW" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=com.norvavia.kotowaza
EOF
