# Stands in for the app's content server: serves data.json's channels, products and weather, and img/.
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 4
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/channel":
            self.send_list(DATA["channels"])
        elif url.path == "/product":
            page = int(query.get("page", ["1"])[0])
            items = [p for p in DATA["products"] if p["chid"] == query.get("chid", [""])[0]]
            self.send_list(items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])
        elif url.path == "/weather":
            self.send(json.dumps(DATA["weather"]).encode(), "application/json")
        elif url.path.startswith("/img/") and os.path.isfile(os.path.join(HERE, "img", os.path.basename(url.path))):
            with open(os.path.join(HERE, "img", os.path.basename(url.path)), "rb") as f:
                self.send(f.read(), "image/png")
        else:
            self.send_error(404)

    # Logos are stored relative to the server: they are answered as full URLs on the address asked.
    def send_list(self, items):
        base = "http://%s/" % self.headers["Host"]
        body = json.dumps([dict(item, logo=base + item["logo"]) for item in items], ensure_ascii=False)
        self.send(body.encode("utf-8"), "application/json; charset=utf-8")

    def send(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
