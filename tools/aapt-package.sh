#!/usr/bin/env bash
# Called from pom.xml (maven-antrun-plugin, generate-sources phase).
# 1. unpacks every AAR that maven-dependency-plugin copied to AAR_FILES into AAR_DIR/<name>/
#    (maven-dependency-plugin's unpack goals have no unarchiver for the .aar extension);
# 2. links src/main/res + every AAR's res/ with Debian's aapt (aapt 1), writing R.java for the
#    app package and for every AAR package (--extra-packages) and the compiled resources (.ap_)
#    that Robolectric loads in binary resources mode.
# usage: aapt-package.sh BASEDIR AAR_FILES AAR_DIR R_OUT_DIR AP_FILE [EXTRA_PACKAGES]
set -euo pipefail
basedir=$1 aarfiles=$2 aardir=$3 rout=$4 apfile=$5 extra=${6:-}
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  # Debian's aapt 1 (Android 10) and the API-29 framework-res.apk; root can install them here
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -q >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res >&2
  fi
  command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
fi

mkdir -p "$aardir" "$rout" "$(dirname "$apfile")"
for f in "$aarfiles"/*.aar; do
  [ -e "$f" ] || continue
  d="$aardir/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
    # aapt 1 knows neither <id name=".."/> nor a format on a redeclared android: attribute
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' {} + 2>/dev/null || true
  fi
done

args=(package -f -m --auto-add-overlay
      -M "$basedir/src/main/AndroidManifest.xml" -I "$fw"
      -J "$rout" -F "$apfile")
# the left-most -S wins, the later ones are overlays: the app's own res/ goes first
[ -d "$basedir/src/main/res" ] && args+=(-S "$basedir/src/main/res")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")
pkgs=()
for d in "$aardir"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
for p in ${extra//:/ }; do pkgs+=("$p"); done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
exec aapt "${args[@]}"
