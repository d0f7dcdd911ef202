#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the .aar files that the pom copied under target/aar,
# puts their classes on the main (or, for test-only ones, the test) output, runs aapt once for R
# and the packaged resources, and tells Robolectric where those are.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/unpacked/$name
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    out=$t/test-classes
    if [ -e "$t/aar/main/$name.aar" ]; then
        out=$t/classes
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.almedex.radmod
EOF
