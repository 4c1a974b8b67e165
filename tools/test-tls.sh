#!/usr/bin/env bash
# TLS material and hosts files that point the server names of the code at this machine:
#   server.p12   self-signed key+cert with every name below as a SAN (for the shop server stand-in)
#   trust.p12    that cert alone, as the JVM trust store (-Djavax.net.ssl.trustStore)
#   hosts        JDK hosts file of the tests (-Djdk.net.hosts.file): the names -> 127.0.0.3
#   hosts-start  the same for the README's start of the app: the names -> 127.0.0.2
# No other name resolves in those JVMs. Usage: test-tls.sh OUT_DIR
set -euo pipefail
out=$1
names="api.shop.example images.example upload-z2.qiniup.com upload-dg.qiniup.com upload-fs.qiniup.com
up-z2.qiniup.com up-dg.qiniup.com up-fs.qiniup.com upload-z2.qbox.me up-z2.qbox.me"
mkdir -p "$out"
if [ ! -f "$out/server.p12" ] || [ ! -f "$out/trust.p12" ]; then
  rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
  san=$(printf 'DNS:%s,' $names)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.shop.example" -ext "SAN=${san%,}" \
    -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
  keytool -importcert -noprompt -alias api.shop.example -file "$out/server.crt" \
    -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
fi
for f in hosts:127.0.0.3 hosts-start:127.0.0.2; do
  { echo "127.0.0.1 localhost"; for n in $names; do echo "${f#*:} $n"; done; } > "$out/${f%%:*}"
done
