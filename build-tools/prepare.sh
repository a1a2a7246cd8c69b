#!/usr/bin/env bash
# generate-sources step: unpacks the AARs Maven copied to target/aars into one class jar, makes R and the
# resource package with Debian's aapt, writes the data bindings and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/test-config/com/android/tools $T/aar-jars

res_dirs=()
pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && cp "$d/classes.jar" "$T/aar-jars/$n.jar"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && cp "$j" "$T/aar-jars/$n-$(basename "$j")"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither <id name=.../> nor a format on an android: attr
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    res_dirs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

if [ ! -f $T/aar-classes.jar ] || [ -n "$(find $T/aar-jars -newer $T/aar-classes.jar -name '*.jar' | head -1)" ]; then
  rm -rf $T/aar-merged && mkdir -p $T/aar-merged
  for j in $T/aar-jars/*.jar; do unzip -q -o "$j" -d $T/aar-merged; done
  rm -f $T/aar-classes.jar && (cd $T/aar-merged && zip -q -r ../aar-classes.jar .)
fi

python3 stubs/databinding-compiler/gen_bindings.py com.mibetra.bang $T/generated-sources/databinding src/main/res/layout

extra=$(IFS=:; echo "${pkgs[*]}:com.svkj.basemvvm:com.hhjz.adlib")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res -S stubs/res "${res_dirs[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"

cat > $T/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mibetra.bang
EOF
