#!/usr/bin/env bash
# Called by the build (maven-antrun-plugin) with every AAR dependency: unpacks each one, puts its
# classes into target/classes, and compiles the app's and every AAR's resources with Debian's aapt
# into R sources (target/generated-sources/r) and the resource apk Robolectric loads.
set -euo pipefail
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in "$@"; do
    dir="target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 10 knows ids only in the <item type="id"> form.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
