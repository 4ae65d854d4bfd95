#!/bin/sh
set -e
T=target S= P=
rm -rf $T/aar && mkdir -p $T/aar $T/r
for a in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.ap_ --extra-packages "com.qiniu.qlogin$P"
