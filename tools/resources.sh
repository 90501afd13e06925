#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1: their classes go into the output folders (androidx.test's
# monitor into the test classes), where javac and the tests find them. Then runs Debian's aapt (v1) over
# the app's manifest and res/ and the AARs' res/: generates R.java for the app and for each AAR package with resources, and the resources package that
# Robolectric loads. aapt v1 can't read some newer forms in the AARs, so each AAR's res/ is copied and
# rewritten first. com.belrevo.android.libsupremaac keeps its own first-commit R (ids pinned in public.xml).
set -euo pipefail
aars=$1; out=$2; framework=$3
res="$out/aar-res"; gen="$out/generated-sources/r"
rm -rf "$res" "$gen"; mkdir -p "$res" "$gen" "$out/classes" "$out/test-classes"
args=(); pkgs=()
nuevos=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar") && nuevos+=("$name")
  fi
done
# Old support-library names in the AARs' classes become AndroidX ones (tools/Jetify.java), then the classes
# go into the output folders.
jars=(); for name in "${nuevos[@]}"; do [ -f "$aars/$name/classes.jar" ] && jars+=("$aars/$name/classes.jar"); done
[ ${#jars[@]} -gt 0 ] && java -cp "$(ls "$aars"/org.ow2.asm.*.jar | paste -sd:)" tools/Jetify.java "${jars[@]}"
for name in "${nuevos[@]}"; do
  classes="$out/classes"; case $name in androidx.test.monitor*) classes="$out/test-classes";; esac
  [ -f "$aars/$name/classes.jar" ] && (cd "$classes" && jar xf "$aars/$name/classes.jar" && rm -rf META-INF)
done
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$aars/$name"
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$res/$name"
  find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<macro [^>]*>[^<]*</macro>##g; s#<macro [^>]*/>##g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$res/$name")
  pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
