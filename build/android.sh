#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied to target/aar on
# the class path (main ones in target/classes, test-only ones in target/test-classes), makes R and
# the resource apk with Debian's aapt, and tells Robolectric where the manifest and resources are.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt" "$t/android"

# unpack AAR CLASSES_DIR: the AAR into target/aar/x/<name>, its jars into CLASSES_DIR
unpack() {
    local d
    d=$t/aar/x/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then
            unzip -qo "$j" -d "$2" -x 'META-INF/*' 'module-info.class'
        fi
    done
}

res=()
packages=()
for a in "$t"/aar/main/*.aar; do
    unpack "$a" "$t/classes"
    d=$t/aar/x/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for a in "$t"/aar/all/*.aar; do
    if [ ! -f "$t/aar/main/$(basename "$a")" ]; then
        unpack "$a" "$t/test-classes"
    fi
done

cp src/main/AndroidManifest.xml "$t/android/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$t/android/resources.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$t/android/AndroidManifest.xml
android_resource_apk=$t/android/resources.apk
android_custom_package=garnotix.girl.friend.photo.editor
PROPS
