#!/bin/bash
# Unpacks the AARs, links the app's and the libraries' resources with aapt 1 and keeps R.java's ids.
# Called by Maven in generate-sources with the framework-res.apk path.
set -e
cd "$(dirname "$0")"
FRAMEWORK="$1"
T=target
rm -rf $T/aar $T/gen $T/public $T/resources.ap_
mkdir -p $T/aar $T/gen $T/public/values $T/classes
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -q -o "$a" -d "$T/aar/$n"
  [ -f "$T/aar/$n/classes.jar" ] && unzip -q -o "$T/aar/$n/classes.jar" -d $T/classes
  for j in "$T/aar/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
done
for f in $T/aar/*/res/values*/*.xml; do
  sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
         -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$f"
done
for f in $T/aar/*/res/layout*/*.xml; do [ -f "$f" ] && sed -i 's/"@id\//"@+id\//g' "$f"; done

# public.xml from R.java: each resource of src/main/res keeps the id R.java gives it
# (all types but styleable, attr and anim, which aapt 1 numbers itself)
python3 - <<'PY'
import os, re
defined = set()
for d in os.listdir("src/main/res"):
    t = d.split("-")[0]
    for f in os.listdir(os.path.join("src/main/res", d)):
        path = os.path.join("src/main/res", d, f)
        if t == "values":
            for m in re.finditer(r'<(string|color|dimen|style|array|string-array|integer-array|bool|integer|item)\b([^>]*)>', open(path, encoding="utf-8").read()):
                name = re.search(r'name="([^"]+)"', m.group(2))
                kind = m.group(1)
                if kind == "item":
                    ty = re.search(r'type="([^"]+)"', m.group(2))
                    if not ty or not name: continue
                    kind = ty.group(1)
                if name: defined.add((kind.replace("string-array", "array").replace("integer-array", "array"), name.group(1).replace(".", "_")))
        else:
            defined.add((t, f.split(".")[0]))
            if t == "layout":
                for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding="utf-8").read()):
                    defined.add(("id", m.group(1)))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
kind = None
for line in open("src/main/java/com/telrira/aiwirte/R.java", encoding="utf-8"):
    m = re.search(r'public static final class (\w+)', line)
    if m: kind = m.group(1); continue
    m = re.search(r'public static final int (\w+) = (\d+);', line)
    if m and kind not in ("styleable", "attr", "anim") and (kind, m.group(1)) in defined:
        if kind == "id": out.append('  <item type="id" name="%s"/>' % m.group(1))
        out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, m.group(1), int(m.group(2))))
out.append('</resources>')
open("target/public/values/public.xml", "w").write("\n".join(out) + "\n")
PY

RES=""
PKGS=""
for d in $T/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
aapt package -f -m -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res -S $T/public $RES \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) --auto-add-overlay --extra-packages "${PKGS#:}" -I "$FRAMEWORK" -F $T/resources.ap_ 2>&1 \
  | grep -v 'warning' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed"; exit 1; }
rm -f $T/gen/com/telrira/aiwirte/R.java

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telrira.aiwirte
EOF
