#!/usr/bin/env bash
# Starts Debian's redis-server on localhost:6379 when none answers there, with the default user's
# password set to the empty string (the app sends the password that JedisClient.decryptPass returns: "").
# usage: tools/redis.sh start|stop   (stop ends only a server that this script started)
set -u
PIDFILE=${TMPDIR:-/tmp}/arktrader-redis.$PPID.pid   # per caller: its stop ends only what its start began
case "${1:-start}" in
  start)
    if redis-cli -h localhost -p 6379 --user default --pass '' ping 2>/dev/null | grep -q PONG; then exit 0; fi
    if redis-cli -h localhost -p 6379 ping >/dev/null 2>&1; then
      redis-cli -h localhost -p 6379 ACL SETUSER default on resetpass '>' >/dev/null; exit 0
    fi
    redis-server --bind 127.0.0.1 --port 6379 --save '' --appendonly no --daemonize yes --pidfile "$PIDFILE" >/dev/null
    for _ in $(seq 50); do redis-cli -h localhost -p 6379 ping >/dev/null 2>&1 && break; sleep 0.1; done
    redis-cli -h localhost -p 6379 ACL SETUSER default on resetpass '>' >/dev/null ;;
  stop)
    if [ -f "$PIDFILE" ]; then kill "$(cat "$PIDFILE")" 2>/dev/null; rm -f "$PIDFILE"; fi ;;
esac
