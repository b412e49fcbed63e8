#!/usr/bin/env python3
"""Stand-in for the organisation's own server, which can't be had here: answers every path the app
calls from data.json and the state it keeps.

One process serves every host name of the app over TLS; the Host header is ignored. Paths:
  WS/i/<name>                               the web service, JSON answers (name case-insensitive)
  Handler/getIMGBIN.ashx?q=Kind|id|w|h|q    pictures: plain PNGs of one colour per kind and id
                                            (w and h capped at 400), or an uploaded group picture
  Handler/getVDOBIN.ashx?q=Story|id         a small video file of a video story
  NoticeBoard/getpdf?id=<story id>          the story as a PDF
  Assests/Docs/<file>, Assests/WebPage/<file>, Assests/Group/<file>
                                            the files the data names (but a page's marked
                                            fileRemoved), and uploaded group files
  download/<manual>.pdf                     the user manuals
  Login/Foot                                the page of important links
State (OTPs, likes, comments, votes, reads, wishes, groups, uploads, feedback) lives in memory and
starts from data.json each run. Every log line goes to stdout and is flushed; Login1 "sends" the
one-time password by printing "OTP for <userID>: <otp>".

Python 3 standard library only.
    server.py --cert target/backend/backend.pem [--key KEY] [--host 127.0.0.1] [--port 443]
"""

import argparse
import base64
import binascii
import calendar
import hashlib
import html
import json
import math
import os
import re
import secrets
import ssl
import struct
import sys
import threading
import traceback
import zlib
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit
from xml.sax.saxutils import escape as xml_escape

PAGE_SIZE = 10
MAX_PICTURE_SIDE = 400
ALL = ("", "0", "-1")  # region/project values meaning "every one"


def log(line):
    print(line, flush=True)


class Fail(Exception):
    """An answer with Status "0" and the message; extra fields go along with it."""

    def __init__(self, msg, **extra):
        super().__init__(msg)
        self.msg = msg
        self.extra = extra


def text(value):
    """A request value as text: JSON true/false as "true"/"false", None as ""."""
    if value is None:
        return ""
    if isinstance(value, bool):
        return "true" if value else "false"
    return str(value).strip()


def truthy(value):
    return text(value).lower() in ("true", "1", "yes")


def to_int(value, default):
    try:
        return int(text(value))
    except ValueError:
        return default


def stamp(moment):
    """Stamp of stories, comments and likes, e.g. "17 Dec 2025 10:30 AM"."""
    return moment.strftime("%d %b %Y %I:%M %p")


def day_stamp(moment):
    """Stamp of pages (press, media, notices): the calendar's pattern dd-MM-yyyy."""
    return moment.strftime("%d-%m-%Y")


def plain(markup):
    """The text of an HTML fragment."""
    return " ".join(html.unescape(re.sub(r"<[^>]+>", " ", markup or "")).split())


def page_of(items, page):
    """Page `page` (from 1) of the list in pages of PAGE_SIZE, and the number of pages (at least 1)."""
    page = max(page, 1)
    pages = max(1, math.ceil(len(items) / PAGE_SIZE))
    return items[(page - 1) * PAGE_SIZE: page * PAGE_SIZE], pages


def newest_page(items, page):
    """Comment threads: page 1 holds the newest PAGE_SIZE items, page 2 the ones before them, each
    in time order (oldest first); items are in time order."""
    end = len(items) - (max(page, 1) - 1) * PAGE_SIZE
    if end <= 0:
        return []
    return items[max(0, end - PAGE_SIZE):end]


def percentages(counts):
    """Shares of the votes in percent, two decimals at most ("0" when nobody voted)."""
    total = sum(counts)
    out = []
    for count in counts:
        value = round(count * 100.0 / total, 2) if total else 0
        out.append(("%.2f" % value).rstrip("0").rstrip("."))
    return out


# ---------------------------------------------------------------- files made on the fly

def png(width, height, rgb):
    """A PNG of one colour."""
    row = b"\x00" + bytes(rgb) * width
    raw = row * height

    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))

    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9))
            + chunk(b"IEND", b""))


def colour(key):
    """A colour that differs per key and is never too dark or too light."""
    digest = hashlib.md5(key.encode("utf-8")).digest()
    return tuple(48 + digest[i] % 176 for i in range(3))


def pdf(title, body=""):
    """A one-page A4 PDF with the title and the body text wrapped under it (Helvetica, Latin-1)."""

    def literal(line):
        raw = line.encode("latin-1", "replace").decode("latin-1")
        return "(" + raw.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")"

    lines = []
    for paragraph in (body or "").split("\n"):
        words, current = paragraph.split(), ""
        for word in words:
            if current and len(current) + 1 + len(word) > 90:
                lines.append(current)
                current = word
            else:
                current = (current + " " + word).strip()
        lines.append(current)
    lines = lines[:55]
    ops = ["BT", "/F1 16 Tf", "50 790 Td", literal(title) + " Tj", "/F1 11 Tf", "0 -28 Td"]
    for line in lines:
        ops += [literal(line) + " Tj", "0 -14 Td"]
    ops.append("ET")
    stream = "\n".join(ops).encode("latin-1")
    objects = [
        b"<< /Type /Catalog /Pages 2 0 R >>",
        b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
        b"/Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
        b"<< /Length " + str(len(stream)).encode() + b" >>\nstream\n" + stream + b"\nendstream",
        b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
        b"<< /Title " + literal(title).encode("latin-1") + b" /Producer (stand-in backend) >>",
    ]
    out = bytearray(b"%PDF-1.4\n%\xe2\xe3\xcf\xd3\n")
    offsets = []
    for number, body_bytes in enumerate(objects, start=1):
        offsets.append(len(out))
        out += str(number).encode() + b" 0 obj\n" + body_bytes + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 " + str(len(objects) + 1).encode() + b"\n0000000000 65535 f \n"
    for offset in offsets:
        out += b"%010d 00000 n \n" % offset
    out += (b"trailer\n<< /Size " + str(len(objects) + 1).encode() + b" /Root 1 0 R /Info 6 0 R >>\n"
            b"startxref\n" + str(xref).encode() + b"\n%%EOF\n")
    return bytes(out)


def mp4(label):
    """A small ISO media file: an ftyp box and a free box carrying the label."""
    ftyp = b"ftyp" + b"isom" + struct.pack(">I", 512) + b"isomiso2mp41"
    free = b"free" + label.encode("utf-8")
    return struct.pack(">I", len(ftyp) + 4) + ftyp + struct.pack(">I", len(free) + 4) + free


