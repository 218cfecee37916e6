#!/bin/sh
# Installs the Debian packages the build needs (as root), unless they are there already.
set -e
need=""
for p in aapt android-framework-res gcc libc6-dev unzip; do
  dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need
fi
