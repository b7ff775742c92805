#!/usr/bin/env bash
# The host's part: starts the app on the Robolectric phone, with the stand-in server, and plays
# the user's actions from a file (or standard input, with "-"), printing each screen.
# Usage: bash stubs/device/phone.sh ACTIONS_FILE|-
set -euo pipefail
cd "$(dirname "$0")/../.."
actions=${1:--}
if [ "$actions" = "-" ]; then
  # Maven's own process keeps standard input from the tests, so the actions go through a file.
  mkdir -p target
  actions=$(realpath target/actions.txt)
  cat > "$actions"
else
  actions=$(realpath "$actions")
fi
# Screenshots show the app's drawing where Robolectric has its native graphics (x86_64 Linux, macOS).
mode=LEGACY
case "$(uname -sm)" in "Linux x86_64" | Darwin*) mode=NATIVE ;; esac
exec mvn -B -q test -Dtest=PhoneRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Dactions="$actions" -Drobolectric.graphicsMode=$mode -Drobolectric.usePreinstrumentedJars=false
