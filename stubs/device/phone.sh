#!/usr/bin/env bash
# The host's part: starts the app on the Robolectric phone, with the stand-in server, and plays
# the user's actions from a file (or standard input, with "-"), printing each screen.
# Usage: bash stubs/device/phone.sh ACTIONS_FILE|-
set -euo pipefail
cd "$(dirname "$0")/../.."
actions=${1:--}
[ "$actions" = "-" ] || actions=$(realpath "$actions")
# Screenshots show the app's drawing where Robolectric has its native graphics (x86_64 Linux, macOS).
mode=LEGACY
case "$(uname -sm)" in "Linux x86_64" | Darwin*) mode=NATIVE ;; esac
# With "-" the test runs inside Maven's own process, so that it reads this script's standard input.
fork=1
[ "$actions" = "-" ] && fork=0
exec mvn -B -q test -Dtest=PhoneRun -Dsurefire.failIfNoSpecifiedTests=false -DforkCount=$fork \
  -Dactions="$actions" -Drobolectric.graphicsMode=$mode -Drobolectric.usePreinstrumentedJars=false
