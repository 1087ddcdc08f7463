#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes into
# target/classes (on every class path of the build) and links their resources with the app's through Debian's aapt, which writes R
# for the app and for every library package, and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar gen=target/generated-sources/r
rm -rf "$gen" target/build-src && mkdir -p target/classes "$gen"
res=() packages=()
for file in "$aar"/*.aar; do
  dir="${file%.aar}"
  rm -rf "$dir" && unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
  done
  # Amplify's developer menu needs the navigation library, which this app does not use.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ ! -d "$dir/res/navigation" ]; then
    # This aapt refuses <id name="x"/> in values files.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$extra"
# What Android's build would write beside R: the flavour's constants.
mkdir -p "$gen/com/ixdenia/accentlite"
cat > "$gen/com/ixdenia/accentlite/BuildConfig.java" <<'JAVA'
package com.ixdenia.accentlite;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ixdenia.accentlite";
  public static final String FLAVOR = "lite";
  public static final String VERSION_NAME = "2.0.8";
}
JAVA
