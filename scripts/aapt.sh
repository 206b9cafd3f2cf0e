#!/usr/bin/env bash
# Makes the AARs usable on a plain Maven build: unpacks each AAR that copy-dependencies put in
# target/aars, puts its classes on the class path (target/classes) and has Debian's aapt build R
# for the app and every library package, plus target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res -S stubs/bottombar/res)
packages=()

mkdir -p target/aar target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ "$pkg" != "com.parse" ]; then
        packages+=("$pkg")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$extra" \
    -J target/generated-sources/r \
    -F target/resources.ap_
