#!/bin/bash
# Starts the app in its host (Robolectric): builds, then runs stubs/launcher's AppLauncher.
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
java -Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar:$(cat target/classpath.txt)" \
	com.galmenix.launcher.AppLauncher "$@"
