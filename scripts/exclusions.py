#!/usr/bin/env python3
"""Keeps the pom's list of files that do not compile yet.

  scripts/exclusions.py            recompute the list: compile everything, leave out the files with
                                   errors, repeat until the rest compiles; write the list into pom.xml
  scripts/exclusions.py --try F..  compile the built set plus the files F (paths or class names) into
                                   a private folder and print the errors; pom.xml is not changed
Needs `mvn generate-sources` once (target/aars); it runs aapt again itself."""
import fcntl, glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SRC = "src/main/java/"
BEGIN, END = "<excludes>", "</excludes>"


def classpath():
    if not os.path.exists("target/cp.txt"):
        subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt",
                        "-Dmdep.includeScope=test"], check=True, stdout=subprocess.DEVNULL)
    jars = [j for j in open("target/cp.txt").read().strip().split(":") if not j.endswith(".aar")]
    return ":".join(jars + ["target/aar-classes"])


def pom_excludes():
    pom = open("pom.xml").read()
    block = pom[pom.index(BEGIN):pom.index(END)]
    return [SRC + e for e in re.findall(r"<exclude>([^<]+)</exclude>", block)]


def write_excludes(files):
    pom = open("pom.xml").read()
    a, b = pom.index(BEGIN) + len(BEGIN), pom.index(END)
    body = "".join("\n            <exclude>%s</exclude>" % f[len(SRC):] for f in sorted(files))
    open("pom.xml", "w").write(pom[:a] + body + "\n          " + pom[b:])


def all_sources():
    return sorted(glob.glob(SRC + "**/*.java", recursive=True))


def extra_sources():
    return sorted(glob.glob("stubs/src/**/*.java", recursive=True) +
                  glob.glob("target/generated-sources/r/**/*.java", recursive=True))


def compile(files, out):
    argfile = os.path.join(out, "files.txt")
    open(argfile, "w").write("\n".join(files + extra_sources()))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-Xmaxerrs", "100000",
                        "-XDshould-stop.ifError=FLOW", "-d", os.path.join(out, "classes"), "-cp", classpath(),
                        "@" + argfile], capture_output=True, text=True)
    errs = {}
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stdout + r.stderr, re.M):
        errs.setdefault(os.path.relpath(m.group(1)), []).append(m.group(2) + ": " + m.group(3))
    if r.returncode and not errs:
        sys.exit("javac failed:\n" + r.stdout + r.stderr)
    return errs, r.stdout + r.stderr


def to_path(x):
    if x.endswith(".java"):
        return os.path.relpath(x)
    return SRC + x.replace(".", "/") + ".java"


def main():
    os.makedirs("target", exist_ok=True)
    lock = open("target/.exclusions.lock", "w")
    fcntl.flock(lock, fcntl.LOCK_EX)  # one run at a time: they share target/
    subprocess.run([sys.executable, "scripts/resources.py"], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    out = tempfile.mkdtemp(prefix="excl")
    if len(sys.argv) > 1 and sys.argv[1] == "--try":
        wanted = {to_path(x) for x in sys.argv[2:]}
        files = [f for f in all_sources() if f not in set(pom_excludes()) or f in wanted]
        errs, text = compile(files, out)
        print(text if errs else "compiles")
        sys.exit(1 if errs else 0)
    excluded = set()
    while True:
        files = [f for f in all_sources() if f not in excluded]
        errs, text = compile(files, out)
        bad = {f for f in errs if f.startswith(SRC)}
        other = {f for f in errs if not f.startswith(SRC)}
        print("%d files, %d with errors" % (len(files), len(bad)), file=sys.stderr)
        if other:
            print(text, file=sys.stderr)
            sys.exit("errors outside src/main/java: " + ", ".join(sorted(other)))
        if not bad:
            break
        excluded |= bad
    write_excludes(excluded)
    print("%d of %d files build, %d excluded" % (len(all_sources()) - len(excluded), len(all_sources()), len(excluded)))


main()
