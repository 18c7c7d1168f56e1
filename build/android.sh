#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $1/aar, puts their classes into
# $1/classes and runs Debian's aapt over the app's resources and theirs, writing R into
# $1/generated-sources/r and the resource table into $1/resources.ap_ (read by Robolectric).
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-unpacked"
res=() packages=(unnamed)
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib"); done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
