#!/bin/sh
# Starts the host workbench with the plug-in on a project folder (build first: mvn -B package).
# Usage: start.sh <project folder> [bundle jar | folder of bundle jars | Eclipse argument]...
# -closeAfterStartup closes the workbench once the mask editor is open; -application <id> runs another application.
dir=$(cd "$(dirname "$0")" && pwd)
if [ ! -d "$dir/target/launcher" ]; then
	echo "target/launcher is missing: build first with mvn -B package" >&2
	exit 2
fi
exec java -cp "$dir/target/launcher:$dir/target/launcher/*" at.garravan.viewedit.launcher.Launcher "$@"
