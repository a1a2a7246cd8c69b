#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) with the server stand-in running: launches the manifest's
# launcher activity, follows the screens it opens, prints where it landed and saves target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
mvn -B -q -Dstyle.color=never generate-sources
mvn -B -q -Dstyle.color=never test -Dtest=StartAppRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  2>&1 | grep -E "^(Started|Landed on)" || true
