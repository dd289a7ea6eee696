#!/bin/sh
# Unpacks the resolved AARs onto the class path and makes R and the resource APK with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/r $T/aar-x
RES=""
PKGS=""
for aar in $(find $T/aar -name '*.aar' | sort); do
    dir=$T/aar-x/$(echo "$aar" | sed 's#^target/aar/##; s#/#_#g; s#\.aar$##')
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        RES="$RES -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PKGS="$PKGS:$pkg"
    fi
done
aapt package -f -m --no-crunch --auto-add-overlay --extra-packages "${PKGS#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_

javac -nowarn -Xlint:none --release 8 -d $T/classes $(find $T/r -name R.java)


