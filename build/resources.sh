#!/usr/bin/env bash
# Joins the unpacked AARs to the build: their classes go onto the class paths, and Debian's aapt
# compiles the app's resources with theirs into R classes (the app's and each library's, same ids)
# and into the resource file that Robolectric loads.
set -euo pipefail
target=$1
res=(-S src/main/res)
packages=()
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    unzip -qo "$file" -d "${file%.aar}"
done
for aar in "$target"/aars/*/; do
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$target/classes"; fi
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aars/*/; do
    unzip -qo "$aar/classes.jar" -d "$target/test-classes"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cytaria.accounting.carefree
EOF
