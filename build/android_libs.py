#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (Maven itself knows nothing of Android libraries).

1. Each .aar that maven-dependency-plugin copied to target/android-libs: unpack it, put its classes.jar (and libs/*.jar)
   into target/classes, and keep its res/ and manifest package for aapt.
2. Each .apklib (source library): its src/ goes to target/generated-sources/apklib, its res/ to aapt.
3. Debian's aapt makes R for the app, com.lansavio.frameworkui and every library package, and the resource
   package target/resources.ap_ that Robolectric loads through com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
OWN_PACKAGES = ['com.lansavio.frameworkui']


def manifest_package(path):
    with open(path, encoding='utf-8') as f:
        m = re.search(r'package\s*=\s*"([^"]+)"', f.read())
    return m.group(1) if m else None


def extract_jar(data, classes):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith('.class') and not name.startswith('META-INF/'):
                jar.extract(name, classes)


def main(base):
    target = os.path.join(base, 'target')
    libs = os.path.join(target, 'android-libs')
    unpacked = os.path.join(target, 'android-libs-unpacked')
    classes = os.path.join(target, 'classes')
    apklib_src = os.path.join(target, 'generated-sources', 'apklib')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    for d in (unpacked, apklib_src, r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    os.makedirs(classes, exist_ok=True)

    res_dirs, packages = [], list(OWN_PACKAGES)
    for name in sorted(os.listdir(libs)) if os.path.isdir(libs) else []:
        out = os.path.join(unpacked, name)
        with zipfile.ZipFile(os.path.join(libs, name)) as z:
            z.extractall(out)
        if name.endswith('.aar'):
            jars = [os.path.join(out, 'classes.jar')]
            libdir = os.path.join(out, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith('.jar')]
            for jar in jars:
                if os.path.isfile(jar):
                    extract_jar(jar, classes)
        elif name.endswith('.apklib'):
            shutil.copytree(os.path.join(out, 'src'), apklib_src, dirs_exist_ok=True)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        pkg = manifest_package(manifest) if os.path.isfile(manifest) else None
        if pkg and pkg not in packages:
            packages.append(pkg)

    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    ap = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', r_dir, '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(packages), '-I', FRAMEWORK_RES, '-F', ap]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.lansavio.bledevicepay\n'
                % (ap, manifest))


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1]))
