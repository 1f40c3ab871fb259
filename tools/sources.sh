#!/bin/bash
# Copies src/main/java into target/java less the pom's exclusion list ($1: paths relative to src/main/java).
set -e
cd "$(dirname "$0")/.."
args=()
for p in $1; do args+=(--exclude "./$p"); done
rm -rf target/java && mkdir -p target/java
tar -C src/main/java --anchored "${args[@]}" -cf - . | tar -C target/java -xf -
