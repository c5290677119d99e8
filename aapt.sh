# Run by Maven: unpacks the AARs' classes, links all resources into R.java and a resource apk for Robolectric.
set -e
cd target
rm -rf r x && mkdir -p r x classes test-classes/com/android/tools
S="-S ../src/main/res" P=com.velvera.base
for a in aar/*.aar; do
  d=x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  P="$P${p:+:$p}"
done
# aapt v1 knows neither <id name=…/> nor android:lStar (framework-res is API 29)
find x -path '*/res/*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s/android:lStar/lStar/g' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk --extra-packages "$P"
echo "android_resource_apk=$PWD/app.apk" > test-classes/com/android/tools/test_config.properties
