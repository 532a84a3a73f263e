#!/usr/bin/env python3
"""Stand-in for the consultancy's API server, which can't be had here (see README.md).

It serves what the app calls, computed from the data files in stubs/data: the advert and events
list, login checked against users.json, feedback kept in data/feedback.jsonl, the documents list,
the files under /Documents/ (LTPLServer.DOCUMENT_URL) and the RSS news feed.
Usage: python3 stubs/server.py [port]   (the app's LTPLServer.BASE_URL names port 8765)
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
    """The RSS 2.0 feed of data/news.json, newest first, dates in RFC 822 GMT."""
    items = sorted(load("news.json"), key=lambda n: n["published"], reverse=True)
    xml = ['<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel><title>News</title>']
    for n in items:
        published = datetime.fromisoformat(n["published"]).replace(tzinfo=timezone.utc)
        xml.append("<item><title>%s</title><link>%s</link><description>%s</description>"
                   "<category>%s</category><pubDate>%s</pubDate><enclosure url=%s type=\"image/png\"/></item>"
                   % (escape(n["title"]), escape(n["link"]), escape(n["description"]), escape(n["category"]),
                      format_datetime(published, usegmt=True), quoteattr(DOCUMENT_URL + n["image"])))
    xml.append("</channel></rss>")
    return "".join(xml)


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, key, **fields):
        self.send(200, json.dumps(dict(Key=key, **fields)))

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/api/Advertise/GetAdvertiseEvent":
            events = sorted(load("events.json"), key=lambda e: e["Date"])
            self.answer(bool(events), ValueNew=events)
        elif url.path == "/api/Document/GetDocumentDetails":
            ref = parse_qs(url.query).get("RefCategoryID", [""])[0]
            documents = [d for d in load("documents.json") if ref == "" or str(d["RefCategoryID"]) == ref]
            self.answer(True, ValueNew=documents)
        elif url.path == "/rss/news.xml":
            self.send(200, news_feed(), "application/rss+xml; charset=utf-8")
        elif url.path.startswith("/Documents/"):
            path = os.path.join(DATA, "Documents", os.path.basename(unquote(url.path)))
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")
            else:
                self.send(404, "no such document", "text/plain")
        else:
            self.send(404, "not found", "text/plain")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        path = urlparse(self.path).path
        if path == "/api/Login/Login":
            form = {k: v[0] for k, v in parse_qs(body).items()}
            user = form.get("UserName", "")
            ok = user in load("users.json") and load("users.json")[user] == form.get("Password")
            self.answer(ok, Value="Welcome, %s" % user if ok else "Invalid user name or password")
        elif path == "/api/Feedback/SaveFeedback":
            feedback = json.loads(body)
            feedback["Received"] = datetime.now(timezone.utc).isoformat()
            with open(os.path.join(DATA, "feedback.jsonl"), "a+", encoding="utf-8") as f:
                f.write(json.dumps(feedback) + "\n")
                f.seek(0)
                count = sum(1 for _ in f)
            self.answer(True, Value="Thank you, %s. Your feedback no. %d has been received; we will reply to %s."
                        % (feedback["Name"], count, feedback["EmailID"]))
        else:
            self.send(404, "not found", "text/plain")


if __name__ == "__main__":
    print("stand-in server on http://127.0.0.1:%d/" % PORT, flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
