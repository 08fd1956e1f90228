#!/usr/bin/env python3
"""Works out which files compile together and writes pom.xml's <excludes> and <testExcludes>.

Starting from every .java of src/main/java and stubs/ (A.2.java aside), javac compiles the set with
no source path; the files with errors leave it, and again, until the rest compiles. Then each test
of src/test/java that compiles against that set stays. Excludes are written by folder where a whole
folder is out ('$' becomes '?', which Maven's patterns need).

Usage (from the repository's root): python3 build/compile-set.py BUILD
"""
import os, re, shutil, subprocess, sys

build = os.path.abspath(sys.argv[1])
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
# a fresh folder: classes compiled by an earlier build on the class path would stand in for files left out
shutil.rmtree(build, ignore_errors=True)
subprocess.run(["mvn", "-B", "-q", "generate-sources", "-DbuildDir=" + build], check=True, stdout=subprocess.DEVNULL)
cpf = os.path.join(build, "classpath.txt")
if not os.path.exists(cpf):
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-DbuildDir=" + build,
                    "-Dmdep.outputFile=" + cpf], check=True, stdout=subprocess.DEVNULL)
cp = build + "/classes:" + open(cpf).read().strip()


def files(top):
    return [os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs
            if f.endswith(".java") and not f.endswith(".2.java")]


def javac(sources, classpath, out):
    listing = out + ".txt"
    with open(listing, "w") as f:
        f.write("\n".join(sorted(sources)))
    subprocess.run(["rm", "-rf", out])
    os.makedirs(out)
    r = subprocess.run(["javac", "-J-Xmx6g", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "500000",
                        "-implicit:none", "-cp", classpath, "-d", out, "@" + listing], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error", r.stderr + r.stdout, re.M))
    if r.returncode != 0 and not bad:
        sys.exit("javac failed without naming a file:\n" + (r.stderr + r.stdout)[-3000:])
    return bad


generated = files(build + "/generated-sources")
main = set(files("src/main/java")) | set(files("stubs"))
while True:
    bad = javac(main | set(generated), cp, build + "/set-classes") & main
    print("compiling together:", len(main), "with errors:", len(bad), flush=True)
    if not bad:
        break
    main -= bad
tests = set(files("src/test/java"))
while tests:
    bad = javac(tests, build + "/set-classes:" + cp, build + "/set-test-classes") & tests
    if not bad:
        break
    tests -= bad

# excludes, by folder where a whole folder is out
ok = set(f[len("src/main/java/"):] for f in main if f.startswith("src/main/java/"))
out = []


def listing(rel):
    d = os.path.join("src/main/java", rel)
    names = sorted(os.listdir(d))
    return ([os.path.join(rel, n) for n in names if n.endswith(".java") and not n.endswith(".2.java")],
            [os.path.join(rel, n) for n in names if os.path.isdir(os.path.join(d, n))])


def every(rel):
    fs, subs = listing(rel)
    return fs + [f for s in subs for f in every(s)]


def emit(rel):
    fs, subs = listing(rel)
    everything = every(rel)
    if not everything:
        return
    shared = os.path.isdir(os.path.join("stubs", rel))  # a pattern applies to stubs/ too
    if rel and not shared and not any(f in ok for f in everything):
        out.append(rel + "/**")
        return
    bad = [f for f in fs if f not in ok]
    if rel and bad and len(bad) == len(fs) and not shared:
        out.append(rel + "/*.java")
    else:
        out.extend(bad)
    for s in subs:
        emit(s)


emit("")
out += sorted(f[len("stubs/"):] for f in files("stubs") if f not in main)
test_out = sorted(f[len("src/test/java/"):] for f in files("src/test/java") if f not in tests)
pom = open("pom.xml").read()
a = pom.index("\n", pom.index('<!-- what does not compile yet')) + 1
b = pom.index("          </excludes>", a)
pom = pom[:a] + "            <exclude>**/*.2.java</exclude>\n" + "".join(
    "            <exclude>%s</exclude>\n" % o.replace("$", "?") for o in out) + pom[b:]
a = pom.index("<testExcludes>") + len("<testExcludes>\n")
b = pom.index("          </testExcludes>", a)
pom = pom[:a] + "".join("            <testExclude>%s</testExclude>\n" % o.replace("$", "?") for o in test_out) + pom[b:]
open("pom.xml", "w").write(pom)
print("in the build:", len(main), "files;", len(tests), "tests; left out:", len(out), "patterns,", len(test_out), "tests")
