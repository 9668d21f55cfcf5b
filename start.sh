#!/usr/bin/env bash
# Starts the app under Robolectric with the server stand-in, lets the splash open the home screen and
# writes that screen to a PNG (default target/start-screen.png), printing the screen's class.
set -euo pipefail
cd "$(dirname "$0")"
png="$(realpath -m "${1:-target/start-screen.png}")"
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.png="$png"