CONTENT_TYPES = {".pdf": "application/pdf", ".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg",
                 ".gif": "image/gif", ".mp4": "video/mp4", ".doc": "application/msword",
                 ".docx": "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                 ".xls": "application/vnd.ms-excel",
                 ".xlsx": "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                 ".txt": "text/plain; charset=utf-8"}


def placeholder_file(folder, name, title):
    """The bytes and content type of a file the data names: a PDF with its title, a picture of its own
    colour (PNG, whatever the picture extension), a small video, or a text document."""
    ext = os.path.splitext(name)[1].lower()
    if ext in (".png", ".jpg", ".jpeg", ".gif"):
        return png(320, 200, colour(folder + "|" + name)), "image/png"
    if ext == ".mp4":
        return mp4(title), "video/mp4"
    if ext == ".pdf":
        return pdf(title, "File " + name), "application/pdf"
    return (title + "\n").encode("utf-8"), CONTENT_TYPES.get(ext, "application/octet-stream")


# ---------------------------------------------------------------- request bodies

def header_param(value, key):
    match = re.search(r'(?:^|;)\s*%s="([^"]*)"' % re.escape(key), value, re.I) or \
        re.search(r'(?:^|;)\s*%s=([^;]*)' % re.escape(key), value, re.I)
    return match.group(1).strip() if match else None


def parse_multipart(body, content_type):
    """Fields and files of a multipart/form-data body: {name: text}, {name: (filename, bytes, type)}."""
    boundary = header_param(content_type, "boundary")
    fields, files = {}, {}
    if not boundary:
        return fields, files
    for part in body.split(b"--" + boundary.encode("latin-1"))[1:]:
        if part.startswith(b"--"):
            break
        if part.startswith(b"\r\n"):
            part = part[2:]
        head, sep, data = part.partition(b"\r\n\r\n")
        if not sep:
            continue
        if data.endswith(b"\r\n"):
            data = data[:-2]
        headers = {}
        for line in head.decode("utf-8", "replace").split("\r\n"):
            key, _, value = line.partition(":")
            headers[key.strip().lower()] = value.strip()
        disposition = headers.get("content-disposition", "")
        name = header_param(disposition, "name")
        filename = header_param(disposition, "filename")
        if name is None:
            continue
        if filename is not None:
            files[name] = (filename, data, headers.get("content-type", "application/octet-stream"))
        else:
            fields[name] = data.decode("utf-8", "replace")
    return fields, files


class Params:
    """Query and body values by name, ignoring case and spaces around names ("Language =1")."""

    def __init__(self):
        self.values = {}
        self.files = {}

    def add(self, key, value):
        self.values[str(key).strip().lower()] = value

    def get(self, key, default=""):
        value = self.values.get(key.lower())
        return default if value is None else text(value)

    def raw(self, key):
        return self.values.get(key.lower())


# ---------------------------------------------------------------- the data and state

class Store:
    """Everything the backend knows, loaded from data.json, and what the app changes."""

    def __init__(self, data):
        self.lock = threading.RLock()
        self.now = datetime.now().replace(microsecond=0)
        self.today = self.now.date()
        self.counter = {"comment": 60000, "like": 65000, "member": 8000, "group": 100, "groupComment": 9000,
                        "feedback": 0}

        self.regions = {r["ID"]: r for r in data["regions"]}
        self.projects = {}
        for region in data["regions"]:
            for project in region["projects"]:
                self.projects[project["ID"]] = (project, region)

        self.users = {u["userID"]: dict(u) for u in data["users"]}
        self.otps = {}
        self.notify_on = {uid: "1" for uid in self.users}

        self.place_ids = data["feeds"]
        self.stories = {}
        self.likes = {}
        self.comments = {}
        self.notify_stories = []
        for s in data["stories"]:
            story = dict(s)
            story["time"] = self.now - timedelta(hours=s["hoursAgo"])
            self.stories[s["ID"]] = story
            self.likes[s["ID"]] = [
                {"ID": self.next("like"), "userID": uid,
                 "time": min(self.now, story["time"] + timedelta(minutes=10 * (i + 1)))}
                for i, uid in enumerate(s.get("likes", []))]
            self.comments[s["ID"]] = sorted(
                ({"ID": self.next("comment"), "userID": c["userID"], "text": c["text"],
                  "time": self.now - timedelta(hours=c["hoursAgo"])} for c in s.get("comments", [])),
                key=lambda c: c["time"])
            if s.get("notify"):
                self.notify_stories.append(s["ID"])

        self.gallery = data["gallery"]
        self.gallery_items = {item["GalleryItemID"]: item for g in self.gallery for item in g["items"]}

        self.events = [dict(e, time=self.when(e["when"])) for e in data["events"]]
        self.pages = {}
        for p in data["pages"]:
            self.pages[p["ID"]] = dict(p, time=self.when(p["when"]))
        self.notice_categories = data["noticeCategories"]
        self.journals = [dict(j, time=self.now - timedelta(days=j["daysAgo"])) for j in data["journals"]]
        self.transfers = [dict(t, time=self.now - timedelta(days=t["daysAgo"])) for t in data["transfers"]]

        self.polls = {}
        for p in data["polls"]:
            self.polls[p["pollID"]] = dict(p, votes=dict(p.get("votes", {})), voteTime={},
                                           opens=self.today + timedelta(days=p["opensDays"]),
                                           closes=self.today + timedelta(days=p["closesDays"]))
        self.announcements = {}
        for a in data["announcements"]:
            self.announcements[a["ID"]] = dict(a, votes=dict(a.get("votes", {})),
                                               time=self.now - timedelta(days=a["daysAgo"]))

        self.occasions = [dict(o, date=self.today + timedelta(days=o["days"])) for o in data["occasions"]]
        self.reads = set()  # (userID, type, id): notifications read, announcements read
        for uid, items in data.get("notificationReads", {}).items():
            for kind, ref in items:
                self.reads.add((uid, kind, ref))
        for a in data["announcements"]:
            for uid in list(a.get("readBy", [])) + list(a.get("votes", {})):
                self.reads.add((uid, "A", a["ID"]))
        self.wishes = {}  # (userID, type, empNum) -> wish text

        self.groups = {}
        self.group_files = {}  # name -> (bytes, content type), uploads
        self.named_files = {"docs": {}, "webpage": {}, "group": {}}  # files the data names -> title
        for g in data["groups"]:
            group = {"ID": g["ID"], "groupTitle": g["groupTitle"], "groupDescr": g["groupDescr"],
                     "creator": g["creator"], "time": self.now - timedelta(days=g["daysAgo"]),
                     "picture": None, "members": {}, "comments": []}
            for m in g["members"]:
                group["members"][m["userID"]] = {"ID": self.next("member"), "admin": m["admin"], "joined": True}
            for m in g.get("invited", []):
                group["members"][m["userID"]] = {"ID": self.next("member"), "admin": m["admin"], "joined": False}
            for c in g["comments"]:
                group["comments"].append({"ID": self.next("groupComment"), "userID": c["userID"], "text": c["text"],
                                          "file": c.get("file", ""),
                                          "time": self.now - timedelta(hours=c["hoursAgo"])})
                if c.get("file"):
                    self.named_files["group"][c["file"]] = c["text"]
            group["comments"].sort(key=lambda c: c["time"])
            self.groups[g["ID"]] = group
            self.counter["group"] = max(self.counter["group"], int(g["ID"]))

        for s in self.stories.values():
            url = s.get("storyUrl", "")
            if "/Assests/Docs/" in url:
                self.named_files["docs"][url.rsplit("/", 1)[1]] = s["storyTitle"]
            elif s["feed"] == "safety" and url:
                self.named_files["docs"][url] = s["storyTitle"]
        for t in self.transfers:
            self.named_files["docs"][t["file"]] = t["Title"]
        for p in self.pages.values():
            if p.get("linkUrl") and not p.get("fileRemoved"):
                self.named_files["webpage"][p["linkUrl"]] = p["pageTitle"]
        for j in self.journals:
            self.named_files["webpage"][j["journalUrl"]] = j["journalTitle"]
        self.manuals = {m["file"]: m["title"] for m in data["manuals"]}
        self.links = data["importantLinks"]
        self.feedback = []

    # ------------------------------------------------------------ helpers

    def next(self, kind):
        self.counter[kind] += 1
        return str(self.counter[kind])

    def when(self, spec):
        """A moment of the data: {"days": n} from today, or {"month": m, "day": d} of this month (0)
        or the next (1), the day clamped to the month's length; "time" "HH:MM" (10:00 if absent)."""
        hour, minute = (int(x) for x in spec.get("time", "10:00").split(":"))
        if "month" in spec:
            month_index = self.today.month - 1 + spec["month"]
            year, month = self.today.year + month_index // 12, month_index % 12 + 1
            day = min(spec["day"], calendar.monthrange(year, month)[1])
            on = date(year, month, day)
        else:
            on = self.today + timedelta(days=spec.get("days", 0))
        return datetime(on.year, on.month, on.day, hour, minute)

    def user(self, uid, employees_only=None):
        """The user; employees_only is the message for anyone else when only employees may ask."""
        user = self.users.get(uid)
        if user is None:
            raise Fail("User not found")
        if employees_only and user.get("userType") != "1":
            raise Fail(employees_only)
        return user

    def name(self, uid):
        user = self.users.get(uid)
        return user["userName"] if user else uid

    def region_name(self, rid):
        region = self.regions.get(rid)
        return region["regName"] if region else "Corporate"

    def project_name(self, pid):
        entry = self.projects.get(pid)
        return entry[0]["proName"] if entry else "All Projects"

    def place(self, params, region_key="Region", project_key="Project"):
        """The region and project asked for, checked against the data."""
        region = params.get(region_key) or "0"
        project = params.get(project_key) or "0"
        if region not in ALL and region not in self.regions:
            raise Fail("Region not found")
        if project not in ALL:
            if project not in self.projects:
                raise Fail("Project not found")
            owner = self.projects[project][1]["ID"]
            if region in ALL:
                region = owner
            elif owner != region:
                raise Fail("Project not found in this region")
        return region, project

    @staticmethod
    def at(record, region, project):
        """Whether a record of region/project (either "0" for all) is shown at the place asked for."""
        rec_region = record.get("region", "0") or "0"
        rec_project = record.get("project", "0") or "0"
        if region not in ALL and rec_region not in ("0", region):
            return False
        if project not in ALL and rec_project not in ("0", project):
            return False
        return True

    def picture_url(self, sid):
        return "https://portal.example/Handler/getIMGBIN.ashx?q=Story%7C" + sid + "%7C400%7C200%7C30"

    def story_row(self, s):
        sid = s["ID"]
        return {"ID": sid, "Comments": str(len(self.comments[sid])), "Likes": str(len(self.likes[sid])),
                "publishStamp": stamp(s["time"]), "storyTitle": s["storyTitle"], "storyUrl": s["storyUrl"],
                "storyDescr": s["storyDescr"], "url": self.picture_url(sid), "TotalPhoto": s["TotalPhoto"],
                "Type": s["Type"], "placeID": self.place_ids.get(s["feed"], "")}

    def comment_row(self, c):
        return {"ID": c["ID"], "commentDescr": c["text"], "commentStamp": stamp(c["time"]),
                "userID": c["userID"], "userName": self.name(c["userID"])}

    def story(self, sid):
        s = self.stories.get(sid)
        if s is None:
            raise Fail("Story not found")
        return s

    # ------------------------------------------------------------ sign-in

    def login1(self, p):
        uid = p.get("UserID")
        if uid not in self.users:
            raise Fail("User ID not registered", UserID=uid)
        otp = "%06d" % secrets.randbelow(1000000)
        self.otps[uid] = otp
        log("OTP for %s: %s" % (uid, otp))
        return {"Status": "1", "Msg": "OTP sent", "UserID": uid}

    def login2(self, p):
        uid, otp = p.get("UserID"), p.get("OTP")
        user = self.user(uid)
        if not otp or self.otps.get(uid) != otp:
            raise Fail("Invalid OTP")
        del self.otps[uid]
        log("Signed in: %s (%s, device id %s)" % (uid, p.get("DeviceType") or "unknown device",
                                                 p.get("DeviceID") or "none"))
        return {"Status": "1", "Msg": "Login successful", "User": {
            "userID": uid, "userName": user["userName"],
            "userRegion": self.region_name(user["region"]) if user.get("region") else "",
            "userProject": self.project_name(user["project"]) if user.get("project") else "",
            "userType": user.get("userType", "2"),
            "Rows": [{"mName": n} for n in user.get("relatives", [])]}}

    # ------------------------------------------------------------ stories

    def feed(self, p, feed, place=True):
        """A page of the feed's stories at the place asked for, newest first, with its Pager."""
        region, project = self.place(p) if place else ("0", "0")
        page = to_int(p.get("_P"), 1)
        items = sorted((s for s in self.stories.values() if s["feed"] == feed and self.at(s, region, project)),
                       key=lambda s: (s["time"], int(s["ID"])), reverse=True)
        rows, pages = page_of(items, page)
        return {"Status": "1", "Msg": "%d of %d stories" % (len(rows), len(items)),
                "Rows": [self.story_row(s) for s in rows],
                "Pager": {"EndPage": str(pages), "CurrentPage": str(max(page, 1)), "TotalRows": str(len(items))}}

    def get_top_stories(self, p):
        place_id = p.get("PlaceId") or self.place_ids["top"]
        feed = next((f for f, pid in self.place_ids.items() if pid == place_id), None)
        if feed is None:
            raise Fail("Place not found")
        return self.feed(p, feed)

    def get_story(self, p):
        s = self.story(p.get("ID"))
        sid = s["ID"]
        comments = self.comments[sid]
        answer = self.story_row(s)
        answer.update({"Status": "1", "Msg": "Story found",
                       "commentRows": [self.comment_row(c) for c in newest_page(comments, 1)],
                       "likeRows": [{"ID": l["ID"], "userID": l["userID"], "userName": self.name(l["userID"]),
                                     "likeStamp": stamp(l["time"])}
                                    for l in sorted(self.likes[sid], key=lambda l: l["time"], reverse=True)]})
        return answer

    def get_story_comment_more(self, p):
        sid = p.get("storyID")
        if sid not in self.stories:
            raise Fail("Story not found", commentRows=[])
        rows = newest_page(self.comments[sid], to_int(p.get("_P"), 1))
        return {"Status": "1", "Msg": "%d comments" % len(rows), "commentRows": [self.comment_row(c) for c in rows]}

    def story_like(self, p):
        s = self.story(p.get("ID"))
        uid = p.get("userID")
        self.user(uid)
        likes = self.likes[s["ID"]]
        if any(l["userID"] == uid for l in likes):
            return {"Status": "0", "Msg": "Already liked", "Likes": str(len(likes))}
        likes.append({"ID": self.next("like"), "userID": uid, "time": datetime.now().replace(microsecond=0)})
        log("Like: story %s by %s (%d likes)" % (s["ID"], uid, len(likes)))
        return {"Status": "1", "Msg": "Liked", "Likes": str(len(likes))}

    def story_comment(self, p):
        s = self.story(p.get("ID"))
        uid = p.get("userID")
        self.user(uid, employees_only="Only employees can comment")
        comment = p.get("Comment")
        if not comment:
            raise Fail("Please Enter Comment", Comments=str(len(self.comments[s["ID"]])))
        self.comments[s["ID"]].append({"ID": self.next("comment"), "userID": uid, "text": comment,
                                       "time": datetime.now().replace(microsecond=0)})
        log("Comment: story %s by %s" % (s["ID"], uid))
        return {"Status": "1", "Msg": "Comment posted", "Comments": str(len(self.comments[s["ID"]]))}

    # ------------------------------------------------------------ calendar pages

    def calendar_rows(self, p, section):
        region, project = self.place(p)
        items = sorted((x for x in self.pages.values() if x["section"] == section and self.at(x, region, project)),
                       key=lambda x: (x["time"], x["ID"]))
        return {"Status": "1", "Msg": "%d items" % len(items), "Results": {"Rows": [
            {"ID": x["ID"], "pageTitle": x["pageTitle"], "pageStamp": day_stamp(x["time"]),
             "pageContent": x["pageContent"], "linkUrl": x.get("linkUrl", ""),
             "uploadedby": x.get("uploadedby", "")} for x in items]}}

    def get_events(self, p):
        region, project = self.place(p)
        items = sorted((e for e in self.events if self.at(e, region, project)), key=lambda e: (e["time"], e["ID"]))
        return {"Status": "1", "Msg": "%d events" % len(items), "Results": {"Rows": [
            {"ID": e["ID"], "eveTitle": e["eveTitle"], "eveDate": e["time"].strftime("%Y-%m-%dT%H:%M:%S"),
             "eveDescr": e["eveDescr"], "eveTime": e["time"].strftime("%H:%M")} for e in items]}}

    def get_page_detail(self, p):
        page = self.pages.get(p.get("ID"))
        if page is None:
            raise Fail("Page not found")
        return {"Status": "1", "Msg": "Page found", "Results": {
            "ID": page["ID"], "linkUrl": page.get("linkUrl", ""), "pageTitle": page["pageTitle"],
            "pageStamp": day_stamp(page["time"]), "pageContent": page["pageContent"], "catID": page["catID"]}}

    # ------------------------------------------------------------ gallery

    def gallery_list(self, p):
        region, project = self.place(p, "region", "project")
        rows = []
        for g in self.gallery:
            if not self.at(g, region, project):
                continue
            media = "".join("<Media><GalleryItemID>%s</GalleryItemID><ItemDescription>%s</ItemDescription></Media>"
                            % (xml_escape(i["GalleryItemID"]), xml_escape(i["ItemDescription"])) for i in g["items"])
            rows.append({"GalleryID": g["GalleryID"], "GalleryTitle": g["GalleryTitle"],
                         "GalleryDescr": g["GalleryDescr"], "GalleryItem": str(len(g["items"])),
                         "ItemDescription": "<ItemDescription>%s</ItemDescription>" % media})
        return {"Status": "1", "Msg": "%d categories" % len(rows), "Gallery": rows}

    # ------------------------------------------------------------ polls and announcements

    @staticmethod
    def choices_xml(choices, votes, results):
        """choice elements side by side (no root), as the app's org.json XML reads them; with results,
        each carries its votes and its share in percent."""
        counts = [sum(1 for v in votes.values() if v == c["ID"]) for c in choices]
        shares = percentages(counts)
        parts = []
        for c, count, share in zip(choices, counts, shares):
            inner = "<ID>%s</ID><choiceTitle>%s</choiceTitle>" % (xml_escape(c["ID"]), xml_escape(c["choiceTitle"]))
            if results:
                inner += "<votes>%d</votes><per>%s</per>" % (count, share)
            parts.append("<choice>%s</choice>" % inner)
        return "".join(parts)

    def open_polls(self, region, project):
        """The polls open today at the place, oldest first."""
        today = date.today()
        return [poll for poll in sorted(self.polls.values(), key=lambda x: int(x["pollID"]))
                if self.at(poll, region, project) and poll["opens"] <= today <= poll["closes"]]

    def poll_results(self, poll):
        return {"pollID": poll["pollID"], "pollTitle": poll["pollTitle"],
                "choicesXml": self.choices_xml(poll["choices"], poll["votes"], True)}

    def get_poll(self, p):
        uid = p.get("userID")
        self.user(uid)
        region, project = self.place(p, "regionID", "projectID")
        polls = self.open_polls(region, project)
        for poll in polls:
            if uid not in poll["votes"]:
                return {"Status": "1", "Msg": "Open poll", "Poll": {
                    "pollID": poll["pollID"], "pollTitle": poll["pollTitle"],
                    "choicesXml": self.choices_xml(poll["choices"], poll["votes"], False)}}
        answered = [poll for poll in polls if uid in poll["votes"]]
        if answered:
            latest = max(answered, key=lambda x: (x["voteTime"].get(uid, datetime.min), int(x["pollID"])))
            return {"Status": "2", "Msg": "Already answered", "Poll": self.poll_results(latest)}
        raise Fail("No poll for today")

    def poll_vote(self, p):
        uid = p.get("userID")
        self.user(uid)
        poll = self.polls.get(p.get("ID"))
        if poll is None or poll["pollID"] not in [x["pollID"] for x in self.open_polls("0", "0")]:
            raise Fail("This poll is closed")
        choice = p.get("choiceID")
        if choice not in [c["ID"] for c in poll["choices"]]:
            raise Fail("Please select you Answer first.")
        if uid in poll["votes"]:
            raise Fail("You have already answered this poll")
        poll["votes"][uid] = choice
        poll["voteTime"][uid] = datetime.now()
        log("Poll vote: poll %s choice %s by %s" % (poll["pollID"], choice, uid))
        user = self.users[uid]
        region, project = user.get("region") or "0", user.get("project") or "0"
        following = next((x for x in self.open_polls(region, project) if uid not in x["votes"]), None)
        return {"Status": "1", "Msg": "Thank you for your vote",
                "Poll": {"pollID": following["pollID"] if following else "0"},
                "Graph": self.poll_results(poll)}

    def get_announcements(self, p):
        uid = p.get("userID")
        self.user(uid)
        rows = []
        for a in sorted(self.announcements.values(), key=lambda x: (x["time"], int(x["ID"])), reverse=True):
            poll = a["annType"] == "1"
            unread = (uid not in a["votes"]) if poll else ((uid, "A", a["ID"]) not in self.reads)
            rows.append({"ID": a["ID"], "annDescr": a["annDescr"], "annStamp": stamp(a["time"]),
                         "annType": a["annType"], "annNotRead": "true" if unread else "false",
                         "choicesXml": self.choices_xml(a["choices"], a["votes"], True) if poll else ""})
        return {"Status": "1", "Msg": "%d announcements" % len(rows), "Annoucements": {"Rows": rows}}

    def announcement(self, aid):
        a = self.announcements.get(aid)
        if a is None:
            raise Fail("Announcement not found")
        return a

    def announcement_read(self, p):
        uid = p.get("userID")
        self.user(uid)
        a = self.announcement(p.get("ID"))
        self.reads.add((uid, "A", a["ID"]))
        return {"Status": "1", "Msg": "Marked as read"}

    def announcement_vote(self, p):
        uid = p.get("userID")
        self.user(uid)
        a = self.announcement(p.get("ID"))
        if a["annType"] != "1":
            raise Fail("This announcement has no poll")
        choice = p.get("choiceID")
        if choice not in [c["ID"] for c in a["choices"]]:
            raise Fail("Please select you Answer first.")
        if uid in a["votes"]:
            raise Fail("You have already answered this poll")
        a["votes"][uid] = choice
        self.reads.add((uid, "A", a["ID"]))
        log("Announcement vote: %s choice %s by %s" % (a["ID"], choice, uid))
        return {"Status": "1", "Msg": "Thank you for your vote", "Poll": {
            "pollID": a["ID"], "pollTitle": a["annDescr"], "choicesXml": self.choices_xml(a["choices"], a["votes"], True)}}

    # ------------------------------------------------------------ occasions and notifications

    def todays(self, kind):
        return [o for o in self.occasions if o["Type"] == kind and o["date"] == self.today]

    def occasion_title(self, o):
        return ("Birthday of " if o["Type"] == "B" else "Farewell to ") + self.name(o["empNum"])

    def get_notification_list(self, p):
        uid = p.get("userID")
        self.user(uid)
        kind = p.get("type").upper()
        if kind not in ("B", "F"):
            raise Fail("Invalid type")
        rows = []
        for o in self.todays(kind):
            person = self.users.get(o["empNum"], {})
            rows.append({"empNum": o["empNum"], "Title": self.occasion_title(o),
                         "stamp": o["date"].strftime("%d %b %Y"), "Type": kind, "empName": self.name(o["empNum"]),
                         "Project": self.project_name(person.get("project", "")),
                         "Region": self.region_name(person.get("region", "")),
                         "isread": "true" if (uid, kind, o["empNum"]) in self.wishes else "false"})
        if not rows:
            raise Fail("No birthdays today" if kind == "B" else "No farewells today", Notification=[])
        return {"Status": "1", "Msg": "%d today" % len(rows), "Notification": rows}

    def send_wishes(self, p):
        uid = p.get("userID")
        self.user(uid)
        kind, emp = p.get("Type").upper(), p.get("empID")
        if not any(o["empNum"] == emp for o in self.todays(kind)):
            raise Fail("No occasion found for this employee today")
        wish = p.get("Wish")
        if not wish:
            raise Fail("Please enter Message")
        if (uid, kind, emp) in self.wishes:
            raise Fail("Already sent wishes.")
        self.wishes[(uid, kind, emp)] = wish
        log("Wishes from %s to %s (%s): %s" % (uid, emp, kind, wish))
        return {"Status": "1", "Msg": "Your wishes have been sent to %s" % self.name(emp)}

    def notifications(self, uid):
        """The user's notifications, newest first: stories (S), announcements (A), today's birthdays (B)
        and farewells (F); each with its read flag."""
        items = []
        for sid in self.notify_stories:
            s = self.stories[sid]
            items.append(("S", sid, s["storyTitle"], s["time"]))
        for a in self.announcements.values():
            items.append(("A", a["ID"], a["annDescr"], a["time"]))
        for kind in ("B", "F"):
            for o in self.todays(kind):
                if o["empNum"] != uid:
                    items.append((kind, o["empNum"], self.occasion_title(o),
                                  datetime(o["date"].year, o["date"].month, o["date"].day)))
        items.sort(key=lambda x: x[3], reverse=True)
        return [{"Type": kind, "ref": ref, "Title": title, "time": moment,
                 "read": (uid, kind, ref) in self.reads} for kind, ref, title, moment in items]

    def get_notification_count(self, p):
        uid = p.get("userID")
        self.user(uid)
        items = self.notifications(uid)
        unread = sum(1 for n in items if not n["read"])
        return {"Status": "1", "Msg": "%d unread" % unread, "Notification": [
            {"empNum": n["ref"], "Title": n["Title"], "stamp": stamp(n["time"]), "Type": n["Type"],
             "isnotification": self.notify_on[uid], "isread": "1" if n["read"] else "0", "NR": str(unread)}
            for n in items]}

    def read_notification(self, p):
        uid = p.get("userID")
        self.user(uid)
        kind, ref = p.get("Type").upper(), p.get("ID")
        matching = [n for n in self.notifications(uid)
                    if n["Type"] == kind and (n["ref"] == ref or (kind in ("B", "F") and ref in ("", "0")))]
        if not matching:
            raise Fail("Notification not found")
        for n in matching:
            self.reads.add((uid, kind, n["ref"]))
        return {"Status": "1", "Msg": "Read"}

    def notification_update(self, p):
        uid = p.get("userid")
        self.user(uid)
        value = p.get("IsNotification")
        if value not in ("0", "1"):
            raise Fail("Invalid value")
        self.notify_on[uid] = value
        log("Notifications %s for %s" % ("on" if value == "1" else "off", uid))
        return {"Status": "1", "Msg": "Notifications turned %s" % ("on" if value == "1" else "off")}

    # ------------------------------------------------------------ community groups

    def group(self, gid):
        g = self.groups.get(gid)
        if g is None:
            raise Fail("Group not found")
        return g

    def group_comment_row(self, c):
        row = self.comment_row(c)
        row["commentUrl"] = c["file"]
        return row

    def get_groups(self, p):
        uid = p.get("userID")
        self.user(uid)
        rows = []
        for g in sorted(self.groups.values(), key=lambda x: x["time"], reverse=True):
            member = g["members"].get(uid)
            if member is None:
                continue
            rows.append({"ID": g["ID"], "groupTitle": g["groupTitle"], "Comments": str(len(g["comments"])),
                         "groupDescr": g["groupDescr"], "groupStamp": stamp(g["time"]),
                         "userName": self.name(g["creator"]), "iAdmin": "true" if member["admin"] else "false",
                         "iStat": "true" if member["joined"] else "false"})
        return {"Status": "1", "Msg": "%d groups" % len(rows), "Results": {"Rows": rows}}

    def create_group(self, p):
        uid = p.get("userID")
        self.user(uid, employees_only="Only employees can create groups")
        title, descr = p.get("grpTitle"), p.get("grpDescr")
        if not title:
            raise Fail("Please Enter Group Name.")
        if not descr:
            raise Fail("Please Enter Group Description.")
        try:
            picture = base64.b64decode(p.get("grpPicture"), validate=False)
        except (binascii.Error, ValueError):
            picture = b""
        if not picture:
            raise Fail("Please capture Group Image.")
        gid = self.next("group")
        ctype = "image/png" if picture.startswith(b"\x89PNG") else "image/jpeg"
        self.groups[gid] = {"ID": gid, "groupTitle": title, "groupDescr": descr, "creator": uid,
                            "time": datetime.now().replace(microsecond=0), "picture": (picture, ctype),
                            "members": {uid: {"ID": self.next("member"), "admin": True, "joined": True}},
                            "comments": []}
        log("Group %s created by %s: %s" % (gid, uid, title))
        return {"Status": "1", "Msg": gid}

    def person_row(self, uid):
        user = self.users[uid]
        return {"Name": user["userName"], "RegName": self.region_name(user.get("region", "")),
                "ProName": self.project_name(user.get("project", ""))}

    def get_employees(self, p):
        g = self.group(p.get("groupID"))
        rows = []
        for uid, user in sorted(self.users.items(), key=lambda x: x[1]["userName"]):
            if user.get("userType") == "1" and uid not in g["members"]:
                row = {"ID": uid}
                row.update(self.person_row(uid))
                rows.append(row)
        return {"Status": "1", "Msg": "%d employees" % len(rows), "Results": {"Rows": rows}}

    def send_invitations(self, p):
        g = self.group(p.get("groupID"))
        sent = 0
        for entry in p.get("eList").split(","):
            uid, _, admin = entry.strip().partition("|")
            user = self.users.get(uid)
            if not uid or user is None or user.get("userType") != "1" or uid in g["members"]:
                continue
            g["members"][uid] = {"ID": self.next("member"), "admin": truthy(admin), "joined": False}
            sent += 1
            log("Invitation: group %s to %s%s" % (g["ID"], uid, " as admin" if truthy(admin) else ""))
        if not sent:
            raise Fail("Please Select Members to Invite")
        return {"Status": "1", "Msg": "%d invitation%s sent" % (sent, "" if sent == 1 else "s")}

    def invitation_action(self, p):
        g = self.group(p.get("groupID"))
        uid = p.get("userID")
        member = g["members"].get(uid)
        if member is None or member["joined"]:
            raise Fail("No invitation found")
        if truthy(p.raw("iJoin")):
            member["joined"] = True
            msg = "You have joined %s" % g["groupTitle"]
        else:
            del g["members"][uid]
            msg = "Invitation rejected"
        log("Invitation %s: group %s, %s" % ("accepted" if uid in g["members"] else "rejected", g["ID"], uid))
        return {"Status": "1", "Msg": msg}

    def get_members(self, p):
        g = self.group(p.get("groupID"))
        rows = []
        for uid, member in sorted(g["members"].items(), key=lambda x: int(x[1]["ID"])):
            if member["joined"]:
                row = {"ID": member["ID"], "userID": uid, "Admin": "true" if member["admin"] else "false"}
                row.update(self.person_row(uid))
                rows.append(row)
        return {"Status": "1", "Msg": "%d members" % len(rows), "Results": {"Rows": rows}}

    def update_members(self, p):
        g = self.group(p.get("groupID"))

        def member_of(ref):
            """A member by its membership ID (GetMembers' ID), or by user id."""
            for uid, member in g["members"].items():
                if member["joined"] and (member["ID"] == ref or uid == ref):
                    return uid, member
            return None, None

        changed = 0
        for entry in p.get("eAdmList").split(","):
            ref, _, admin = entry.strip().partition("|")
            uid, member = member_of(ref)
            if member is not None and member["admin"] != truthy(admin):
                member["admin"] = truthy(admin)
                changed += 1
        removed = 0
        for ref in p.get("eRemList").split(","):
            uid, member = member_of(ref.strip())
            if member is not None:
                del g["members"][uid]
                removed += 1
        log("Members of group %s: %d admin changes, %d removed" % (g["ID"], changed, removed))
        return {"Status": "1", "Msg": "Members updated: %d admin change%s, %d removed"
                                      % (changed, "" if changed == 1 else "s", removed)}

    def get_group_detail(self, p):
        g = self.group(p.get("groupID"))
        return {"Status": "1", "Msg": "Group found", "Results": {
            "ID": g["ID"], "groupTitle": g["groupTitle"], "groupDescr": g["groupDescr"],
            "groupStamp": stamp(g["time"]), "userName": self.name(g["creator"]),
            "groupComments": str(len(g["comments"])),
            "commentRows": [self.group_comment_row(c) for c in newest_page(g["comments"], 1)]}}

    def get_group_comment_more(self, p):
        g = self.group(p.get("groupID"))
        rows = newest_page(g["comments"], to_int(p.get("_P"), 1))
        return {"Status": "1", "Msg": "%d comments" % len(rows), "commentRows": [self.group_comment_row(c) for c in rows]}

    def post_group_comment(self, p):
        g = self.group(p.get("groupID"))
        uid = p.get("userID")
        self.user(uid)
        member = g["members"].get(uid)
        if member is None or not member["joined"]:
            raise Fail("Only members can comment in this group")
        comment = p.get("grpComment")
        upload = p.files.get("grpfile")
        if not comment and upload is None:
            raise Fail("Please Enter Comment")
        cid = self.next("groupComment")
        name = ""
        if upload is not None:
            filename, data, ctype = upload
            base = re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(filename.replace("\\", "/"))) or "file"
            name = "%s_%s" % (cid, base)
            ext = os.path.splitext(base)[1].lower()
            if ctype in ("", "application/octet-stream") and ext in CONTENT_TYPES:
                ctype = CONTENT_TYPES[ext]
            self.group_files[name] = (data, ctype)
        g["comments"].append({"ID": cid, "userID": uid, "text": comment, "file": name,
                              "time": datetime.now().replace(microsecond=0)})
        log("Group comment %s in %s by %s%s" % (cid, g["ID"], uid, (", file " + name) if name else ""))
        return {"Status": "1", "Msg": "Comment posted", "ID": cid, "commentUrl": name}

    # ------------------------------------------------------------ drawer screens

    def get_regions(self, p):
        return {"Status": "1", "Msg": "%d regions" % len(self.regions), "Rows": [
            {"ID": r["ID"], "regName": r["regName"],
             "Rows": [{"ID": pr["ID"], "proName": pr["proName"]} for pr in r["projects"]]}
            for r in self.regions.values()]}

    def get_journals(self, p):
        region, project = self.place(p)
        # Newest first; an issue comes before the parts whose ParentID names it.
        items = sorted((j for j in self.journals if self.at(j, region, project)),
                       key=lambda j: (-j["time"].timestamp(), j["ParentID"] != "0", int(j["ID"])))
        return {"Status": "1", "Msg": "%d journals" % len(items), "Rows": [
            {"ID": j["ID"], "journalTitle": j["journalTitle"], "journalUrl": j["journalUrl"], "ParentID": j["ParentID"],
             "regName": self.region_name(j["region"]) if j["region"] != "0" else "Corporate",
             "projectName": self.project_name(j["project"]) if j["project"] != "0" else
             (self.region_name(j["region"]) if j["region"] != "0" else "Corporate"),
             "IsNew": "New" if (self.now - j["time"]).days < 30 else ""} for j in items]}

    def get_notice_category(self, p):
        return {"Status": "1", "Msg": "%d categories" % len(self.notice_categories),
                "Results": [{"Text": c["Text"], "Value": c["Value"]} for c in self.notice_categories]}

    def get_notice(self, p):
        cat = p.get("catID")
        if cat not in [c["Value"] for c in self.notice_categories]:
            raise Fail("Category not found")
        size = max(1, to_int(p.get("_S"), PAGE_SIZE))
        start = max(0, to_int(p.get("_P"), 1) - 1) * size
        items = sorted((x for x in self.pages.values() if x["section"] == "notice" and x["catID"] == cat),
                       key=lambda x: (x["time"], x["ID"]), reverse=True)
        rows = items[start:start + size]
        return {"Status": "1", "Msg": "%d notices" % len(rows), "Results": {"Rows": [
            {"ID": x["ID"], "catID": x["catID"], "linkUrl": x.get("linkUrl", ""), "pageTitle": x["pageTitle"],
             "pageContent": x["pageContent"], "pageStamp": day_stamp(x["time"])} for x in rows]}}

    def get_transfer(self, p):
        uid = p.get("userid")
        user = self.users.get(uid)
        if user is None or user.get("userType") != "1":
            raise Fail("No Data Found")
        items = sorted(self.transfers, key=lambda t: t["time"], reverse=True)
        return {"Status": "1", "Msg": "%d orders" % len(items), "Transfer": [
            {"PDFID": t["PDFID"], "Title": t["Title"], "url": "https://portal.example/Assests/Docs/" + t["file"],
             "stamp": t["time"].strftime("%d %b %Y"), "Type": t["Type"]} for t in items]}

    def get_search(self, p):
        words = p.get("key").lower().split()
        if not words:
            raise Fail("Please enter keyword to search")

        def found(*texts):
            haystack = " ".join(plain(t) for t in texts).lower()
            return all(w in haystack for w in words)

        stories = sorted((s for s in self.stories.values() if found(s["storyTitle"], s["storyDescr"])),
                         key=lambda s: s["time"], reverse=True)
        pages = sorted((x for x in self.pages.values() if found(x["pageTitle"], x["pageContent"])),
                       key=lambda x: x["time"], reverse=True)
        return {"Status": "1", "Msg": "%d results" % (len(stories) + len(pages)), "Results": {
            "SRows": [{"ID": s["ID"], "storyTitle": s["storyTitle"], "placeID": self.place_ids.get(s["feed"], "")}
                      for s in stories],
            "WRows": [{"ID": x["ID"], "linkUrl": x.get("linkUrl", ""), "catID": x["catID"], "pageTitle": x["pageTitle"]}
                      for x in pages]}}

    def feedback_post(self, p):
        uid = p.get("userid")
        self.user(uid)
        issue, feature, remarks = p.get("issue"), p.get("feature"), p.get("remarks")
        if not issue:
            raise Fail("Please Select Issue Field")
        if not remarks:
            raise Fail("Please Provide Remarks")
        number = int(self.next("feedback"))
        self.feedback.append({"number": number, "userID": uid, "issue": issue, "feature": feature,
                              "remarks": remarks, "time": datetime.now()})
        log("Feedback #%d from %s: %s / %s: %s" % (number, uid, issue, feature or "-", remarks))
        return {"Status": "1", "Msg": "Thank you for your feedback (reference %d)" % number}

    # ------------------------------------------------------------ files

    def picture(self, q):
        """Bytes and type of the picture "Kind|id|w|h|q", or None."""
        parts = q.split("|")
        kind, pid = parts[0].strip().lower(), (parts[1].strip() if len(parts) > 1 else "")
        width = min(MAX_PICTURE_SIDE, max(1, to_int(parts[2] if len(parts) > 2 else "", 100)))
        height = min(MAX_PICTURE_SIDE, max(1, to_int(parts[3] if len(parts) > 3 else "", 100)))
        key = None
        if kind in ("story", "story1", "story2"):
            s = self.stories.get(pid)
            if s is not None:
                index = {"story": 1, "story1": 2, "story2": 3}[kind]
                if index == 1 or index <= to_int(s["TotalPhoto"], 0):
                    key = {"story": "Story", "story1": "Story1", "story2": "Story2"}[kind] + "|" + pid
            elif kind == "story" and pid in self.gallery_items:
                key = "Gallery|" + pid
            elif kind == "story":
                # A group comment's picture (GrpCommentAdaptar saves it by the comment's id).
                for g in self.groups.values():
                    for c in g["comments"]:
                        if c["ID"] == pid and c["file"]:
                            found = self.group_file(c["file"])
                            return found if found and found[1].startswith("image/") else None
        elif kind == "user" and pid in self.users:
            key = "User|" + pid
        elif kind == "gallery" and pid in self.gallery_items:
            key = "Gallery|" + pid
        elif kind == "group" and pid in self.groups:
            if self.groups[pid]["picture"] is not None:
                return self.groups[pid]["picture"]
            key = "Group|" + pid
        if key is None:
            return None
        return png(width, height, colour(key)), "image/png"

    def video(self, q):
        parts = q.split("|")
        if parts[0].strip().lower() != "story" or len(parts) < 2:
            return None
        s = self.stories.get(parts[1].strip())
        if s is None or not (s["Type"] == "2" or s["storyUrl"].lower().endswith(".mp4")):
            return None
        return mp4("Story %s: %s" % (s["ID"], s["storyTitle"])), "video/mp4"

    def story_pdf(self, sid):
        s = self.stories.get(sid)
        if s is None:
            return None
        body = "%s\n\n%s\n\n%s Likes, %s Comments" % (stamp(s["time"]), plain(s["storyDescr"]),
                                                       len(self.likes[sid]), len(self.comments[sid]))
        return pdf(s["storyTitle"], body), "application/pdf"

    def named_file(self, folder, name):
        names = self.named_files[folder]
        match = name if name in names else next((n for n in names if n.lower() == name.lower()), None)
        if match is None:
            return None
        return placeholder_file(folder, match, names[match])

    def group_file(self, name):
        if name in self.group_files:
            return self.group_files[name]
        return self.named_file("group", name)

    def manual(self, name):
        match = name if name in self.manuals else next((n for n in self.manuals if n.lower() == name.lower()), None)
        if match is None:
            return None
        return pdf(self.manuals[match], "User manual: " + match), "application/pdf"

    def foot_page(self):
        items = "\n".join('<li><a href="%s">%s</a></li>' % (html.escape(l["url"]), html.escape(l["title"]))
                          for l in self.links)
        page = ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Important Links</title></head>\n"
                "<body><h1>Important Links</h1>\n<ul>\n%s\n</ul></body></html>\n" % items)
        return page.encode("utf-8"), "text/html; charset=utf-8"


