#!/bin/sh
# Starts the stand-in backend (server.py, beside this script) with TLS on 127.0.0.1:443 for every
# host name of the app, after making what the server, the tests and the app's JVM need under
# <repo>/target/backend/ (target/ is never committed):
#   keystore.p12    the server's key and certificate (PKCS12, made by keytool)
#   backend.crt     the certificate (PEM)
#   backend.pem     key and certificate as PEM, for Python's ssl
#   truststore.p12  a truststore with the certificate:  -Djavax.net.ssl.trustStore=<it>
#                   -Djavax.net.ssl.trustStorePassword=changeit
#   hosts           each host name -> 127.0.0.1:      -Djdk.net.hosts.file=<it>
#   server.log      the server's log, where the one-time passwords are printed
#   server.pid      the id of the server process this script started
# Re-runnable: stores that exist are kept, and a backend already listening on the port is reused.
# The store password is the test-only "changeit". BACKEND_PORT picks another port (443 needs root),
# BACKEND_ADDR another loopback address (so that two work trees can each run their own backend).
set -eu

HERE=$(cd "$(dirname "$0")" && pwd)
REPO=$(cd "$HERE/../.." && pwd)
OUT="$REPO/target/backend"
PASS=changeit
PORT="${BACKEND_PORT:-443}"
ADDR="${BACKEND_ADDR:-127.0.0.1}"
HOSTS="portal.example newsportal.example app.example app-server.example api.example stories.example"

mkdir -p "$OUT"

if [ ! -s "$OUT/keystore.p12" ] || [ ! -s "$OUT/backend.crt" ] || [ ! -s "$OUT/truststore.p12" ] \
        || [ ! -s "$OUT/backend.pem" ]; then
    rm -f "$OUT/keystore.p12" "$OUT/backend.crt" "$OUT/truststore.p12" "$OUT/backend.pem"
    SAN=""
    for h in $HOSTS localhost; do
        SAN="${SAN}dns:$h,"
    done
    SAN="${SAN}ip:127.0.0.1"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=portal.example, OU=Stand-in backend, O=Test" -ext "SAN=$SAN" \
        -storetype PKCS12 -keystore "$OUT/keystore.p12" -storepass "$PASS" -keypass "$PASS"
    keytool -exportcert -rfc -alias backend -keystore "$OUT/keystore.p12" -storepass "$PASS" \
        -file "$OUT/backend.crt"
    keytool -importcert -noprompt -alias backend -file "$OUT/backend.crt" \
        -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass "$PASS"
    openssl pkcs12 -in "$OUT/keystore.p12" -passin "pass:$PASS" -nodes -out "$OUT/backend.pem" 2>/dev/null \
        || openssl pkcs12 -legacy -in "$OUT/keystore.p12" -passin "pass:$PASS" -nodes -out "$OUT/backend.pem"
    chmod 600 "$OUT/backend.pem"
fi

{
    echo "# Host names of the app, all served by the stand-in backend (-Djdk.net.hosts.file)"
    for h in localhost $HOSTS; do
        echo "$ADDR $h"
    done
} > "$OUT/hosts"

# Exit 0 when something accepts connections on the port.
listening() {
    python3 - "$ADDR" "$PORT" <<'EOF'
import socket, sys
s = socket.socket()
s.settimeout(1)
try:
    s.connect((sys.argv[1], int(sys.argv[2])))
except OSError:
    sys.exit(1)
finally:
    s.close()
EOF
}

# Exit 0 when the backend answers over TLS with the certificate made here; 2 when what listens
# presents another certificate (a backend started from other stores), 1 otherwise.
answers() {
    python3 - "$ADDR" "$PORT" "$OUT/backend.crt" <<'EOF'
import http.client, ssl, sys
context = ssl.create_default_context(cafile=sys.argv[3])
context.check_hostname = False  # reached by address; the chain is still checked
try:
    connection = http.client.HTTPSConnection(sys.argv[1], int(sys.argv[2]), context=context, timeout=5)
    connection.request("GET", "/WS/i/GetRegions?_V=probe", headers={"Host": "portal.example"})
    response = connection.getresponse()
    response.read()
    sys.exit(0 if response.status == 200 else 1)
except ssl.SSLCertVerificationError as error:
    print("What listens on port %s presents another certificate than %s (%s), so the truststore made "
          "here would not trust it: stop that backend, then run this again." % (sys.argv[2], sys.argv[3],
          error.verify_message), file=sys.stderr)
    sys.exit(2)
except Exception:
    sys.exit(1)
EOF
}

PID=""
if listening; then
    echo "Something already listens on $ADDR:$PORT; reusing it."
else
    nohup python3 -u "$HERE/server.py" --host "$ADDR" --port "$PORT" --cert "$OUT/backend.pem" \
        </dev/null >>"$OUT/server.log" 2>&1 &
    PID=$!
    echo "$PID" > "$OUT/server.pid"
fi

tries=0
while :; do
    rc=0
    answers || rc=$?
    if [ "$rc" -eq 0 ]; then
        break
    elif [ "$rc" -eq 2 ]; then
        exit 1
    fi
    if [ -n "$PID" ] && ! kill -0 "$PID" 2>/dev/null; then
        echo "The backend stopped; the end of $OUT/server.log:" >&2
        tail -n 20 "$OUT/server.log" >&2
        exit 1
    fi
    tries=$((tries + 1))
    if [ "$tries" -ge 60 ]; then
        echo "The backend did not answer on $ADDR:$PORT; see $OUT/server.log" >&2
        exit 1
    fi
    sleep 0.5
done

echo "Stand-in backend ready on https://$ADDR:$PORT (log $OUT/server.log)"
echo "JVM: -Djdk.net.hosts.file=$OUT/hosts -Djavax.net.ssl.trustStore=$OUT/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PASS"
