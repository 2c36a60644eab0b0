#!/usr/bin/env python3
"""Stand-in for the app's update server (not the maker's server).

Serves on 127.0.0.1:2000. GET /upgrade.php?model=..&version=..&MAC=.. answers with the JSON that
UpdateChecker.parseUpdateInfo reads, worked out from the release it holds in RELEASE_DIR
(default /tmp/pritanor-stubs/release): release.json ({"version", "type", "statement"}) and the
APK file app.apk. "latest" when the asked version is not older than the release, else "ok" with
the release's fields and download_url1 pointing at /app.apk, which it serves. Without a readable
release it answers plain text, which the app cannot read."""
import hashlib
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

RELEASE_DIR = os.environ.get("RELEASE_DIR", "/tmp/pritanor-stubs/release")
HOST = "upgrade.example:2000"


def version_tuple(text):
    return tuple(int(part) for part in text.split("."))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/app.apk":
            with open(os.path.join(RELEASE_DIR, "app.apk"), "rb") as apk:
                self.answer(apk.read(), "application/vnd.android.package-archive")
        elif url.path == "/upgrade.php":
            self.answer(self.upgrade(parse_qs(url.query)).encode("utf-8"), "text/plain; charset=utf-8")
        else:
            self.answer(b"ready", "text/plain")

    def upgrade(self, query):
        try:
            with open(os.path.join(RELEASE_DIR, "release.json"), encoding="utf-8") as f:
                release = json.load(f)
            with open(os.path.join(RELEASE_DIR, "app.apk"), "rb") as apk:
                checksum = hashlib.md5(apk.read()).hexdigest()
            asked = version_tuple(query["version"][0])
            newer = version_tuple(release["version"]) > asked
        except (OSError, ValueError, KeyError):
            return "no release"
        if not newer:
            return json.dumps({"result": "latest"})
        return json.dumps({
            "result": "ok",
            "model": query.get("model", [""])[0],
            "version": release["version"],
            "type": release["type"],
            "statement": release["statement"],
            "download_url1": "http://%s/app.apk" % HOST,
            "md5_checksum": checksum,
        })

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 2000), Handler).serve_forever()
