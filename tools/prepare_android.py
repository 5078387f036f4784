#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build.

1. Extracts classes.jar (and libs/*.jar) of each AAR that Maven copied to target/aars/{main,test}
   into target/classes or target/test-classes.
2. Runs Debian's aapt once over src/main/res and every AAR's res, writing the app's R class, the
   packaged resources (target/resources.ap_) and the merged symbol list.
3. Writes an R class for each library package from its own R.txt, with the merged ids.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def extract_classes(aar, out_dir, work):
    os.makedirs(out_dir, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        jars = [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for jar in jars:
            tmp = os.path.join(work, "jar.tmp")
            with open(tmp, "wb") as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as cj:
                for entry in cj.namelist():
                    if entry.endswith("/") or entry.startswith("META-INF/"):
                        continue
                    target = os.path.join(out_dir, entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(cj.read(entry))
            os.remove(tmp)


def unpack_aar(aar, dest):
    """Unpacks res/, R.txt and AndroidManifest.xml of an AAR; returns (package, res dir or None, R.txt or None)."""
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                if n.endswith("/"):
                    continue
                target = os.path.join(dest, n)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, "wb") as f:
                    f.write(z.read(n))
    package = None
    manifest = os.path.join(dest, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m:
            package = m.group(1)
    res = os.path.join(dest, "res")
    rtxt = os.path.join(dest, "R.txt")
    has_res = os.path.isdir(res) and any(files for _, _, files in os.walk(res))
    return package, (res if has_res else None), (rtxt if os.path.exists(rtxt) else None)


def read_symbols(path):
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                kind, rtype, name, value = parts
                symbols[(rtype, name)] = (kind, value)
    return symbols


def write_r(package, entries, gen_dir):
    by_type = {}
    for (rtype, name), (kind, value) in entries:
        by_type.setdefault(rtype, []).append((name, kind, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, kind, value in by_type[rtype]:
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(gen_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    basedir, target = sys.argv[1], sys.argv[2]
    work = os.path.join(target, "android")
    gen_dir = os.path.join(target, "generated-sources", "r")
    if os.path.isdir(gen_dir):
        shutil.rmtree(gen_dir)
    os.makedirs(work, exist_ok=True)
    os.makedirs(gen_dir, exist_ok=True)

    libraries = []
    main_aars = set()
    for scope, out_dir in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aars", scope)
        if not os.path.isdir(folder):
            continue
        for name in sorted(os.listdir(folder)):
            # The test folder holds every AAR of the test class path: only the test-only ones are new.
            if not name.endswith(".aar") or name in main_aars:
                continue
            if scope == "main":
                main_aars.add(name)
            aar = os.path.join(folder, name)
            extract_classes(aar, os.path.join(target, out_dir), work)
            if scope == "main":
                libraries.append(unpack_aar(aar, os.path.join(work, "aar", name[:-4])))

    symbols_dir = os.path.join(work, "symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(basedir, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK,
           "-S", os.path.join(basedir, "src", "main", "res")]
    for _, res, _ in libraries:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(basedir, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen_dir, "-F", os.path.join(target, "resources.ap_"),
            "--output-text-symbols", symbols_dir]
    subprocess.run(cmd, check=True)

    merged = read_symbols(os.path.join(symbols_dir, "R.txt"))
    done = {"aris.hacker.launcher"}
    for package, _, rtxt in libraries:
        if not package or not rtxt or package in done:
            continue
        done.add(package)
        entries = []
        for key in read_symbols(rtxt):
            if key in merged:
                entries.append((key, merged[key]))
        write_r(package, entries, gen_dir)


if __name__ == "__main__":
    main()
