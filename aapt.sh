#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar (app) and target/aar-test (tests), puts their classes on the class path, and lets
# Debian's aapt make R for the app and each AAR package, and target/resources.ap_ for Robolectric.
# Usage: bash aapt.sh <framework-res.apk>
set -euo pipefail
framework=$1
unpack() { # <aar folder> <classes folder>
    mkdir -p "$2"
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        dir=$(dirname "$aar")
        unzip -o -q "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -o -q "$jar" -d "$2" -x 'META-INF/*'
        done
    done
    return 0
}
unpack target/aar target/classes
unpack target/aar-test target/test-classes

res=(-S src/main/res)
packages=()
for dir in target/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && [ "$package" != com.android.databinding.library ] && packages+=("$package")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
    -I "$framework" "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
