#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AARs into target/aars/{main,test}. cwd = project dir.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk   # API 29: aapt2 cannot read android-all
PKG=com.garvalor.spareparts
T=target
if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  export DEBIAN_FRONTEND=noninteractive   # needs root (as on CI here)
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
rm -rf $T/generated-sources/r $T/flat && mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/flat

# 0. unpack the AARs that maven-dependency-plugin copied to target/aars/{main,test}/<repository layout>/
while IFS= read -r aar; do
  d=$(dirname "$aar")
  [ -f "$d/.unpacked" ] || { unzip -qo "$aar" -d "$d"; touch "$d/.unpacked"; }
done < <(find $T/aars -name '*.aar')

# 1. AAR code: Maven never puts an AAR on a class path, so copy its classes into the output dirs
while IFS= read -r jar; do unzip -qo "$jar" -d $T/classes; done < <(find $T/aars/main \( -name classes.jar -o -path '*/libs/*.jar' \))
while IFS= read -r jar; do
  [ -f "$T/aars/main/${jar#$T/aars/test/}" ] || unzip -qo "$jar" -d $T/test-classes
done < <(find $T/aars/test \( -name classes.jar -o -path '*/libs/*.jar' \))
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF

# 2. resources with aapt2: compile each library's res and the app's, link them (app last = wins),
#    R classes for the app and each library package; ids in a committed R.java stay as they are
RES=(); PKGS=(); i=0
while IFS= read -r mf; do
  d=$(dirname "$mf"); i=$((i+1))
  [ -d "$d/res" ] && { aapt2 compile --dir "$d/res" -o $T/flat/lib$i.zip; RES+=(-R $T/flat/lib$i.zip); }
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$mf" | head -1)")
done < <(find $T/aars/main -name AndroidManifest.xml | sort)
aapt2 compile --dir src/main/res -o $T/flat/app.zip
STABLE=()
if [ -f src/main/java/${PKG//.//}/R.java ]; then
  # R.java writes a style's dots as underscores (Theme.SpareParts is Theme_SpareParts)
  awk -v p=$PKG '/static final class/ {t=$5} /static final int [A-Za-z_0-9]+ = 0x/ {gsub(";","",$7); n=$5; if (t=="style") gsub("_",".",n); print p ":" t "/" n " = " $7}' \
    src/main/java/${PKG//.//}/R.java > $T/stable-ids.txt
  STABLE=(--stable-ids $T/stable-ids.txt)
fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${RES[@]}" -R $T/flat/app.zip --java $T/generated-sources/r --extra-packages "$EXTRA" "${STABLE[@]}"
# the committed R.java (if any) is the app's R; the generated one holds the same ids
[ ${#STABLE[@]} -eq 0 ] || rm $T/generated-sources/r/${PKG//.//}/R.java

# 3. tell Robolectric where manifest and resources are (keys read by its DefaultManifestFactory)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: ${#PKGS[@]} library R packages, ${#RES[@]} res args"
