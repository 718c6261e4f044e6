#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs
# Debian's aapt, which builds the resource package and the R classes of the app and the libraries.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ] # 11: nothing but META-INF
    done
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    # androidx resources clash with the support library's; their R classes still get made.
    [[ $pkg == androidx.* ]] || [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/restaurant.apk"
