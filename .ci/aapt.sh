#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class paths, makes R with aapt and writes Robolectric's
# test_config.properties. Arguments: target folder, framework-res.apk, R packages (':'-joined).
set -euo pipefail
T=$1; FRAMEWORK=$2; PACKAGES=$3
ROOT=$(cd "$T/.." && pwd)
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
while IFS= read -r aar; do
    rel=${aar#"$T/aars/"}; dir="$T/aar/${rel%.aar}"
    # androidx.test comes with Robolectric: its classes belong to the tests only
    case $rel in androidx/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
    fi
    if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
done < <(find "$T/aars" -name '*.aar' | sort)
rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$ROOT/src/main/res" "${res_args[@]}" --extra-packages "$PACKAGES" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | grep -v -e 'libpng warning: iCCP' -e 'Invalid ID 0x00000000' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed"; exit 1; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dorrelor.happiness
PROPS
