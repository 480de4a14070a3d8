#!/usr/bin/env bash
# Builds the game, starts the score server stand-in (stubs/ScoreServer.java) on this machine and
# opens the game in MicroEmulator's window at 240x320 with the JAD. The server stops with the window.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" ScoreServer 8765 &
server=$!
trap 'kill $server' EXIT
java -cp "$cp" org.microemu.app.Main --appclassloader system --resizableDevice 240 320 \
    SoccerChallenge_N60 --propertiesjad target/classes/SoccerChallenge_N60.jad
