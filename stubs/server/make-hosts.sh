#!/bin/sh
# Stand-in setting for the app's own servers: writes stubs/server/hosts (every *.example host the
# code names, mapped to 127.0.0.1, for -Djdk.net.hosts.file) and the certificate for them
# (stub.p12: the server's key; trust.p12: the trust store for -Djavax.net.ssl.trustStore).
# Run from the project root again when the code names a new host.
cd "$(dirname "$0")/../.." || exit 1
D=stubs/server
{ echo "127.0.0.1 localhost"
  { grep -rhoE '[a-zA-Z0-9.-]+\.example\b' --include=*.java src stubs | grep -oE '[a-z0-9][a-z0-9.-]*\.example$'
    for h in open app mall m api.group; do echo "$h.app.example"; done; } | sort -u | sed 's/^/127.0.0.1 /'
} > $D/hosts
SAN=$(sed -n 's/^127.0.0.1 //p' $D/hosts | sed 's/^/dns:/' | paste -sd, -)
rm -f $D/stub.p12 $D/trust.p12 $D/stub.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stub.example" \
  -ext "SAN=$SAN,ip:127.0.0.1" -storetype PKCS12 -keystore $D/stub.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stub -keystore $D/stub.p12 -storepass changeit -file $D/stub.cer >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file $D/stub.cer -storetype PKCS12 -keystore $D/trust.p12 -storepass changeit >/dev/null 2>&1
rm -f $D/stub.cer
