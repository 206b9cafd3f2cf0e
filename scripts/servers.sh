#!/usr/bin/env bash
# Starts or stops both test servers: Parse Server (scripts/parse-server.sh) and the
# WordPress content stand-in (stubs/content-api/ContentServer.java on port 8089).
# Usage: scripts/servers.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/.."

PARSE_HOME=${PARSE_HOME:-$HOME/.myuvp-parse}
export PARSE_HOME
PID_FILE=$PARSE_HOME/content-server.pid
LOG=$PARSE_HOME/content-server.log
TOPICS=http://127.0.0.1:8089/wp-json/wp/v2/topics

running() { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }

start_content() {
    if running; then echo "content stand-in already running (pid $(cat "$PID_FILE"))"; return 0; fi
    mkdir -p "$PARSE_HOME"
    nohup java stubs/content-api/ContentServer.java >> "$LOG" 2>&1 < /dev/null &
    echo $! > "$PID_FILE"
    for _ in $(seq 60); do
        if curl -sf "$TOPICS" >/dev/null; then echo "content stand-in up (pid $(cat "$PID_FILE"))"; return 0; fi
        running || break
        sleep 0.5
    done
    echo "content stand-in did not come up; log tail:" >&2
    tail -n 20 "$LOG" >&2
    return 1
}

stop_content() {
    if running; then
        local pid; pid=$(cat "$PID_FILE")
        kill "$pid"
        for _ in $(seq 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
    fi
    rm -f "$PID_FILE"
    echo "content stand-in stopped"
}

case "${1:-}" in
    start) bash scripts/parse-server.sh start; start_content ;;
    stop) stop_content; bash scripts/parse-server.sh stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
