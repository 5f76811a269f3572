#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar: their classes go into target/classes, and
# Debian's aapt compiles their resources with the app's into target/resources.ap_ (which
# Robolectric loads) and writes the libraries' R classes into target/generated-sources/r.
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    # Debian's aapt (v1) wants <item type="id"> where newer libraries write <id>.
    find "$dir/res" -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(grep -o ' package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R is the committed one.
rm generated-sources/r/dk/prinorio/R.java
