#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes, the
# test-only ones into target/test-classes) and links the resources with Debian's aapt: R.java into
# target/generated-sources/r, the resource table into target/resources.ap_ (read by Robolectric).
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
    SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
    $SUDO apt-get update -qq && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res
fi
T=target
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=() PACKAGES=()
for KIND in main test; do
    OUT=$T/classes; [ $KIND = test ] && OUT=$T/test-classes
    for AAR in $T/aars/$KIND/*.aar; do
        [ -f "$AAR" ] || continue
        D=$T/aar/$(basename "$AAR" .aar)
        unzip -qo "$AAR" -d "$D"
        for JAR in "$D"/classes.jar "$D"/libs/*.jar; do
            [ -f "$JAR" ] && unzip -qo "$JAR" -d $OUT -x 'META-INF/*'
        done
        [ $KIND = test ] && continue
        if [ -d "$D/res" ]; then
            # AAPT1 reads none of three AAPT2-era forms; rewrite them.
            find "$D/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
            find "$D/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
            RES+=(-S "$D/res")
        fi
        if [ -s "$D/R.txt" ]; then
            PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/AndroidManifest.xml" | head -1)")
        fi
    done
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
