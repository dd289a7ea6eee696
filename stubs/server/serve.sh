#!/bin/sh
# Runs a command while the stub server (StubServer.java, standing in for the app's servers) listens on 127.0.0.1:80 and 443.
# Usage: sh stubs/server/serve.sh <command...>   Exits with the command's exit code. Makes run/ (certificate, truststore, log).
D=$(cd "$(dirname "$0")" && pwd)
R="$D/run"
mkdir -p "$R"
if [ -f "$R/server.pid" ]; then
  P=$(cat "$R/server.pid")
  if grep -q StubServer "/proc/$P/cmdline" 2>/dev/null; then kill "$P"; while kill -0 "$P" 2>/dev/null; do sleep 0.2; done; fi
  rm -f "$R/server.pid"
fi
if [ ! -f "$R/truststore.jks" ]; then
  rm -f "$R/server.jks" "$R/server.crt"
  keytool -genkeypair -keyalg RSA -alias stub -dname CN=upload-service.example -ext SAN=dns:upload-service.example,dns:app-host.example \
    -validity 3650 -keystore "$R/server.jks" -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1 &&
  keytool -exportcert -rfc -alias stub -keystore "$R/server.jks" -storepass changeit -file "$R/server.crt" >/dev/null 2>&1 &&
  keytool -importcert -noprompt -alias stub -file "$R/server.crt" -keystore "$R/truststore.jks" -storetype JKS \
    -storepass changeit >/dev/null 2>&1 || { echo "serve.sh: keytool failed" >&2; exit 1; }
fi
java "$D/StubServer.java" "$D" >"$R/server.log" 2>&1 &
P=$!
echo "$P" >"$R/server.pid"
i=0
until grep -q '^ready$' "$R/server.log"; do
  i=$((i + 1))
  if ! kill -0 "$P" 2>/dev/null || [ "$i" -gt 300 ]; then
    echo "serve.sh: stub server did not start" >&2; cat "$R/server.log" >&2; kill "$P" 2>/dev/null; rm -f "$R/server.pid"; exit 1
  fi
  sleep 0.2
done
"$@"
rc=$?
kill "$P"
wait "$P" 2>/dev/null
rm -f "$R/server.pid"
exit $rc
