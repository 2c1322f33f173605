#!/bin/sh
# Run by the build (pom.xml, generate-sources): puts the classes of every AAR that Maven resolved
# into target/classes, and has Debian's aapt make R for the app and each library package, and the
# resource apk that Robolectric loads.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $FRAMEWORK ] || ! command -v aapt >/dev/null; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
res=""
packages=""
n=0
mkdir -p target/classes target/generated-sources/r
for aar in $(sed -n 's/^maven\.dependency\..*aar\.path=//p' target/dependencies.properties); do
    n=$((n + 1))
    dir=target/aar/$n
    rm -rf $dir && mkdir -p $dir
    unzip -qo "$aar" -d $dir
    [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d target/classes -x 'META-INF/*'
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
    case "$aar" in
        */com/android/support/*) [ -d $dir/res ] && res="$res -S $dir/res" ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I $FRAMEWORK -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "${packages#:}"