WEB_SERVICE = {
    "login1": Store.login1,
    "login2": Store.login2,
    "gettopstories": Store.get_top_stories,
    "getpaperless": lambda st, p: st.feed(p, "paperless"),
    "gettrendingstories": lambda st, p: st.feed(p, "trending", place=False),
    "getcsrstories": lambda st, p: st.feed(p, "csr"),
    "getsuccessstories": lambda st, p: st.feed(p, "success"),
    "getsafetystories": lambda st, p: st.feed(p, "safety"),
    "getplantstories": lambda st, p: st.feed(p, "plant"),
    "getprojectstories": lambda st, p: st.feed(p, "project"),
    "getstory": Store.get_story,
    "getstorycommentmore": Store.get_story_comment_more,
    "storylike": Store.story_like,
    "storycomment": Store.story_comment,
    "getevents": Store.get_events,
    "getpress": lambda st, p: st.calendar_rows(p, "press"),
    "getmedia": lambda st, p: st.calendar_rows(p, "media"),
    "getpagedetail": Store.get_page_detail,
    "gallerylist": Store.gallery_list,
    "getpoll": Store.get_poll,
    "pollvote": Store.poll_vote,
    "getannouncements": Store.get_announcements,
    "announcementread": Store.announcement_read,
    "announcementvote": Store.announcement_vote,
    "getnotificationlist": Store.get_notification_list,
    "sendwishes": Store.send_wishes,
    "getnotificationcount": Store.get_notification_count,
    "readnotification": Store.read_notification,
    "notificationupdate": Store.notification_update,
    "getgroups": Store.get_groups,
    "creategroup": Store.create_group,
    "getemployees": Store.get_employees,
    "sendinvitations": Store.send_invitations,
    "invitationaction": Store.invitation_action,
    "getmembers": Store.get_members,
    "updatemembers": Store.update_members,
    "getgroupdetail": Store.get_group_detail,
    "getgroupcommentmore": Store.get_group_comment_more,
    "postgroupcomment": Store.post_group_comment,
    "getregions": Store.get_regions,
    "getjournals": Store.get_journals,
    "getnoticecategory": Store.get_notice_category,
    "getnotice": Store.get_notice,
    "gettransfer": Store.get_transfer,
    "getsearch": Store.get_search,
    "feedback": Store.feedback_post,
}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StandInBackend/1.0"
    timeout = 120
    store = None  # set by main

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            body = bytearray()
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline().strip():
                        pass
                    return bytes(body)
                body += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def params(self, query):
        p = Params()
        for key, value in parse_qsl(query, keep_blank_values=True):
            p.add(key, value)
        body = self.read_body()
        ctype = self.headers.get("Content-Type", "")
        lowered = ctype.lower()
        if not body:
            return p
        if lowered.startswith("multipart/form-data"):
            fields, files = parse_multipart(body, ctype)
            for key, value in fields.items():
                p.add(key, value)
            p.files = {k.strip().lower(): v for k, v in files.items()}
            return p
        charset = header_param(ctype, "charset")
        if charset:
            decoded = body.decode(charset, "replace")
        else:
            # loopj's StringEntity without a charset sends ISO-8859-1.
            try:
                decoded = body.decode("utf-8")
            except UnicodeDecodeError:
                decoded = body.decode("latin-1")
        if "json" in lowered or decoded.lstrip().startswith("{"):
            try:
                values = json.loads(decoded)
            except ValueError:
                values = None
            if isinstance(values, dict):
                for key, value in values.items():
                    p.add(key, value)
                return p
        for key, value in parse_qsl(decoded, keep_blank_values=True):
            p.add(key, value)
        return p

    def send(self, status, body, ctype, extra_headers=()):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for key, value in extra_headers:
            self.send_header(key, value)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    @staticmethod
    def json_answer(answer, status=200):
        return status, json.dumps(answer, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8", ()

    @staticmethod
    def file_answer(found, name=None):
        if found is None:
            return NOT_FOUND
        data, ctype = found
        headers = (("Content-Disposition", 'inline; filename="%s"' % name.replace('"', "")),) if name else ()
        return 200, data, ctype, headers

    def answer(self, store, segments, params):
        """The status, body, content type and extra headers for the path."""
        lowered = [s.lower() for s in segments]
        if len(segments) == 3 and lowered[:2] == ["ws", "i"]:
            handler = WEB_SERVICE.get(lowered[2])
            if handler is None:
                return NOT_FOUND
            try:
                return self.json_answer(handler(store, params))
            except Fail as fail:
                answer = {"Status": "0", "Msg": fail.msg}
                answer.update(fail.extra)
                return self.json_answer(answer)
        if lowered == ["handler", "getimgbin.ashx"]:
            return self.file_answer(store.picture(params.get("q")))
        if lowered == ["handler", "getvdobin.ashx"]:
            return self.file_answer(store.video(params.get("q")))
        if lowered == ["noticeboard", "getpdf"]:
            sid = params.get("id")
            return self.file_answer(store.story_pdf(sid), "story_%s.pdf" % sid)
        if len(segments) == 3 and lowered[0] == "assests" and lowered[1] in ("docs", "webpage"):
            return self.file_answer(store.named_file(lowered[1], segments[2]), segments[2])
        if len(segments) == 3 and lowered[:2] == ["assests", "group"]:
            return self.file_answer(store.group_file(segments[2]), segments[2])
        if len(segments) == 2 and lowered[0] == "download":
            return self.file_answer(store.manual(segments[1]), segments[1])
        if lowered == ["login", "foot"]:
            return self.file_answer(store.foot_page())
        return NOT_FOUND

    def route(self):
        url = urlsplit(self.path)
        segments = [unquote(s) for s in url.path.split("/") if s]
        try:
            params = self.params(url.query)
            with self.store.lock:
                response = self.answer(self.store, segments, params)
        except Exception:
            log(traceback.format_exc().rstrip())
            response = self.json_answer({"Status": "0", "Msg": "Server error"}, 500)
        self.send(*response)


NOT_FOUND = Handler.json_answer({"Status": "0", "Msg": "Not found"}, 404)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True

    def __init__(self, address, context):
        super().__init__(address, Handler)
        self.socket = context.wrap_socket(self.socket, server_side=True, do_handshake_on_connect=False)

    def finish_request(self, request, client_address):
        # The TLS handshake runs in the request's thread, so a slow or plain-TCP client (a port probe)
        # never holds up the others.
        request.settimeout(30)
        try:
            request.do_handshake()
        except (ssl.SSLError, OSError) as error:
            log("%s TLS handshake failed: %s" % (client_address[0], error))
            return
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        error = sys.exc_info()[1]
        if isinstance(error, (ConnectionError, ssl.SSLError, TimeoutError)):
            return
        log("%s error: %s" % (client_address[0], traceback.format_exc().rstrip()))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Stand-in backend of the app (TLS).")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=443)
    parser.add_argument("--cert", required=True, help="PEM with the certificate (and the key unless --key)")
    parser.add_argument("--key", help="PEM with the private key")
    parser.add_argument("--data", default=os.path.join(here, "data.json"))
    args = parser.parse_args()

    with open(args.data, encoding="utf-8") as f:
        Handler.store = Store(json.load(f))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(args.cert, args.key)
    server = Server((args.host, args.port), context)
    log("Stand-in backend listening on https://%s:%d (data %s)" % (args.host, args.port, args.data))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
