#!/usr/bin/env python3
"""Stand-in for the provider's server (media-portal.example, tv-service.example), for tests and tries.

Answers the app's JSON posts over HTTPS on port 443 of this machine from data.json beside it; sign-up
and credential login change its state in memory. Every answer is {"data": ...}.
Run: python3 stubs/server.py [port]   (the JVM finds it through -Djdk.net.hosts.file=stubs/hosts)
Its certificate and key for both names are test-only, in server.pem; the tests' JVM trusts it through
truststore.p12 (password "changeit", see pom.xml).
"""
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DB = json.load(f)
LOCK = threading.Lock()

CATEGORY_LISTS = {"VideoCategory": "VC", "AudioCategory": "AC", "Category": "C", "MODCategory": "MODC"}
CHANNEL_KEYS = {"video_categories": "Camera", "audio_categories": "CameraAudio",
                "categories": "Video", "mod_categories": "Music"}


def user_of(device_id):
    user_id = DB["devices"].get(device_id)
    return next((u for u in DB["users"] if u["id"] == user_id), None)


def device_login(device_id):
    user = user_of(device_id)
    if user is None:
        return "not_exist"
    if user["state"] in ("not_active", "expired", "is_loggedin"):
        return user["state"]
    if user["state"] == "trial_over":
        return {"success": True, "expired": True, "user_login_id": {"UserLogin": {"userId": user["id"]}}}
    answer = {"success": True, "url_prefix": DB["url_prefix"], "User": {"id": user["id"]}}
    for name, key in CATEGORY_LISTS.items():
        answer[name] = [{key: c} for c in DB[name]]
    return answer


def credential_login(body):
    user = next((u for u in DB["users"] if u["nick"] == body.get("nick")), None)
    if user is None or user["password"] != body.get("password"):
        return "wrong_credential"
    DB["devices"][body.get("device_id")] = user["id"]
    return device_login(body.get("device_id"))


def register(body):
    if any(u["nick"] == body.get("nick") for u in DB["users"]):
        return {"success": False, "message": "The nick %s is taken" % body.get("nick")}
    user = {"id": max(u["id"] for u in DB["users"]) + 1, "nick": body.get("nick"), "password": body.get("password"),
            "category_password": body.get("password"), "state": "active"}
    DB["users"].append(user)
    DB["devices"][body.get("device_id")] = user["id"]
    return {"success": True, "User": {"id": user["id"]}}


def channels(kind, body):
    key = CHANNEL_KEYS[kind]
    listed = DB["channels"][kind].get(str(body.get("category_id")), [])
    return {"success": True, key: [{key: c} for c in listed]}


def validate_category(body):
    user = user_of(body.get("device_id"))
    return "success" if user is not None and user["category_password"] == body.get("password") else "failure"


def answer(path, body):
    if path == "/user/trail_users/index.json":
        return device_login(body.get("device_id"))
    if path == "/user/users/index.json":
        return credential_login(body) if "nick" in body else device_login(body.get("device_id"))
    if path == "/user/trail_users/register.json":
        return register(body)
    if path == "/user/users/validate_category.json":
        return validate_category(body)
    if path == "/user/messages/index.json":
        return {"success": True, "Message": [{"Message": m} for m in DB["messages"]]}
    if path == "/user/app_updates/index.json":
        return dict(DB["app_version"], success=True)
    parts = path.strip("/").split("/")
    if len(parts) == 3 and parts[0] == "user" and parts[1] in CHANNEL_KEYS and parts[2] == "index.json":
        return channels(parts[1], body)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            body = {}
        with LOCK:
            data = answer(self.path.split("?")[0], body)
        if data is None:
            self.send_error(404)
            return
        out = json.dumps({"data": data}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 443
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(os.path.dirname(os.path.abspath(__file__)), "server.pem"))
    server.socket = tls.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
