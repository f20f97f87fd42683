#!/usr/bin/env python3
"""Declares in src/main/AndroidManifest.xml every concrete Activity that the build compiled
(target/classes), between the two marker comments. Activities declared elsewhere in the manifest
(launchers, intent filters) are left as they are. Run after `mvn compile`."""
import os, re, struct, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
BEGIN, END = "<!-- activities (scripts/manifest.py) -->", "<!-- end of activities -->"
PACKAGE = "com.brameria.intelligentCommunity"


def read_class(path):
    """(access flags, this name, super name) of a class file."""
    d = open(path, "rb").read()
    n, pos, pool = struct.unpack(">H", d[8:10])[0], 10, {}
    i = 1
    while i < n:
        tag = d[pos]
        if tag == 1:
            ln = struct.unpack(">H", d[pos + 1:pos + 3])[0]
            pool[i] = ("utf8", d[pos + 3:pos + 3 + ln].decode("utf-8", "replace"))
            pos += 3 + ln
        elif tag == 7:
            pool[i] = ("class", struct.unpack(">H", d[pos + 1:pos + 3])[0])
            pos += 3
        elif tag in (8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        else:
            raise ValueError("constant tag %d in %s" % (tag, path))
        i += 1
    access, this, sup = struct.unpack(">HHH", d[pos:pos + 6])
    name = lambda k: pool[pool[k][1]][1] if k else None
    return access, name(this), name(sup)


def main():
    supers, abstract = {}, set()
    for base in (os.path.join(T, "classes"),):
        for dirpath, _, files in os.walk(base):
            for f in files:
                if f.endswith(".class"):
                    access, this, sup = read_class(os.path.join(dirpath, f))
                    supers[this] = sup
                    if access & 0x0400:
                        abstract.add(this)

    def is_activity(c):
        while c:
            if c == "android/app/Activity":
                return True
            c = supers.get(c)
        return False
    acts = sorted(c.replace("/", ".") for c in supers
                  if c.startswith(PACKAGE.replace(".", "/") + "/") and "$" not in c and c not in abstract and is_activity(c))
    text = open(MANIFEST).read()
    a, b = text.index(BEGIN), text.index(END)
    outside = text[:a] + text[b:]
    lines = ['        <activity android:name="%s" />' % c for c in acts if '"%s"' % c not in outside and '"%s"' % c[len(PACKAGE):] not in outside]
    text = text[:a + len(BEGIN)] + "\n" + "\n".join(lines) + ("\n" if lines else "") + "        " + text[b:]
    open(MANIFEST, "w").write(text)
    print("%d activities declared" % len(lines))


main()
