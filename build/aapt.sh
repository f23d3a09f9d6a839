#!/usr/bin/env bash
# Makes R.java (app and library packages) and the binary resources (resources.ap_) with Debian's aapt.
# $1: the folder of the unpacked AARs, $2: the app folder (src/main), $3: the output folder.
set -e
aars=$1; main=$2; out=$3
mkdir -p "$out/r"
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m -J "$out/r" -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" "${assets[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
