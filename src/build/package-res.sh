#!/bin/sh
# Unpacks the AndroidX AARs that Maven copied to target/aar and links the app's resources with
# theirs: R classes into $1, the compiled resources into target/app.ap_ for Robolectric.
set -e
out=$1
mkdir -p "$out" target/classes target/test-classes target/aar-res
res=""
packages=""
for aar in target/aar/*/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar-res/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes=target/classes
    case "$aar" in target/aar/test/*) classes=target/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
    --extra-packages "$packages" -F target/app.ap_
