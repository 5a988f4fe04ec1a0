#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the support library's AARs (their classes
# go to target/classes, the test ones to target/test-classes), makes R from the app's res/ and
# theirs with Debian's aapt, and writes the config that points Robolectric at the result.
set -e
cd "$(dirname "$0")"
root=$PWD
rm -rf target/aar
mkdir -p target/aar target/generated-sources/r target/classes target/test-classes/com/android/tools
res=()
pkgs=()
for scope in compile test; do
    out=$root/target/classes
    [ $scope = test ] && out=$root/target/test-classes
    for aar in target/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$root/$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
        done
        [ $scope = compile ] || continue
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.dalvilix.mca
PROPS
