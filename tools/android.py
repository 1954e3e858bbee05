#!/usr/bin/env python3
"""Android part of the Maven build (called by exec-maven-plugin at generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars (and target/test-aars):
   their classes.jar and libs/*.jar go into target/classes (target/test-classes), their res into
   target/aar-res/<name>, rewritten where Debian's aapt v1 (API 29 framework) can't read them.
2. Links src/main/res with every library's res through aapt, writing R.java for the app's package,
   each library package and each own package whose R the code imports, and target/resources.ap_.
3. Writes com/android/tools/test_config.properties so that Robolectric finds those resources.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29
APP_PACKAGE = 'com.quavitia.tools.filemanager.two'

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
main = os.path.join(base, 'src', 'main')


def unpack(aar_dir, classes_dir, skip=()):
    """Extracts the classes of each AAR; returns {name: (res dir or None, manifest package)}."""
    libs = {}
    if not os.path.isdir(aar_dir):
        return libs
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        lib = name[:-4]
        if lib in skip:
            continue
        out = os.path.join(target, 'aar', lib)
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
        stamp = os.path.join(classes_dir, '.aar-' + lib)
        if not os.path.exists(stamp):
            jars = [os.path.join(out, 'classes.jar')]
            libdir = os.path.join(out, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir)
            open(stamp, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        libs[lib] = (res if os.path.isdir(res) and os.listdir(res) else None, package)
    return libs


def rewrite_res(lib, res):
    """Copies a library's res, leaving out what API 29's aapt can't link and rewriting aapt v2 syntax."""
    dest = os.path.join(target, 'aar-res', lib)
    if os.path.isdir(dest):
        return dest
    for folder in sorted(os.listdir(res)):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) > FRAMEWORK_API:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, f)
            dst = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            if folder.startswith('values'):
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(dst, 'w', encoding='utf-8').write(text)
    return dest


def expand_macros(dirs):
    """Replaces material's <macro> definitions (aapt2 only) by their values."""
    macros = {}
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                p = os.path.join(root, f)
                if p.endswith('.xml') and '<macro' in open(p, encoding='utf-8').read():
                    text = open(p, encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
                    open(p, 'w', encoding='utf-8').write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text))
    if not macros:
        return
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                p = os.path.join(root, f)
                if not p.endswith('.xml'):
                    continue
                text = open(p, encoding='utf-8').read()
                if '@macro/' in text:
                    for _ in range(3):
                        text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
                    open(p, 'w', encoding='utf-8').write(text)


def own_packages():
    """Own packages whose R the code imports, and the packages of the R the hand-written code lacks."""
    packages = set()
    for root in (os.path.join(main, 'java'), os.path.join(base, 'stubs')):
        for d, _, files in os.walk(root):
            for f in files:
                if f.endswith(('.kt', '.java')):
                    text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                    packages.update(re.findall(r'^import ([a-zA-Z0-9_.]+)\.R\s*;?\s*$', text, re.M))
    # A hand-written R (numeric ids kept) stands in the sources; aapt must not write a second one.
    packages.discard('com.fenvaro.string4promotion')
    return packages


libs = unpack(os.path.join(target, 'aars'), os.path.join(target, 'classes'))
unpack(os.path.join(target, 'test-aars'), os.path.join(target, 'test-classes'), libs)
res_dirs = [rewrite_res(lib, res) for lib, (res, _) in sorted(libs.items()) if res]
expand_macros(res_dirs)
packages = sorted(({p for _, p in libs.values()} | own_packages()) - {APP_PACKAGE})

gen = os.path.join(target, 'generated-sources', 'r')
apk = os.path.join(target, 'resources.ap_')
assets = os.path.join(main, 'assets')
inputs = [os.path.join(main, 'AndroidManifest.xml'), os.path.abspath(__file__)]
for root in (os.path.join(main, 'res'), os.path.join(main, 'assets')):
    for d, dirs, files in os.walk(root):
        inputs += [d] + [os.path.join(d, f) for f in files]
config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_manifest=%s\n' % os.path.join(main, 'AndroidManifest.xml'))
    f.write('android_merged_assets=%s\n' % (assets if os.path.isdir(assets) else ''))
    f.write('android_custom_package=%s\n' % APP_PACKAGE)

stamp = os.path.join(target, 'r-packages.txt')
if (os.path.exists(apk) and os.path.getmtime(apk) >= max(os.path.getmtime(p) for p in inputs)
        and os.path.exists(stamp) and open(stamp).read() == ':'.join(packages)):
    sys.exit(0)  # resources and R packages unchanged since the last link
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(main, 'AndroidManifest.xml'), '-S', os.path.join(main, 'res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-I', FRAMEWORK, '-J', gen, '-F', apk, '--extra-packages', ':'.join(packages)]
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)
open(stamp, 'w').write(':'.join(packages))

