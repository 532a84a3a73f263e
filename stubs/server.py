#!/usr/bin/env python3
"""Stand-in for the consultancy's API server, which can't be had here (see README.md).

Serves what the app calls, computed from the data files in stubs/data: the events (adverts),
login against users.json, feedback (kept in feedback.jsonl), the documents list, the files
under /Documents/ and the RSS news feed. Usage: python3 stubs/server.py [port, default 8765]
"""
import json
import mimetypes
import os
import sys
from datetime import datetime, timezone
from email.utils import format_datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse
from xml.sax.saxutils import escape, quoteattr

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
DOCUMENT_URL = "http://127.0.0.1:%d/Documents/" % PORT


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def news_feed():
    """RSS 2.0 of news.json, newest first, dates in RFC 822 GMT."""
    xml = ['<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel><title>News</title>']
    for n in sorted(load("news.json"), key=lambda n: n["published"], reverse=True):
        published = datetime.fromisoformat(n["published"]).replace(tzinfo=timezone.utc)
        xml.append("<item><title>%s</title><link>%s</link><description>%s</description><category>%s</category>"
                   "<pubDate>%s</pubDate><enclosure url=%s type=\"image/png\"/></item>"
                   % (escape(n["title"]), escape(n["link"]), escape(n["description"]), escape(n["category"]),
                      format_datetime(published, usegmt=True), quoteattr(DOCUMENT_URL + n["image"])))
    return "".join(xml) + "</channel></rss>"


class Handler(BaseHTTPRequestHandler):
    def send(self, body, kind="application/json", status=200):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, key, **fields):
        self.send(json.dumps(dict(Key=key, **fields)))

    def do_GET(self):
        url = urlparse(self.path)
        file = os.path.join(DATA, "Documents", os.path.basename(unquote(url.path)))
        if url.path == "/api/Advertise/GetAdvertiseEvent":
            events = sorted(load("events.json"), key=lambda e: e["Date"])
            self.answer(bool(events), ValueNew=events)
        elif url.path == "/api/Document/GetDocumentDetails":
            ref = parse_qs(url.query).get("RefCategoryID", [""])[0]
            self.answer(True, ValueNew=[d for d in load("documents.json") if ref in ("", str(d["RefCategoryID"]))])
        elif url.path == "/rss/news.xml":
            self.send(news_feed(), "application/rss+xml")
        elif url.path.startswith("/Documents/") and os.path.isfile(file):
            with open(file, "rb") as f:
                self.send(f.read(), mimetypes.guess_type(file)[0])
        else:
            self.send("not found", "text/plain", 404)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        if self.path == "/api/Login/Login":
            form = {k: v[0] for k, v in parse_qs(body).items()}
            user = form.get("UserName", "")
            ok = load("users.json").get(user) == form.get("Password", "")
            self.answer(ok, Value="Welcome, %s" % user if ok else "Invalid user name or password")
        elif self.path == "/api/Feedback/SaveFeedback":
            feedback = dict(json.loads(body), Received=datetime.now(timezone.utc).isoformat())
            with open(os.path.join(DATA, "feedback.jsonl"), "a+", encoding="utf-8") as f:
                f.write(json.dumps(feedback) + "\n")
                f.seek(0)
                count = len(f.readlines())
            self.answer(True, Value="Thank you, %s. Your feedback no. %d is received; we will reply to %s."
                        % (feedback["Name"], count, feedback["EmailID"]))
        else:
            self.send("not found", "text/plain", 404)


if __name__ == "__main__":
    print("stand-in server on http://127.0.0.1:%d/" % PORT, flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
