#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources): unpacks the AARs onto the class paths, jetifies the
# pre-AndroidX ones, runs aapt v1 over the app's and the libraries' resources, checks the hand-written R,
# writes Robolectric's test_config.properties and builds the native stand-ins.
# Arguments: runtime AARs, all AARs (':'-separated), framework-res.apk.
set -euo pipefail
runtime_aars="$1"; all_aars="$2"; framework="$3"
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"

jetcp=$(ls "$t"/jetifier/*.jar | tr '\n' ':')
res_dirs=(); packages=()
IFS=':' read -r -a runtime <<< "$runtime_aars"
IFS=':' read -r -a all <<< "$all_aars"
for aar in "${all[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  classes="$t/test-classes"
  case ":$runtime_aars:" in *":$aar:"*) classes="$t/classes";; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    case "$aar" in
      */com/afollestad/*|*/me/zhanghai/*|*/com/larswerkman/*|*/me/drakeet/*)   # pre-AndroidX: rewrite to AndroidX
        java -cp "$jetcp" "$base/build/Jetify.java" "$aar" "$t/aar/$name.aar"
        unzip -q -o "$t/aar/$name.aar" -d "$dir";;
      *) unzip -q -o "$aar" -d "$dir";;
    esac
    if [ -d "$dir/res" ]; then   # aapt v1 spellings
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ { s/(<attr name="android:[^"]*")\s+format="[^"]*"/\1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr \1/g }'
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true; done
    touch "$dir/.done"
  fi
  case ":$runtime_aars:" in *":$aar:"*) ;; *) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# Pin the hand-written R's ids (and one anchor for each type only the libraries use).
mkdir -p "$t/public/values"
/usr/bin/env python3 "$base/build/public_xml.py" "$base" "$t/public/values/public.xml" "$t/aar"

gen="$t/aapt-gen"; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$t/public" -S "$base/src/main/res" "${assets[@]}" "${res_dirs[@]}" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

# The app's R is the hand-written one: check it against aapt's, then keep the libraries' R classes.
/usr/bin/env python3 "$base/build/public_xml.py" --check "$base" "$gen" "$t/generated-sources/r"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
PROPS

if [ -f "$base/stubs/leveldb/build.sh" ]; then bash "$base/stubs/leveldb/build.sh" "$t/native"; fi
