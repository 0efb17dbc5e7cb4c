#!/usr/bin/env python3
"""The Android half of the Maven build, run in generate-sources (see pom.xml).

1. Puts the classes (and Kotlin module files) of each AAR's classes.jar and libs/*.jar into target/classes.
2. Links the resources with Debian's aapt2: each AAR's res, then src/main/res, against
   framework-res (API 29) and the shim in build/android-shim (the API 35 ids it lacks), with the
   ids of src/main/java/com/welmedex/ecomapp/R.java kept through --stable-ids. Output: the app's
   R in target/generated-sources/r, one R per AAR package holding that AAR's ids, and
   target/resources.apk (with src/main/assets) for Robolectric. The manifest linked (and given to
   Robolectric) is target/AndroidManifest.xml: src/main's, with what the AARs' manifests add.
3. Copies src/main/java into target/generated-sources/app, leaving out R.java (the list of
   stable ids) and the files named in build/not-built.txt, and the stand-ins stubs/*/src into
   target/generated-sources/stubs.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
# Two programs share src/main/java: the phone app (this folder) and the Wear app (`build/android.py wear`, run by
# wear/pom.xml), which builds the package com.welmedex.ecomapp.wear with its own manifest, resources and stand-ins.
WEAR = len(sys.argv) > 1 and sys.argv[1] == "wear"
WEAR_SOURCES = "src/main/java/com/welmedex/ecomapp/wear/"
MODULE = os.path.join(ROOT, "wear") if WEAR else ROOT
T = os.path.join(MODULE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.welmedex.ecomapp"
R_JAVA = "src/main/java/com/welmedex/ecomapp/R.java"
# apklib sources left out: ViewPagerIndicator's IcsLinearLayout narrows a method that API 29 made protected, and its
# two users go with it (the code uses CirclePageIndicator only).
APKLIB_SKIP = ("IcsLinearLayout.java", "TabPageIndicator.java", "IconPageIndicator.java")
# AARs (by file name prefix) whose resources are not linked (they break the link): only their classes, and an R
# holding those of their names that the other libraries link.
CLASSES_ONLY = ("com.android.support.", "android.arch.", "com.google.android.libraries.places.")


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def unpack_aars():
    """Returns (name, package, res dir or None, R.txt path or None) for each AAR or apklib (an apklib holds sources:
    they are compiled with the stand-ins)."""
    aars = []
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for f in sorted(os.listdir(os.path.join(T, "aars"))):
        if not f.endswith((".aar", ".apklib")):
            continue
        name = f.rsplit(".", 1)[0]
        out = fresh(os.path.join(T, "aar", name))
        with zipfile.ZipFile(os.path.join(T, "aars", f)) as z:
            z.extractall(out)
        libs = os.path.join(out, "libs") if f.endswith(".aar") else ""  # an apklib's libs/ are its own build's copies
        for jar in ["classes.jar"] + ["libs/" + j for j in (sorted(os.listdir(libs)) if os.path.isdir(libs) else [])]:
            if os.path.exists(os.path.join(out, jar)):
                with zipfile.ZipFile(os.path.join(out, jar)) as z:
                    for m in z.namelist():
                        if (m.endswith(".class") and not m.startswith("META-INF/")
                                or m.endswith(".kotlin_module") and not name.startswith(CLASSES_ONLY)):  # top-level names
                            z.extract(m, classes)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        res = res if os.path.isdir(res) and os.listdir(res) and (WEAR or not name.startswith(CLASSES_ONLY)) else None
        rtxt = os.path.join(out, "R.txt")
        aars.append((name, package, res, rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None))
    return aars


def inline_macros(res):
    """aapt2 2.19 has no <macro>: replace each @macro/name by its value."""
    macros = {}
    for d in os.listdir(res):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                text = open(p, encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2)
                if "<macro" in text:
                    open(p, "w", encoding="utf-8").write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text))
    if not macros:
        return
    for dirpath, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                p = os.path.join(dirpath, f)
                text = open(p, encoding="utf-8").read()
                if "@macro/" in text:
                    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
                    open(p, "w", encoding="utf-8").write(text)


def style_names(res):
    """The app's style names by their Java name: R.style.Theme_Contacts is style Theme.Contacts."""
    names = {}
    for dirpath, _, files in os.walk(res):
        if os.path.basename(dirpath).startswith("values"):
            for f in files:
                for m in re.finditer(r'<style\s+name="([^"]+)"', open(os.path.join(dirpath, f), encoding="utf-8").read()):
                    names[m.group(1).replace(".", "_")] = m.group(1)
    return names


