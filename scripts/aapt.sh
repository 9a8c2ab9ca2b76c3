#!/usr/bin/env bash
# Run by the build in target/: puts the AARs' classes into classes/ and makes R and the resource
# APK with aapt, plus the config that tells Robolectric where they are. Arguments: the project's
# root and framework-res.apk.
set -e
root=$1
rm -rf aar-x
mkdir -p aar-x classes assets generated-sources/r test-classes/com/android/tools
res=()
pkgs=()
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -I "$2" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.draviren.auto.komaki\n' \
    "$root/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$PWD/assets" \
    > test-classes/com/android/tools/test_config.properties
