#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into target/classes
# (androidx.test's into target/test-classes), their res is compiled with src/main/res by Debian's aapt, which
# writes R for the app (io.calvaza.app), for the project's modules that name their own R and for each AAR.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MODULE_PACKAGES="es.zaltaren.sdk io.calvaza.lib io.calvaza.android.map io.calvaza.android.kiosk io.calvaza.android.utils io.calvaza.android.rulesengine io.calvaza.android.player.video"
mkdir -p $T/classes $T/test-classes $T/aar-x $T/generated-sources/r
res_args=()
packages="$MODULE_PACKAGES"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && python3 tools/fixres.py "$dir/res"
  fi
  dest=$T/classes
  case "$name" in monitor-*|core-1.*-alpha*|runner-*) dest=$T/test-classes;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages $pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --custom-package io.calvaza.app --extra-packages "$(echo $packages | tr ' ' ':')" \
  -J $T/generated-sources/r -F $T/app.ap_
python3 tools/fixres.py --r $T/generated-sources/r
