#!/bin/bash
# Starts the app the way Android does, under Robolectric, against the stand-in servers on this machine:
# the stand-in server (stubs/server) on port 8931, which the bundled manifest names, then io.calvaza.app.AppStart.
# An argument names a screen to open after the start, e.g. `bash tools/start.sh TourList`; the ones after it
# are texts that a visitor then taps, e.g. `bash tools/start.sh TourList "Visite découverte" Commencer`.
set -e
cd "$(dirname "$0")/.."
PORT=8931
mkdir -p target
# A key made for this run, the one that the stand-in's dashboard signs in; the app's SDK is given it.
KEY=$(python3 -c 'import secrets; print(secrets.token_hex(16))')
BUILDING=$(python3 -c 'import json; print(json.load(open("stubs/server/data/dashboard/buildings.json"))[0]["id"])')
# Debian's python3, which has python3-pil for image recognition.
STANDIN_SDK_KEY=$KEY /usr/bin/python3 stubs/server/standin_server.py $PORT > target/standin-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 50); do
  curl -sf "http://127.0.0.1:$PORT/tourplatform/manifest.json" >/dev/null 2>&1 && break
  sleep 0.2
done
screen=()
[ -n "$1" ] && screen=(-Dcalvaza.start.screen="$1")
# The texts to tap, parted by U+001F, which no text holds.
[ $# -gt 1 ] && screen+=("-Dcalvaza.start.taps=$(IFS=$'\x1f'; echo "${*:2}")")
# The picture that the device's camera takes: an image file (PHOTO=path).
[ -n "$PHOTO" ] && screen+=("-Dcalvaza.start.photo=$(realpath "$PHOTO")")
# The settings that point the app's other servers at the stand-in server.
urls=(-Dcalvaza.dijon.url=http://127.0.0.1:$PORT/museum/ -Dcalvaza.imatch.url=http://127.0.0.1:$PORT/imagematch/
  -Dcalvaza.routing.url=http://127.0.0.1:$PORT/routing/
  "-Dgraphhopper.service=http://127.0.0.1:$PORT/graphhopper/api/1/route?"
  -Dcalvaza.continuum.url=http://127.0.0.1:$PORT/continuum/
  -Dcalvaza.statistics.url=http://127.0.0.1:$PORT/analytics/rest/collect
  -Dcalvaza.assets.url=http://127.0.0.1:$PORT/tourplatform/
  -Dcalvaza.zaltaren.url=http://127.0.0.1:$PORT/dashboard -Dcalvaza.zaltaren.user=guide@localhost
  -Dcalvaza.zaltaren.apikey=$KEY -Dcalvaza.zaltaren.building=$BUILDING)
# exec:java runs the app in Maven's own JVM: it gets the native stand-ins and Robolectric's setting as the
# tests have them (the pom's argLine).
export MAVEN_OPTS="$MAVEN_OPTS -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=$PWD/target/native"
mvn -q test-compile exec:java -Dexec.mainClass=io.calvaza.app.AppStart -Dexec.classpathScope=test "${urls[@]}" "${screen[@]}"
