#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for, run in generate-sources:
unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes,
the test runner's into target/test-classes), rewrites their resources for Debian's aapt v1, makes the
resources apk and R with aapt, writes each library's R with its own symbols, BuildConfig with the
build's settings, and Robolectric's test_config.properties.
Usage: android_build.py PROJECT_DIR TARGET_DIR APPLICATION_ID LINKED_ORGANIZATION SERVER_URL"""
import glob, os, re, subprocess, sys, zipfile

root, target, app_id, linked_org, server = sys.argv[1:6]
gen = os.path.join(target, 'generated-sources', 'android')
libraries_gen = os.path.join(target, 'generated-sources', 'android-libraries')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = ('androidx.test.monitor-', 'androidx.test.espresso.espresso-idling-resource-')
APP_PACKAGE = 'prilatia.net.optixapp'


def rewrite(path, rules):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = text
    for pattern, repl in rules:
        new = re.sub(pattern, repl, new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


VALUES_RULES = [
    (r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>'),
    (r'<attr format="[^"]*" name="android:', '<attr name="android:'),
    (r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>'),
]
LAYOUT_RULES = [(r'"@id/', '"@+id/')]


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aar', name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for xml in glob.glob(os.path.join(out, 'res', 'values*', '*.xml')):
            rewrite(xml, VALUES_RULES)
        for xml in glob.glob(os.path.join(out, 'res', 'layout*', '*.xml')):
            rewrite(xml, LAYOUT_RULES)
        dest = os.path.join(target, 'test-classes' if name.startswith(TEST_ONLY) else 'classes')
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    # the .kotlin_module files let Kotlin see the libraries' top-level functions
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
    return out


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols, values):
    by_type = {}
    for (rtype, name), (jtype, _) in sorted(symbols.items()):
        if (rtype, name) in values:
            by_type.setdefault(rtype, []).append((jtype, name, values[(rtype, name)][1]))
    path = os.path.join(libraries_gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for rtype, fields in by_type.items():
            f.write('  public static final class %s {\n' % rtype)
            for jtype, name, value in fields:
                f.write('    public static %s %s = %s;\n' % (jtype, name, value.replace('{', 'new int[] {')
                                                                if jtype == 'int[]' else value))
            f.write('  }\n')
        f.write('}\n')


libraries = [unpack(a) for a in sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))]
res_dirs = [os.path.join(root, 'src', 'main', 'res')] + [
    os.path.join(lib, 'res') for lib in libraries if os.path.isdir(os.path.join(lib, 'res'))]
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
os.makedirs(gen, exist_ok=True)
symbols_dir = os.path.join(target, 'r-symbols')
os.makedirs(symbols_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '--custom-package', APP_PACKAGE, '-F', os.path.join(target, 'app-resources.apk'),
           '--output-text-symbols', symbols_dir]
for res in res_dirs:
    command += ['-S', res]
assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(assets):
    command += ['-A', assets]
result = subprocess.run(command, capture_output=True, text=True)
if result.returncode:
    sys.exit(result.stdout + result.stderr)

values = read_symbols(os.path.join(symbols_dir, 'R.txt'))
library_symbols = {}
for lib in libraries:
    r_txt, lib_manifest = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
    if os.path.isfile(r_txt) and os.path.getsize(r_txt) and os.path.isfile(lib_manifest):
        package = re.search(r'package="([^"]+)"', open(lib_manifest, encoding='utf-8').read()).group(1)
        library_symbols.setdefault(package, {}).update(read_symbols(r_txt))
for package, symbols in library_symbols.items():
    if package != APP_PACKAGE:
        write_r(package, symbols, values)

with open(os.path.join(gen, *APP_PACKAGE.split('.'), 'BuildConfig.java'), 'w') as f:
    f.write('''package %s;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "%s";
  public static final int LINKED_ORGANIZATION = %s;
  public static final String SERVER_URL = "%s";
  public static final String API_URL = SERVER_URL + "/api/";
  public static final String GRAPHQL_URL = SERVER_URL + "/graphql";
}
''' % (APP_PACKAGE, app_id, linked_org, server))

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
            % (os.path.join(target, 'app-resources.apk'), manifest, APP_PACKAGE))
