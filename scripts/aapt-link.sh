#!/usr/bin/env bash
# Links the app's resources (src/main/res) with the AAR libraries' resources, unpacked by
# android-libs, against Debian's framework-res.apk (API 29). Writes R.java for the app's package, for
# the other packages that the sources import R from and for each library's package, and the linked
# resources that Robolectric loads (app/target/resources.ap_, named in test_config.properties).
# Usage: scripts/aapt-link.sh ROOT TARGET   (APP_RES=DIR links another copy of src/main/res)
set -euo pipefail
root=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/classes/com/android/tools"
res_args=(-S "${APP_RES:-$root/src/main/res}")
packages=com.lorvivik.protect.components:com.lorvivik.protect.templates:com.lorvivik.protect.sdk:com.drarefen.arcseekba:com.drarefen.epcolorpicker
for lib in "$root"/android-libs/target/aar/*/; do
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then res_args+=(-S "$lib/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
done
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.lorvivik.tahoma
PROPS
