#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, generates R with Debian's aapt, writes Robolectric's test_config.properties and makes
# the PKCS12 the stand-in servers use for https (trusted by the tests and the start command).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=com.dradetor.mobile.register.hota
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x

# 1. AARs: classes into the class path, resources and packages for aapt.
res_args=() ; extra=com.dradetor.mobile.external.module.member
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        case "$name" in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

# 2. Resources: aapt 1 knows no res/navigation and wants @+id before @id, so a build copy is used.
rm -rf $T/res && cp -r src/main/res $T/res
if [ -d $T/res/navigation ]; then
    mkdir -p $T/res/xml
    for f in $T/res/navigation/*.xml; do sed 's#@id/#@+id/#g' "$f" > $T/res/xml/$(basename "$f"); done
    rm -rf $T/res/navigation
fi
(grep -rl '@navigation/' $T/res || true) | xargs -r sed -i 's#@navigation/#@xml/#g'
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S $T/res "${res_args[@]}" "${assets[@]}" \
    --custom-package $APP_PKG --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 3. Hosts file of the JVM: the code's host names at the stand-ins' loopback address ($1).
sed "s/^127\.0\.0\.1 /${1:-127.0.0.1} /" stubs/hosts > $T/hosts

# 4. Certificate of the stand-in servers, for every https host in stubs/hosts.
if [ ! -f $T/stubs.p12 ]; then
    san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' stubs/hosts | sed 's/,$//')
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
        -ext "san=$san" -keystore $T/stubs.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
fi
