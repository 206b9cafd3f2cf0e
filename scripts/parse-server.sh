#!/usr/bin/env bash
# Local Parse Server (npm parse-server) on its own PostgreSQL 15 cluster, for the app's tests.
# Usage: scripts/parse-server.sh install|start|stop   (start installs first when needed)
# Everything lives in PARSE_HOME (default ~/.myuvp-parse), outside the repo.
set -euo pipefail

PARSE_HOME=${PARSE_HOME:-$HOME/.myuvp-parse}
PG_BIN=/usr/lib/postgresql/15/bin
PG_DATA=$PARSE_HOME/pgdata
PG_RUN=$PARSE_HOME/pgrun
PG_PORT=5433
PID_FILE=$PARSE_HOME/parse-server.pid
LOG=$PARSE_HOME/parse-server.log
HEALTH=http://127.0.0.1:1337/parse/health

as_pg() { runuser -u postgres -- "$@"; }
pg_ctl() { as_pg "$PG_BIN/pg_ctl" -D "$PG_DATA" "$@"; }
psql_pg() { as_pg "$PG_BIN/psql" -h "$PG_RUN" -p "$PG_PORT" -d postgres -v ON_ERROR_STOP=1 -qAt "$@"; }

# The postgres user must be able to reach PARSE_HOME (e.g. when it is under a 700 home dir).
let_postgres_in() {
    local dir=$PARSE_HOME
    while [ "$dir" != / ]; do
        as_pg test -x "$dir" || chmod o+x "$dir"
        dir=$(dirname "$dir")
    done
}

install_pg() {
    if [ ! -x "$PG_BIN/initdb" ]; then
        apt-get update -q
        DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-15
    fi
    let_postgres_in
    mkdir -p "$PG_RUN"
    touch "$PARSE_HOME/postgres.log"
    chown postgres:postgres "$PG_RUN" "$PARSE_HOME/postgres.log"
    if [ ! -f "$PG_DATA/PG_VERSION" ]; then
        mkdir -p "$PG_DATA"
        chown postgres:postgres "$PG_DATA"
        as_pg "$PG_BIN/initdb" -D "$PG_DATA" -U postgres --auth-local=trust --auth-host=scram-sha-256 -E UTF8 --locale=C.UTF-8 >/dev/null
        cat >> "$PG_DATA/postgresql.conf" <<EOF
listen_addresses = '127.0.0.1'
port = $PG_PORT
unix_socket_directories = '$PG_RUN'
EOF
        start_pg
        psql_pg -c "CREATE ROLE parse LOGIN PASSWORD 'parse'" -c "CREATE DATABASE parse OWNER parse"
    fi
}

start_pg() {
    pg_ctl status >/dev/null 2>&1 || pg_ctl -l "$PARSE_HOME/postgres.log" -w start >/dev/null
}

stop_pg() {
    if [ -f "$PG_DATA/PG_VERSION" ] && pg_ctl status >/dev/null 2>&1; then
        pg_ctl -m fast -w stop >/dev/null
    fi
}

install_node() {
    [ -x "$PARSE_HOME/node_modules/.bin/parse-server" ] && return 0
    mkdir -p "$PARSE_HOME"
    # router 2.3.0 (pulled in by express 5) makes POST /parse/batch answer 500; pin 2.2.0.
    cat > "$PARSE_HOME/package.json" <<'EOF'
{
  "name": "myuvp-parse",
  "private": true,
  "dependencies": {
    "parse-server": "9.10.0",
    "router": "2.2.0"
  }
}
EOF
    (cd "$PARSE_HOME" && npm install --no-audit --no-fund --loglevel=error)
}

write_config() {
    # Mail adapter: appends each mail as one JSON line to mail.log (password reset needs one).
    cat > "$PARSE_HOME/mail-adapter.js" <<'EOF'
// Parse Server mail adapter that writes mails to a file instead of sending them.
const fs = require('fs');
module.exports = (options) => {
  const log = (kind, data) => fs.appendFileSync(options.file, JSON.stringify({ kind, time: new Date(), ...data }) + '\n');
  return {
    sendMail: (mail) => log('mail', mail),
    sendPasswordResetEmail: ({ link, appName, user }) => log('passwordReset', { link, appName, to: user.get('email') || user.get('username') }),
    sendVerificationEmail: ({ link, appName, user }) => log('verification', { link, appName, to: user.get('email') || user.get('username') }),
  };
};
EOF
    cat > "$PARSE_HOME/config.json" <<EOF
{
  "appId": "myuvp",
  "masterKey": "myuvp-master",
  "appName": "myUVP",
  "databaseURI": "postgres://parse:parse@127.0.0.1:$PG_PORT/parse",
  "port": 1337,
  "mountPath": "/parse",
  "serverURL": "http://127.0.0.1:1337/parse",
  "publicServerURL": "http://127.0.0.1:1337/parse",
  "allowClientClassCreation": true,
  "enforcePrivateUsers": false,
  "filesAdapter": "@parse/fs-files-adapter",
  "emailAdapter": {
    "module": "$PARSE_HOME/mail-adapter.js",
    "options": { "file": "$PARSE_HOME/mail.log" }
  }
}
EOF
}

do_install() {
    mkdir -p "$PARSE_HOME"
    install_pg
    install_node
    write_config
}

running() { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }

do_start() {
    if running; then echo "parse-server already running (pid $(cat "$PID_FILE"))"; return 0; fi
    do_install
    start_pg
    cd "$PARSE_HOME"
    nohup node_modules/.bin/parse-server config.json >> "$LOG" 2>&1 < /dev/null &
    echo $! > "$PID_FILE"
    for _ in $(seq 120); do
        if curl -s "$HEALTH" | grep -q '"status":"ok"'; then
            echo "parse-server up (pid $(cat "$PID_FILE"))"; return 0
        fi
        running || break
        sleep 1
    done
    echo "parse-server did not come up; log tail:" >&2
    tail -n 30 "$LOG" >&2
    return 1
}

do_stop() {
    if running; then
        local pid; pid=$(cat "$PID_FILE")
        kill "$pid"
        for _ in $(seq 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
        kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    fi
    rm -f "$PID_FILE"
    stop_pg
    echo "parse-server stopped"
}

case "${1:-}" in
    install) do_install; running || stop_pg ;;
    start) do_start ;;
    stop) do_stop ;;
    *) echo "usage: $0 install|start|stop" >&2; exit 2 ;;
esac
