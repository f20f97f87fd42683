#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
class path (target/aar-classes, copied into target/classes) and runs Debian's aapt once over the app's res/ and every AAR's res/.
Writes the R classes to target/generated-sources/r and the packaged resources to target/resources.ap_.
Debian's aapt is older than these AARs, so three rewrites of the copied res/ make it accept them."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
AARS, OUT, CLASSES, GEN = (os.path.join(T, d) for d in ("aars", "aar", "aar-classes", "generated-sources/r"))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar):
    dest = os.path.join(OUT, os.path.basename(aar)[:-4])
    stamp = os.path.join(dest, ".done")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith(".class") and not n.startswith("META-INF"):
                        z.extract(n, CLASSES)
    res = os.path.join(dest, "res")
    if os.path.isdir(res):
        rewrite(res, os.path.join(dest, "R.txt"))
    open(stamp, "w").close()
    return dest


def rewrite(res, rtxt):
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        s = open(f, encoding="utf-8").read()
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)

        def styleable(m):
            seen = set()

            def attr(a):
                name = a.group(1)
                if name in seen and a.group(0).endswith("/>"):
                    return ""
                seen.add(name)
                return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)
            return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*>', attr, m.group(0))
        s = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, s, flags=re.S)
        open(f, "w", encoding="utf-8").write(s)
    if os.path.exists(rtxt):
        ids = sorted({l.split()[2] for l in open(rtxt) if l.startswith("int id ")})
        if ids:
            os.makedirs(os.path.join(res, "values"), exist_ok=True)
            with open(os.path.join(res, "values", "aar_ids.xml"), "w") as f:
                f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in ids) + "</resources>\n")


def main():
    os.makedirs(CLASSES, exist_ok=True)
    dirs = [unpack(a) for a in sorted(glob.glob(os.path.join(AARS, "*.aar")))]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    packages = []
    for d in dirs:
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd += ["-I", FRAMEWORK, "-J", GEN, "--extra-packages", ":".join(packages), "-F", os.path.join(T, "resources.ap_")]
    rc = subprocess.call(cmd)
    shutil.copytree(CLASSES, os.path.join(T, "classes"), dirs_exist_ok=True)
    sys.exit(rc)


main()
