#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied under target/aars on the class path
# (their classes.jar unzipped into target/classes, or target/test-classes for test-only ones),
# then compiles src/main/res with each AAR's res through aapt: R for every package the code
# imports R from and every AAR's package, and a resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages of the app's code (one res/ folder serves them all); com.lanravo.lib_okhttp keeps its given R.java
APP_PACKAGES="com.prirerix.home com.lanravo com.lanravo.lib_topic com.lanravo.lib_search com.lanravo.lib_home
com.lanravo.lib_live com.lanravo.lib_message com.lanravo.lib_share com.lanravo.lib_bang com.lanravo.lib_web
com.lanravo.MaMaMall com.lanravo.record com.lamabang.spicy com.wangzhibaseproject.activity com.ad.sesdk com.ad.sspsdk"

mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        # aapt 1 rejects <id name=".."/> in values
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    return 0
}
RES=()
PKGS=""
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
    name=$(basename "$aar" .aar)
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1)
    PKGS="$PKGS:$pkg"
    # support-compat's res repeats an enum attr of androidx.core's: its R is still made from the others
    case "$name" in com.android.support.support-compat-*) continue ;; esac
    [ -d $T/aar/$name/res ] && RES+=(-S $T/aar/$name/res)
done
for aar in $T/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk \
    --extra-packages "$(echo $APP_PACKAGES | tr ' ' ':')$PKGS"
# the app's own Manifest.java names its custom permissions; aapt's copy would clash with it
rm -f $T/generated-sources/r/com/lanravo/pregnancypartner/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(cd $T && pwd)/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanravo.pregnancypartner
EOF
