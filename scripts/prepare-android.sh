#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the class path,
# and builds the R classes and the resource package Robolectric reads with aapt.
#   $1 project folder, $2 build folder (target)
set -euo pipefail
base=$1; target=$2
aars=$target/aar; gen=$target/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar")
  # androidx.test comes with Robolectric: test class path only
  case $name in androidx.test.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && { unzip -qo "$dir/classes.jar" -x 'META-INF/*' || [ $? = 11 ]; })
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  case $name in androidx.test.*) ;; *) packages+=("$pkg") ;; esac
done
packages+=(tv.yixia.bb.education tv.yixia.bb.player com.yixia.dlan com.yixia.bb.module.appshell)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
