#!/usr/bin/env bash
# Usage: kapt-one-copy.sh KAPT_OUT_DIR  — drops kapt's file where src/main/java holds the same one (built once).
cd "$1" 2>/dev/null || exit 0
find . -name '*.java' | while read -r f; do [ -e "$OLDPWD/src/main/java/$f" ] && rm "$f"; done; true
