#!/usr/bin/env bash
# Usage: kapt-sources.sh BUILD_DIR   (target reads pom.xml; a private build dir target-NAME reads pom-NAME.xml)
# kapt (Hilt's processor) reads target/kapt-src: a hard-linked copy of every source root listed in the POM's add-source,
# in one package tree, less the generated Hilt/Dagger files that the first commit holds (kapt makes them again and
# its javac stops on a duplicate class). build/kapt-one-copy.sh then keeps the committed copy of each class.
set -e
d=$1/kapt-src
# kapt starts from empty output folders each build.
# The classes the previous build compiled from kapt's output go too: Dagger writes no factory that the class path
# already holds, and with App's processed-root sentinel there Hilt takes the root as done and leaves
# DaggerApp_HiltComponents_SingletonC out.
k=$1/generated-sources/kapt/compile
[ -d "$k" ] && (cd "$k" && find . -name '*.java') | while read -r f; do c=$1/classes/${f%.java}; rm -f "$c.class" "$c"\$*.class; done
rm -rf "$1"/classes/dagger/hilt/internal/*/codegen/_com_rentedex_* "$1"/classes/hilt_aggregated_deps/_com_rentedex_*
rm -rf "$d" "$1/kaptStubs" "$1/generated-sources/kapt" "$1/generated-sources/kaptKotlin"; mkdir -p "$d"
pom=pom.xml; b=$(basename "$1"); [ "$b" != target ] && pom=pom-${b#target-}.xml
roots=$(sed -n '/<id>add-source</,/<\/sources>/p' "$pom" | grep -o '<source>[^<$]*' | cut -c9-)
for r in "$1/generated-sources/r" $roots; do
  s=${r#src/main/java/}; [ "$s" = "$r" ] && s=.
  mkdir -p "$d/$s"; cp -rl "$(realpath "$r")/." "$d/$s/"
done
find "$d" \( -name '*_GeneratedInjector.java' -o -name '*_*Factory.java' -o -name '*_HiltModules*.java' \
  -o -name '*_HiltComponents.java' -o -name '*_ComponentTreeDeps.java' -o -name '*_MembersInjector.java' \) -delete
