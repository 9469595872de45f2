#!/usr/bin/env bash
# The start: Redis and the broker stand-in, then the app in its host (Robolectric launches the
# manifest's launcher activity), printing the first screen's texts and saving target/start-screen.png.
set -u
cd "$(dirname "$0")/.."
bash tools/redis.sh start
trap 'bash tools/redis.sh stop' EXIT
mvn -B -q test-compile exec:exec@robolectric-main
