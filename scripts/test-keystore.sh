#!/usr/bin/env bash
# Self-signed certificate for the back-end stand-in (stubs/server), made at build time
# (generate-test-resources). Its names are every host the app calls over HTTPS.
set -euo pipefail
KS="$1"
[ -f "$KS" ] && exit 0
mkdir -p "$(dirname "$KS")"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=apiv2-app.server.example" \
  -ext "SAN=dns:apiv2-app.server.example,dns:apiv1-app2018.server.example,dns:open-apis.server.example,dns:ad.toutiao.example,dns:localhost,ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$KS" -storepass changeit -keypass changeit
