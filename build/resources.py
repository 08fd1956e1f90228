#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

1. Unpacks the AARs that Maven copied to BUILD/aars and BUILD/test-aars, and puts their
   classes (classes.jar and libs/*.jar) into BUILD/classes
   (Robolectric's own into BUILD/test-classes), so that javac and Robolectric see them.
2. Runs Debian's aapt over src/main/res and the AARs' res/: R.java for com.xiaomi.router and for
   every AAR package and every other package whose R the code imports (BUILD/generated-sources/r),
   and the resource APK (BUILD/resources.ap_).
3. Writes com/android/tools/test_config.properties, which points Robolectric at that APK.

Usage: resources.py BUILD FRAMEWORK_RES_APK
"""
import glob, os, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

build, framework = os.path.abspath(sys.argv[1]), sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
main = os.path.join(root, "src", "main")
classes = os.path.join(build, "classes")
# the library's ButterKnife is replaced by stubs/butterknife/ButterKnife.java (all three generations)
SKIP = ("butterknife/ButterKnife.class", "butterknife/ButterKnife$")
# packages whose R the code imports besides the app's own and the AARs'
EXTRA = ["butterknife", "cn.sybedor.android", "com.baidu.mobileguardian", "com.norlatix.ucashier",
         "com.xiaomi.smarthome", "com.xiaomi.account.passportsdk.account_sso", "com.xiaomi.yp_ui",
         "com.xiaomi.youpin.youpin_common", "com.xiaomi.smarthome.miio.camera", "com.xiaomi.smarthome.miio.camera.match",
         "com.xiaomi.smarthome.milink"]


def unpacked(folder):
    """Unpacks each AAR that Maven copied into folder, one folder each; returns those folders."""
    out = []
    for aar in sorted(glob.glob(os.path.join(folder, "*.aar"))):
        where = aar[:-4]
        if not os.path.isdir(where):
            with zipfile.ZipFile(aar) as z:
                z.extractall(where)
        out.append(where)
    return out


def extract(aar, into):
    stamp = os.path.join(aar, ".extracted")
    if os.path.exists(stamp):
        return
    for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if name.endswith(".class") and not name.startswith(SKIP) and not name.startswith("META-INF/"):
                    z.extract(name, into)
    open(stamp, "w").close()


for aar in unpacked(os.path.join(build, "test-aars")):
    extract(aar, os.path.join(build, "test-classes"))
res_dirs, packages = [os.path.join(main, "res")], []
for aar in unpacked(os.path.join(build, "aars")):
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.exists(manifest):
        packages.append(ET.parse(manifest).getroot().get("package"))
    if os.path.isdir(os.path.join(aar, "res")):
        res_dirs.append(os.path.join(aar, "res"))
    extract(aar, classes)

gen = os.path.join(build, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
apk = os.path.join(build, "resources.ap_")
extra = sorted(set(p for p in packages + EXTRA if p and p != "com.xiaomi.router"))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(main, "AndroidManifest.xml"), "-I", framework, "-J", gen, "-F", apk,
       "--extra-packages", ":".join(extra)]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(os.path.join(main, "assets")):
    cmd += ["-A", os.path.join(main, "assets")]
subprocess.run(cmd, check=True)

config = os.path.join(classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_custom_package=com.xiaomi.router\n")
