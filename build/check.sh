#!/usr/bin/env bash
# Compiles the whole tree (every file, whether pom.xml excludes it or not) into BUILD/all-classes
# and writes javac's errors to BUILD/errors.txt, so that a part can see which of its files do not
# compile yet. Usage: build/check.sh BUILD [PART]   (PART: print only the errors in that part's files)
set -u
build=$(realpath -m "$1"); part=${2:-}
cd "$(dirname "$0")/.."
mvn -B -q generate-sources -DbuildDir="$build" >"$build.gen.log" 2>&1 || { cat "$build.gen.log"; exit 1; }
[ -s "$build/classpath.txt" ] || mvn -B -q dependency:build-classpath -DbuildDir="$build" -Dmdep.outputFile="$build/classpath.txt" >/dev/null
find src/main/java stubs "$build/generated-sources" -name '*.java' ! -name '*.2.java' > "$build/sources.txt"
rm -rf "$build/all-classes"; mkdir -p "$build/all-classes"
javac -J-Xmx4g -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 500000 \
  -cp "$build/classes:$(cat "$build/classpath.txt")" -d "$build/all-classes" @"$build/sources.txt" >"$build/errors.txt" 2>&1
grep -c ': error:' "$build/errors.txt"
if [ -n "$part" ]; then
  ../shared/parts . --list "$part" > "$build/part.txt"
  grep -F -f "$build/part.txt" "$build/errors.txt" | grep ': error:' > "$build/part-errors.txt"
  echo "errors in $part: $(wc -l < "$build/part-errors.txt") (BUILD/part-errors.txt), files: $(cut -d: -f1 "$build/part-errors.txt" | sort -u | wc -l)"
fi
