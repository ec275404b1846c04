#!/usr/bin/env bash
# Unzips each AAR listed in $1 (a class path as written by dependency:build-classpath) into $2/<name>/ and merges
# its classes.jar and libs/*.jar into the class directory $3. AARs also listed in $4 are left out (test-only run).
# (grep reads the whole skip list: with -q it could quit early and, under pipefail, tr's SIGPIPE would fail the test)
set -euo pipefail
list="$1"; dest="$2"; classes="$3"; skip="${4:-}"
mkdir -p "$dest" "$classes"
[ -s "$list" ] || exit 0
tr ':' '\n' < "$list" | while read -r aar; do
  [ -n "$aar" ] || continue
  if [ -n "$skip" ] && tr ':' '\n' < "$skip" | grep -xF "$aar" >/dev/null; then continue; fi
  name=$(basename "$aar" .aar)
  [ -f "$dest/$name/.done" ] && continue
  rm -rf "$dest/$name"; mkdir -p "$dest/$name"
  unzip -qo "$aar" -d "$dest/$name"
  for jar in "$dest/$name/classes.jar" "$dest/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # 1: an empty jar, 11: nothing matched the exclusions
    rc=0; unzip -qo "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 1 ] || [ $rc -eq 11 ]
  done
  echo "$aar" > "$dest/$name/.done"
done
# the order of the list (dependents before their dependencies) for the resource step
tr ':' '\n' < "$list" | grep . | while read -r aar; do
  if [ -n "$skip" ] && tr ':' '\n' < "$skip" | grep -xF "$aar" >/dev/null; then continue; fi
  basename "$aar" .aar
done > "$dest/order.txt"
