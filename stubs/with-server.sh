#!/usr/bin/env bash
# Starts the stand-in server (stubs/StubServer.java) on 127.0.0.1:443, waits until it answers,
# runs the command it is given, stops the server and exits with the command's status.
cd "$(dirname "$0")/.." || exit 1
java stubs/StubServer.java &
server=$!
for _ in $(seq 60); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
    sleep 1
done
"$@"
status=$?
kill "$server"
exit $status
