#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R and the resource package with
# Debian's aapt, and makes the backend stand-in's certificate and hosts file (see README.md).
# Arguments: target dir, classes dir, test classes dir, framework-res.apk, key store password.
set -e
target=$1 classes=$2 test_classes=$3 framework=$4 pass=$5
aar=$target/aar
for a in "$aar"/files/*.aar; do
    n=$(basename "$a" .aar) out=$classes
    case $n in monitor|espresso-idling-resource) out=$test_classes ;; esac
    mkdir -p "$aar/$n" "$out"
    unzip -qo "$a" -d "$aar/$n"
    unzip -qo "$aar/$n/classes.jar" -d "$out" -x 'META-INF/*'
    for j in "$aar/$n"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
done
mkdir -p "$target/assets" "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S "$aar/appcompat-v7/res" -S "$aar/recyclerview-v7/res" -A "$target/assets" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview
[ -f "$target/standin.p12" ] || keytool -genkeypair -keystore "$target/standin.p12" -storetype PKCS12 \
    -storepass "$pass" -alias standin -keyalg RSA -dname CN=api.appserver.example -validity 3650 \
    -ext SAN=dns:api.appserver.example,dns:api.service.example,dns:h5.appserver.example,dns:video.appserver.example
echo "127.0.0.1 api.appserver.example api.service.example h5.appserver.example video.appserver.example" > "$target/hosts"
