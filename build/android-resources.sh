#!/bin/bash
# Unpacks every AAR that Maven copied to target/aars, puts its classes on the class path
# (target/classes) and runs aapt to make R for the app, each AAR package and XFrame.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES_ARGS=()
PACKAGES=com.youth.xframe
for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
        done
    fi
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PACKAGES"
find $T/generated-sources/r -name Manifest.java -delete
