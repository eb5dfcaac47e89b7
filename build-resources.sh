#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, and compiles the resources with aapt.
set -euo pipefail
t=$PWD/target
res=(-S src/main/res)
pkgs=()
for dir in main test; do
  classes=$t/classes; [ $dir = test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t"/aars/$dir/*.aar; do
    out=$t/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$classes"
    if [ $dir = main ] && [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
      res+=(-S "$out/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quadedor
PROPS
