# Unpacks the aars, makes R for the app, icilibrary, the calendar view and every aar with resources,
# and hands the packaged resources to Robolectric.
set -e
T=${1:-target}; A=$T/aar; M=src/main/AndroidManifest.xml
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); rm -rf $A/$n; mkdir -p $A/$n; unzip -q -o $f -d $A/$n; [ -f $A/$n/classes.jar ] && unzip -q -o $A/$n/classes.jar -d $T/classes -x "META-INF/*"; done
F=$(grep -rl "<id " $A/*/res 2>/dev/null || true); [ -n "$F" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $F
S=""; for d in $A/*; do [ -d $d/res ] && S="$S -S $d/res"; done
pk=$(for d in $A/*; do [ -s $d/R.txt ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | paste -sd:)
pk="br.org.galnonix.ici.icilibrary:com.github.welsalix.agendacalendarview${pk:+:$pk}"
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m -M $M -S src/main/res $S --auto-add-overlay --extra-packages $pk -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/$M
android_custom_package=br.org.galnonix.ici
P