def stable_ids(path, res):
    """R.java's ids as aapt2 --stable-ids lines."""
    styles = style_names(res)
    lines, kind = [], None
    for line in open(os.path.join(ROOT, R_JAVA), encoding="utf-8"):
        m = re.search(r"(?:static final|final static) class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            value = int(m.group(2), 0)
            name = m.group(1)
            if kind == "style":
                name = styles.get(name, name)
            lines.append(f"{APP_PACKAGE}:{kind}/{name} = 0x{value:08x}")
    open(path, "w").write("\n".join(lines) + "\n")


def library_r(aars, symbols, out):
    """One small R per AAR package, holding the AAR's own names with the linked values."""
    linked = {}
    for line in open(symbols):
        parts = line.split(" ", 3)
        linked[(parts[1], parts[2])] = line.rstrip("\n")
    wanted = {}
    for _, package, _, rtxt in aars:
        if rtxt is None or package == APP_PACKAGE:
            continue
        keys = wanted.setdefault(package, [])
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in linked:
                keys.append((parts[1], parts[2]))
    for package, keys in wanted.items():
        classes = {}
        for kind, name in dict.fromkeys(keys):
            jtype, _, _, value = linked[(kind, name)].split(" ", 3)
            classes.setdefault(kind, []).append(
                f"    public static {jtype} {name} = {'new int[]' if jtype == 'int[]' else ''}{value};")
        body = "".join(f"  public static final class {k} {{\n" + "\n".join(v) + "\n  }\n" for k, v in classes.items())
        d = os.path.join(out, *package.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def merge_manifest(aars, out):
    """The module's manifest with what the linked AARs' manifests add to <application> (meta-data, activities,
    services, receivers, providers; a component named twice gets the meta-data of both), as an Android build's
    manifest merger does: Play services check its version meta-data, Firebase finds its components there. Its
    versionName is the pom's version."""
    android = "{http://schemas.android.com/apk/res/android}"
    ET.register_namespace("android", android[1:-1])
    tree = ET.parse(os.path.join(MODULE, "src", "main", "AndroidManifest.xml"))
    pom = ET.parse(os.path.join(MODULE, "pom.xml"))
    tree.getroot().set(android + "versionName", pom.findtext("{http://maven.apache.org/POM/4.0.0}version"))
    app = tree.getroot().find("application")
    present = {e.get(android + "name"): e for e in app}
    for name, _, res, _ in aars:
        if not WEAR and name.startswith(CLASSES_ONLY):
            continue
        text = open(os.path.join(T, "aar", name, "AndroidManifest.xml"), encoding="utf-8").read()
        text = re.sub(r'\s+(xmlns:)?tools(:\w+)?="[^"]*"', "", text).replace("${applicationId}", APP_PACKAGE)
        for e in ET.fromstring(text).iterfind("application/*"):
            key = e.get(android + "name")
            if key not in present:
                present[key] = e
                app.append(e)
            elif e.tag != "meta-data":
                present[key].extend(e.findall("meta-data"))
    tree.write(out, encoding="utf-8", xml_declaration=True)


def copy_sources():
    out = fresh(os.path.join(T, "generated-sources", "app"))
    left_out = {R_JAVA}
    for line in open(os.path.join(ROOT, "build", "not-built.txt"), encoding="utf-8"):
        line = line.strip()
        if line and not line.startswith("#"):
            left_out.add(line)
    src = os.path.join(ROOT, "src", "main", "java")
    for dirpath, _, files in os.walk(src):
        for f in files:
            p = os.path.join(dirpath, f)
            rel = os.path.relpath(p, ROOT)
            if rel not in left_out and rel.startswith(WEAR_SOURCES) == WEAR and (f.endswith(".java") or f.endswith(".kt")):
                dest = os.path.join(out, os.path.relpath(p, src))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(p, dest)


def copy_stubs():
    out = fresh(os.path.join(T, "generated-sources", "stubs"))
    stubs = os.path.join(ROOT, "stubs")
    for lib in sorted(os.listdir(stubs)) if os.path.isdir(stubs) else []:
        if (lib in ("wear-widgets",)) == WEAR and lib not in ("backend", "chat-server") and os.path.isdir(os.path.join(stubs, lib, "src")):  # the servers are built with the tests
            shutil.copytree(os.path.join(stubs, lib, "src"), out, dirs_exist_ok=True)
    for name in os.listdir(os.path.join(T, "aar")):
        if os.path.isdir(os.path.join(T, "aar", name, "src")):
            shutil.copytree(os.path.join(T, "aar", name, "src"), out, dirs_exist_ok=True, ignore=shutil.ignore_patterns(*APKLIB_SKIP))


def main():
    aars = unpack_aars()
    work = fresh(os.path.join(T, "aapt2"))
    run("aapt2", "compile", "--dir", os.path.join(ROOT, "build", "android-shim", "res"), "-o", os.path.join(work, "shim.zip"))
    shim = os.path.join(work, "android-shim.apk")
    run("aapt2", "link", "--manifest", os.path.join(ROOT, "build", "android-shim", "AndroidManifest.xml"),
        "-o", shim, os.path.join(work, "shim.zip"))
    manifest = os.path.join(T, "AndroidManifest.xml")
    merge_manifest(aars, manifest)
    link = ["aapt2", "link", "--manifest", manifest,
            "-I", FRAMEWORK, "-I", shim, "--auto-add-overlay", "--no-version-vectors"]
    for name, package, res, rtxt in list(aars):
        if res:
            inline_macros(res)
            flat = os.path.join(work, name + ".zip")
            run("aapt2", "compile", "--dir", res, "-o", flat)
            link += ["-R", flat]
            if rtxt is None and os.path.isdir(os.path.join(T, "aar", name, "src")):  # an apklib: its names
                rtxt = os.path.join(T, "aar", name, "R.txt")
                run("aapt2", "link", "--manifest", os.path.join(T, "aar", name, "AndroidManifest.xml"), "-I", FRAMEWORK,
                    flat, "--output-text-symbols", rtxt, "-o", os.path.join(work, name + ".apk"))
                aars[aars.index((name, package, res, None))] = (name, package, res, rtxt)
    app_res = os.path.join(MODULE, "src", "main", "res")
    if os.path.isdir(app_res):
        run("aapt2", "compile", "--dir", app_res, "-o", os.path.join(work, "app.zip"))
        link += ["-R", os.path.join(work, "app.zip")]
    assets = os.path.join(MODULE, "src", "main", "assets")
    if os.path.isdir(assets):
        link += ["-A", assets]
    ids = os.path.join(work, "stable-ids.txt")
    stable_ids(ids, app_res)
    r_out = fresh(os.path.join(T, "generated-sources", "r"))
    symbols = os.path.join(work, "R.txt")
    apk = os.path.join(T, "resources.apk")
    run(*link, "--stable-ids", ids, "--java", r_out, "--output-text-symbols", symbols, "-o", apk)
    manifest_java = os.path.join(r_out, *APP_PACKAGE.split("."), "Manifest.java")
    if not WEAR:
        os.remove(manifest_java)  # the project holds its own
    library_r(aars, symbols, r_out)
    copy_sources()
    copy_stubs()
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, "test_config.properties"), "w").write(
        f"android_merged_manifest={manifest}\n"
        f"android_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
