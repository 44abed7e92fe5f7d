#!/usr/bin/env bash
# Build step run by Maven at generate-sources: puts each AAR's classes on the class path (main AARs
# into target/classes, test-only AARs into target/test-classes), links the app's resources with the
# AARs' through Debian's aapt into R sources and target/resources.ap_, writes BuildConfig and the
# test_config.properties through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes" "$gen" "$target/generated-test-resources/com/android/tools"

res_args=()
packages=()
unpack() { # $1: folder of AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt v1 rejects <id name="x"/> in values.xml
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aars/main" "$target/classes"
main_count=${#res_args[@]}
unpack "$target/aars/test" "$target/test-classes"
# test-only AARs carry no resources the app links against
res_args=("${res_args[@]:0:$main_count}")
packages=("${packages[@]:0:$((main_count / 2))}")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$gen/org/obtedex/prod/vivid"
cat > "$gen/org/obtedex/prod/vivid/BuildConfig.java" <<'EOF'
package org.obtedex.prod.vivid;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.fetoarcorp.utils.vivid";
}
EOF

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=org.obtedex.prod.vivid
EOF
