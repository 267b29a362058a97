#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# resources with Debian's aapt and builds the native engine stand-in.
# Arguments: target directory, java.home, framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$1 JH=$2 FW=$3
X=$T/aar-x R=$T/generated-sources/r
rm -rf "$X" "$R" "$T/res"
mkdir -p "$X" "$R" "$T/classes" "$T/test-classes" "$T/native"

res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    d=$X/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$scope" != test ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # aapt 10 reads neither <id name=".."/> nor a format on an android: attr in a styleable.
        sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g;
                   s#<attr format="[^"]*" name="android:#<attr name="android:#g' "$d"/res/values*/*.xml
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# aapt needs attr as type 0x01, but R.java has anim there and attr at 0x03: link with the two
# swapped in public.xml, then SwapTypes swaps them back in the apk and the generated R classes.
cp -r src/main/res "$T/res"
sed -i 's/0x7f01/0x7fXX/; s/0x7f03/0x7f01/; s/0x7fXX/0x7f03/' "$T/res/values/public.xml"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S "$T/res" "${res[@]}" -A src/main/assets -I "$FW" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J "$R" -F "$T/app.apk"
rm "$R/com/cocos/lib/R.java"
"$JH/bin/java" build/SwapTypes.java "$T/app.apk" "$R"

gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libcocos.so" stubs/native/cocos.c
