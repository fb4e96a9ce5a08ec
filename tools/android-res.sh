#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes.jar on the class path,
# makes R and the resource package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2
aars=$target/aars; mkdir -p "$aars"
for aar in "$target"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || [ -f "$dir/AndroidManifest.xml" ]
done
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() pkgs=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    case $(basename "$dir") in
      androidx.test*) out=$target/test-classes ;;   # androidx.test, for Robolectric only
      *) out=$target/classes ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.evderen.mmj.seller
PROPS
