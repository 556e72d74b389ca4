#!/usr/bin/env bash
# Unpacks each AAR in TARGET/aars: its classes (and the jars it bundles) into TARGET/classes, its res/
# and AndroidManifest.xml into TARGET/aar/NAME/ for aapt.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  [ "$aar" -nt "$out/.done" ] || continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$target/classes"
  done
  if compgen -G "$out/res/values*/*.xml" >/dev/null; then
    python3 "$(dirname "$0")/fix-values.py" "$out"/res/values*/*.xml
  fi
  # aapt (v1) wants an id declared (@+id) where aapt2 took a forward reference (@id).
  find "$out/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
  touch "$out/.done"
done
