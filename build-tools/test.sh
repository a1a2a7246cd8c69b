#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests on a clean checkout: installs Debian's aapt and framework
# resources when missing, then two Maven calls (the first unpacks the AARs the second compiles against).
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v zip >/dev/null || need+=(zip)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
mvn -B -q generate-sources
mvn -B test "$@"
