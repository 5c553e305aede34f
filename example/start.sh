#!/usr/bin/env bash
# Starts the example: installs (Debian packages) and starts Redis and MariaDB on loopback when
# missing, creates the example's databases, user and tables (setup.sql), then runs the application
# in Jetty on http://127.0.0.1:${EXAMPLE_PORT:-8080}/example/ until Ctrl-C.
set -euo pipefail
cd "$(dirname "$0")/.."

APT_UPDATED=
# server PACKAGE BINARY "CHECK" "START", as in .ci/run
server() {
  if ! command -v "$2" >/dev/null 2>&1; then
    [ -n "$APT_UPDATED" ] || { apt-get update -qq; APT_UPDATED=1; }
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "$1" >/dev/null
  fi
  if ! eval "$3" >/dev/null 2>&1; then
    eval "$4"
    for _ in $(seq 1 30); do eval "$3" >/dev/null 2>&1 && return 0; sleep 1; done
    echo "$1 did not start" >&2; return 1
  fi
}

server redis-server redis-server "redis-cli -h 127.0.0.1 ping" "redis-server --bind 127.0.0.1 --daemonize yes"
server mariadb-server mariadbd "mariadb -e 'select 1'" "service mariadb start"
mariadb < example/setup.sql

exec mvn -B -pl example -am jetty:run -Dexample.port="${EXAMPLE_PORT:-8080}"
