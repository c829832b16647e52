#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs aapt.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$T/aar-files
S=""; P=""
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -q -o "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }; fi
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); P="$P${P:+:}$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -F $T/resources.ap_
printf 'android_resource_apk=%s/%s/resources.ap_\n' "$PWD" $T > $T/generated-test-resources/com/android/tools/test_config.properties
