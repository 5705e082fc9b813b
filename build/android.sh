#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class
# paths (Maven puts no AAR there) and makes R and the resource APK with Debian's aapt.
# Usage: build/android.sh <target dir>
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$unpacked/$name
    [ -d "$dir" ] && return 0
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ] # 11: an empty jar
    done
    return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# Resources: the app's first, then design and appcompat, then the other AARs'.
res_args=(-S src/main/res)
packages=(com.ralsavia.common com.pelvibex.customijkplayer)
for dir in "$unpacked"/*design* "$unpacked"/*appcompat* "$unpacked"/*; do
    [ -d "$dir/res" ] || continue
    case " ${res_args[*]} " in *" $dir/res "*) continue ;; esac
    res_args+=(-S "$dir/res")
done
for dir in "$unpacked"/*; do
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" src/main/assets
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$gen" -F "$target/app.ap_" "${res_args[@]}" -A src/main/assets --extra-packages "$extra"
# The tree holds the app's Manifest class (its custom permission) already.
rm -f "$gen/com/ralsavia/pelvibex/Manifest.java"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.ralsavia.pelvibex
PROPS
