#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and generates R with aapt (Maven itself knows no
# AARs). Run by exec-maven-plugin in generate-sources, after dependency:list wrote target/aars.txt.
# Argument: the target SDK version for aapt.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
app_package=com.alroro.sarbjit.samvaad
res_dirs=()
packages=()
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
for aar in $(grep -o '/[^ ]*\.aar' "$target/aars.txt" | sort -u); do
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    # The support library's resources clash with AndroidX: only its classes are used.
    case "$aar" in */com/android/support/*) continue ;; esac
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx.cardview.R is part of the sources and keeps its values.
        [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --min-sdk-version 21 --target-sdk-version "$1" \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The sources hold the app's Manifest class; aapt's would be a second one.
rm -f "$target/generated-sources/r/com/alroro/sarbjit/samvaad/Manifest.java"
