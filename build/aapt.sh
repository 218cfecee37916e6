#!/bin/sh
# Makes R (the app's and the libraries') and target/resources.ap_ with Debian's aapt.
# $1 framework-res.apk, $2 folder of unpacked main AARs, $3 generated sources, $4 output .ap_
set -e
res=""; pkgs=""
for d in "$2"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  # AndroidX resources clash with the support libraries' attributes: their R packages only.
  case "$d" in *androidx*) continue ;; esac
  [ -d "$d/res" ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets --extra-packages "${pkgs#:}" -J "$3" -F "$4"
