#!/bin/bash
# Starts one phone: a MicroEmulator window running unnamed.Main, joined to BlueCove's emulated radio
# on localhost port $RADIO_PORT (8090 by default). The radio is started first when nothing listens there.
set -e
cd "$(dirname "$0")"
PORT=${RADIO_PORT:-8090}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
if ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
	java -cp "$CP" com.intel.bluetooth.rmi.Server --port $PORT &
	sleep 3
fi
exec java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost \
	-Dbluecove.emu.rmiRegistryPort=$PORT -cp "$CP" org.microemu.app.Main --appclassloader system unnamed.Main
