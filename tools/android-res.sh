#!/usr/bin/env bash
# Android resource step for a plain-Maven build (no Android SDK, no Gradle).
#  - explodes every AAR Maven resolved (lists come from dependency:build-classpath -DincludeTypes=aar,
#    so they are in Maven dependency order and include transitive AARs)
#  - copies classes.jar (+ libs/*.jar) of main AARs into target/classes, of test-only AARs into
#    target/test-classes  (that is how they get onto the kotlinc/javac/surefire classpaths)
#  - runs aapt (v1) once: R.java for the app package and every library package, plus the binary
#    resource apk that Robolectric loads (android_resource_apk in test_config.properties)
#
# usage: android-res.sh <localRepo> <buildDir> <aar-main.txt> <aar-test.txt> <aapt> <framework-res.apk>
set -euo pipefail

REPO=$1; OUT=$2; MAIN_LIST=$3; TEST_LIST=$4; AAPT=$5; FRAMEWORK=$6
EXTRAS_SRC=$OUT/android-extras      # API 30-35 framework attrs/colors missing from Debian's API-29 framework-res
AARS=$OUT/aar                       # one exploded dir per AAR
CLASSES=$OUT/classes                # == project.build.outputDirectory
TEST_CLASSES=$OUT/test-classes      # == project.build.testOutputDirectory
GEN=$OUT/generated-sources/aapt     # R.java for app + every library package
mkdir -p "$AARS" "$CLASSES" "$TEST_CLASSES" "$GEN"

# AAR res/ is written for aapt2. aapt (v1) rejects a few aapt2-only constructs; rewrite them in place:
#  1. <id name="x"/>                       -> <item type="id" name="x"/>      (lifecycle, activity, savedstate)
#  2. <attr name="android:foo" format=".."> -> drop format                    (constraintlayout: "already defined")
#  3. "@id/x" forward refs in layouts      -> "@+id/x"                        (material, materialdrawer)
#  4. <macro name="m">v</macro> + @macro/m -> inline v, drop the definitions  (material >= 1.7)
#  5. <dimen name="x">30%</dimen> / 0.12   -> <item type="dimen" [format="float"] ..>  (v1: "Fraction/Float types not allowed")
aapt2_to_aapt1() {
  local res=$1
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]*"\s*)>\s*</id>}{<item type="id"$1/>}g;
    s{(<attr\b[^>]*>)}{ my $t=$1; $t=~s/\s+format="[^"]*"// if $t=~/name="android:/; $t }ge;
    s{<dimen(\s+name="[^"]*"\s*)>\s*([-0-9.]+%p?)\s*</dimen>}{<item type="dimen"$1>$2</item>}g;
    s{<dimen(\s+name="[^"]*"\s*)>\s*([-0-9.]+)\s*</dimen>}{<item type="dimen" format="float"$1>$2</item>}g;'
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
  if grep -rqs '<macro ' "$res"/values*/; then
    find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      BEGIN { our %m; for my $f (glob(q{'"$res"'/values*/*.xml})) { open my $h, q{<}, $f or next; local $/; my $x=<$h>;
              while ($x =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1}=$2 } } }
      s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}sg;
      s{\@macro/([A-Za-z0-9_.]+)}{ exists $m{$1} ? $m{$1} : die("unknown macro $1 in $ARGV\n") }ge;'
  fi
}

# explode <aar> (once) and echo its directory; dir name = groupId.artifactId.version
explode() {
  local aar=$1 rel dir
  rel=${aar#"$REPO"/}
  dir=$AARS/$(dirname "$rel" | tr / .)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then aapt2_to_aapt1 "$dir/res"; fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

# classes.jar (+ libs/*.jar) -> a classes dir. Keep META-INF/*.kotlin_module: kotlinc needs them
# to see top-level/extension functions of the -ktx libraries.
add_classes() {
  local dir=$1 dest=$2 j
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; fi
  done
}

read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | grep -v '^$' || true; fi; }

RES_ARGS=()
PKGS=()
mapfile -t MAIN < <(read_list "$MAIN_LIST")
for aar in "${MAIN[@]}"; do
  dir=$(explode "$aar")
  add_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done

# test-only AARs (androidx.test monitor/core/ext-junit, espresso-idling-resource): classes only
ntest=0
for aar in $(read_list "$TEST_LIST"); do
  case " ${MAIN[*]} " in *" $aar "*) continue;; esac
  dir=$(explode "$aar")
  add_classes "$dir" "$TEST_CLASSES"
  ntest=$((ntest+1))
done

# Framework supplement: package "android" (id 0x01, aapt -x) holding the API 30-35 public attrs/colors
# (lStar, system_* colors) with their real IDs. It must come BEFORE framework-res.apk in the -I list:
# libandroidfw bounds-checks bag (attr) lookups against the FIRST package's typeSpec entryCount.
if [ ! -f "$EXTRAS_SRC/res/values/extras.xml" ]; then
  bash tools/gen-android-extras.sh "$REPO/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar" "$FRAMEWORK" "$EXTRAS_SRC" >/dev/null
fi
"$AAPT" package -f -x -M "$EXTRAS_SRC/AndroidManifest.xml" -S "$EXTRAS_SRC/res" -F "$OUT/android-extras.apk"

echo "[android-res] ${#MAIN[@]} main AARs (${#PKGS[@]} with res), $ntest test-only AARs"
rm -rf "$GEN"; mkdir -p "$GEN"

# -S order = precedence (first wins): app res, then AARs in Maven dependency order.
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version 23 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml \
  -I "$OUT/android-extras.apk" -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  2> >(grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' >&2)

# Library R classes: aapt's --extra-packages would write a full 46k-line R.java per library (+9 s
# aapt, +7 s javac here). Instead:
# library bytecode reads R fields with getstatic (ids are not final inside AARs) and the JVM resolves
# a static field through superclasses, so "androidx.core.R$attr extends <app>.R$attr" is enough.
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
APP_R=$GEN/$(echo "$APP_PKG" | tr . /)/R.java
perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g; s{public static final class}{public static class}g' "$APP_R"
INNER=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  d=$GEN/$(echo "$pkg" | tr . /)
  [ -f "src/main/java/$(echo "$pkg" | tr . /)/R.java" ] && continue   # the sources hold this R already
  mkdir -p "$d"
  { echo "package $pkg;"
    echo "/** generated: aliases $APP_PKG.R (merged resource ids) */"
    echo "public final class R {"
    echo "    private R() {}"
    for c in $INNER; do echo "    public static final class $c extends $APP_PKG.R.$c { private $c() {} }"; done
    echo "}"
  } > "$d/R.java"
done
echo "[android-res] wrote $OUT/resources.ap_ and R.java for $(find "$GEN" -name R.java | wc -l) packages"
