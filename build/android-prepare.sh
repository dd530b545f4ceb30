#!/bin/sh
# Puts the AARs' classes on the class path, links src/main/res, the AARs' res and the manifest
# with Debian's aapt into the resource package that Robolectric loads, and adds the aapt-made R
# classes that the source tree lacks. Run by the build (pom.xml, generate-sources): $1 = target.
set -e
T="$1"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$T/test-classes/com/android/tools"
RES=""
PKGS=""
for aar in "$T"/aars/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
        # aapt v1 takes ids only as <item type="id" .../>, and no format on a framework attr.
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"\/>/<attr name="\1"\/>/g' \
            -e '/<attr name="android:lStar"\/>/d' {} +
        # nor android:lStar (API 31), which Debian's framework-res lacks.
        [ -d "$d/res" ] && grep -rl 'android:lStar' "$d/res" | xargs -r sed -i 's/ android:lStar="[^"]*"//g'
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
# R classes that the code imports and the tree lacks, one package a line.
[ -f build/r-packages.txt ] && PKGS="$PKGS:$(grep -v '^#' build/r-packages.txt | tr '\n' ':')"
PKGS=$(echo "$PKGS" | tr -s ':' | sed 's/^://;s/:$//')
[ -d src/main/res ] && RES="-S src/main/res $RES"
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
rm -rf "$T/r-gen"; mkdir -p "$T/r-gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES $ASSETS \
    -I "$FW" -F "$T/resources.ap_" -J "$T/r-gen" ${PKGS:+--extra-packages "$PKGS"}
# The first commit's R classes keep their own numbers: an aapt R whose package the tree holds is dropped.
(cd "$T/r-gen" && find . -name R.java) | while read -r r; do
    if [ ! -f "src/main/java/$r" ]; then
        mkdir -p "$T/build-src/$(dirname "$r")"
        cp "$T/r-gen/$r" "$T/build-src/$r"
    fi
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.dorvevio.jopark
P
# The stand-in for the native V8 library (stubs/native/v8_standin.c), found through java.library.path.
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p "$T/native"
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libv8standin.so" stubs/native/v8_standin.c
# the stand-in for the camera SDK's native media and AI libraries (stubs/native/thing_media_ai_standin.c),
# one source under the three names that ThingConvertJni and ThingInferenceNative load.
for lib in ThingMediaPlayerSDK ThingInferenceSDK ThingOnAppAILogSDK; do
    gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$lib.so" stubs/native/thing_media_ai_standin.c
done
