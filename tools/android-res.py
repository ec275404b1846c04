#!/usr/bin/env python3
"""Compiles the app's resources with the libraries' ones by Debian's aapt 1, for Robolectric.

  1. the res/ of each unpacked AAR, rewritten where aapt 1 cannot read it (rewrite_res)
  2. public.xml and ids.xml from the given R.java, so that each resource gets R.java's id; aapt 1 needs attr as
     type 0x01, R.java has it at 0x04 (anim at 0x01): the two are pinned swapped and swapped back by arsc_swap.py
  3. the app's manifest merged with the libraries' ones (Robolectric reads activities etc. from the binary one)
  4. aapt package -> resources.ap_ and R.txt; the id check against R.java
  5. the R classes of the libraries' packages, from each AAR's R.txt with the final ids
  6. com/android/tools/test_config.properties for Robolectric
"""
import argparse, os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import arsc_swap

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', TOOLS[1:-1])
ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
ET.register_namespace('aapt', 'http://schemas.android.com/aapt')


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    names = {n: int(i, 16) for i, n in re.findall(r'spec resource (0x0101[0-9a-f]{4}) android:attr/(\w+)', out)}
    res = set(re.findall(r'spec resource 0x01[0-9a-f]{6} android:(\w+/\w+)', out))
    return names, res


def parse_r_java(path):
    text = open(path).read()
    ids, arrays = {}, {}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n\s*private \1\(\) \{\}', text, re.S):
        for name, val in re.findall(r'public static final int (\w+) = (-?\w+);', body):
            ids[(cls, name)] = int(val, 0)
        for name, vals in re.findall(r'public static final int\[\] (\w+) = new int\[\]\{([^}]*)\}', body):
            arrays[name] = [int(v, 0) for v in vals.replace(' ', '').split(',') if v]
    return ids, arrays


# ---- 1. library resources --------------------------------------------------------------------------------
def too_new(qualifiers):
    m = re.search(r'-v(\d+)$', qualifiers)
    return bool(m and int(m.group(1)) >= 30)


def rewrite_res(src, dst, fw_attrs, fw_res, found_ids):
    """Copies an AAR's res/ to dst, rewritten for aapt 1."""
    macros = {}
    for d in sorted(os.listdir(src)):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(src, d)):
                t = open(os.path.join(src, d, f), encoding='utf-8').read()
                for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
                    macros[n] = v.strip()

    def unknown_android(name):
        return name.startswith('android:') and name[8:] not in fw_attrs

    def fix_refs(t):
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        return t

    for d in sorted(os.listdir(src)):
        if too_new(d) or not os.path.isdir(os.path.join(src, d)):
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            sp, dp = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copy(sp, dp)
                continue
            t = fix_refs(open(sp, encoding='utf-8').read())
            found_ids.update(re.findall(r'@\+id/([\w.]+)', t))
            refs = re.findall(r'[@?]android:(?:attr/)?([\w]+/)?(\w+)', t)
            if d.startswith('values'):
                t = re.sub(r'<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
                t = re.sub(r'<overlayable.*?</overlayable>', '', t, flags=re.S)
                # items and styleable entries naming framework attrs that API 29 does not have
                t = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                           lambda m: '' if m.group(1) not in fw_attrs else m.group(0), t, flags=re.S)
                t = re.sub(r'<item name="android:(\w+)"[^>]*/>',
                           lambda m: '' if m.group(1) not in fw_attrs else m.group(0), t)
                t = re.sub(r'<attr\b[^>]*?name="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                           lambda m: '' if m.group(1) not in fw_attrs else '<attr name="android:%s"/>' % m.group(1),
                           t, flags=re.S)
                # references to framework resources that API 29 does not have
                t = re.sub(r'<item name="[^"]+"[^>]*>\s*[@?]android:(?:attr/)?(\w+/)?(\w+)\s*</item>',
                           lambda m: m.group(0) if known_ref(m, fw_attrs, fw_res) else '', t)
                t = dedupe_styleables(t)
            else:
                t = re.sub(r'\s(android:\w+)="[^"]*"', lambda m: '' if unknown_android(m.group(1)) else m.group(0), t)
                t = re.sub(r'\s[\w:]+="[@?]android:(?:attr/)?(\w+/)?(\w+)"',
                           lambda m: m.group(0) if known_ref(m, fw_attrs, fw_res) else '', t)
            open(dp, 'w', encoding='utf-8').write(t)
        if not os.listdir(os.path.join(dst, d)):
            os.rmdir(os.path.join(dst, d))


def known_ref(m, fw_attrs, fw_res):
    kind, name = m.group(1), m.group(2)
    if not kind:
        return name in fw_attrs
    return kind[:-1] + '/' + name in fw_res


def dedupe_styleables(t):
    def one(m):
        seen = set()

        def attr(a):
            n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if n in seen:
                return ''
            seen.add(n)
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?name="[^"]+"[^>]*?(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, t, flags=re.S)


# ---- 2. fixed ids ----------------------------------------------------------------------------------------
def defined_resources(res):
    """(type, name) of every resource that the app's res/ defines."""
    out = set()
    if not os.path.isdir(res):
        return out
    for d in os.listdir(res):
        base = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if base != 'values':
                out.add((base, f.split('.')[0]))
                if f.endswith('.xml'):
                    out.update(('id', i) for i in re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
                continue
            for el in ET.parse(p).getroot():
                tag, name = el.tag, el.get('name')
                if tag == 'item':
                    tag = el.get('type')
                elif tag in ('string-array', 'integer-array'):
                    tag = 'array'
                elif tag == 'declare-styleable':
                    out.update(('attr', a.get('name')) for a in el if ':' not in a.get('name'))
                    continue
                out.add((tag, name))
    return out


def pin(ids, res, pinned, swap):
    defined = defined_resources(res)
    os.makedirs(os.path.join(pinned, 'values'), exist_ok=True)
    public, idxml, missing = [], [], []
    for (cls, name), val in sorted(ids.items(), key=lambda kv: kv[1]):
        if cls == 'styleable':
            continue
        if cls == 'id':
            idxml.append('  <item type="id" name="%s"/>' % name)
        elif (cls, name) not in defined:
            missing.append('%s/%s' % (cls, name))
            continue
        t = (val >> 16) & 0xff
        if t in swap:
            val = (val & ~0xff0000) | (swap[t] << 16)
        # aapt 1 has no navigation directory: graphs live in res/xml and are aliased (see README)
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, name, val))
    open(os.path.join(pinned, 'values', 'public.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(public))
    open(os.path.join(pinned, 'values', 'ids.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(idxml))
    return missing


# ---- 3. manifest -----------------------------------------------------------------------------------------
def merge_manifests(app_manifest, lib_manifests, out):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    pkg = root.get('package')
    app = root.find('application')
    if app is None:
        app = ET.SubElement(root, 'application')
    removed = {el.get(A + 'name') for el in app if el.get(TOOLS + 'node') == 'remove'}
    have = {(el.tag, el.get(A + 'name')) for el in app}
    perms = {el.get(A + 'name') for el in root if el.tag == 'uses-permission'}
    for path in lib_manifests:
        lib = ET.parse(path).getroot()
        lpkg = lib.get('package', '')
        for el in lib:
            if el.tag == 'uses-permission' and el.get(A + 'name') not in perms:
                perms.add(el.get(A + 'name'))
                root.insert(0, el)
            elif el.tag == 'permission':
                root.insert(0, el)
        la = lib.find('application')
        for el in (la if la is not None else []):
            name = el.get(A + 'name', '')
            if name.startswith('.'):
                name = lpkg + name
                el.set(A + 'name', name)
            if name in removed:
                continue
            key = (el.tag, name)
            if key in have:
                mine = next(x for x in app if (x.tag, x.get(A + 'name')) == key)
                names = {m.get(A + 'name') for m in mine}
                for sub in el:
                    if sub.tag == 'meta-data' and sub.get(A + 'name') not in names | removed:
                        mine.append(sub)
                continue
            have.add(key)
            app.append(el)
    for el in root.iter():
        for k in [k for k in el.attrib if k.startswith(TOOLS)]:
            del el.attrib[k]
        for k, v in el.attrib.items():
            el.set(k, v.replace('${applicationId}', pkg))
    for el in [el for el in app if el.get(A + 'name') in removed]:
        app.remove(el)
    tree.write(out, encoding='utf-8', xml_declaration=True)
    return pkg


# ---- 5. library R classes --------------------------------------------------------------------------------
def read_rtxt(path):
    ints, arrays = {}, {}
    for line in open(path):
        p = line.split()
        if len(p) < 4:
            continue
        if p[0] == 'int':
            ints[(p[1], p[2])] = int(p[3], 0)
        elif p[0] == 'int[]':
            arrays[p[2]] = [int(v.strip(','), 0) for v in p[4:-1] if v.strip(',')]
    return ints, arrays


def write_lib_r(pkg, lib_rtxt, final, gen, fw_attrs):
    ints, arrays = read_rtxt(lib_rtxt)
    fints = final[0]
    by_old = {v: n for (t, n), v in ints.items() if t == 'attr'}
    classes = {}
    for (t, n), v in ints.items():
        if t == 'styleable':
            continue
        if (t, n) in fints:
            classes.setdefault(t, []).append('public static final int %s=0x%08x;' % (n, fints[(t, n)]))
        else:
            classes.setdefault(t, []).append('public static final int %s=0;' % n)
    sty = classes.setdefault('styleable', [])
    owner = {}
    for (t, n), v in ints.items():
        if t == 'styleable':
            cands = [s for s in arrays if n.startswith(s + '_')]
            if cands:
                owner.setdefault(max(cands, key=len), []).append((n, v))
    for name, old in arrays.items():
        # many AARs' R.txt hold no ids (all 0): the entry names tell the attrs then
        names = {v: n[len(name) + 1:] for n, v in owner.get(name, [])}
        new = []
        for k, oid in enumerate(old):
            attr = by_old.get(oid, '') if oid >> 24 == 0x7f else names.get(k, '') if not oid else ''
            if attr.startswith('android_'):
                new.append(fw_attrs.get(attr[8:], 0))
            else:
                new.append(fints.get(('attr', attr), 0) if attr else oid)
        order = sorted(range(len(new)), key=lambda k: new[k] if new[k] else 1 << 40)
        pos = {k: j for j, k in enumerate(order)}
        sty.append('public static final int[] %s={%s};' % (name, ','.join('0x%08x' % new[k] for k in order)))
        sty += ['public static final int %s=%d;' % (n, pos[v]) for n, v in owner.get(name, []) if v < len(old)]
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    body = '\n'.join('  public static final class %s {\n    %s\n  }' % (t, '\n    '.join(f)) for t, f in classes.items())
    open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, body))



def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--manifest', required=True)
    ap.add_argument('--res', required=True)
    ap.add_argument('--assets')
    ap.add_argument('--r-java', required=True)
    ap.add_argument('--aars', action='append', default=[])
    ap.add_argument('--out', required=True)
    ap.add_argument('--gen-src', required=True)
    ap.add_argument('--test-config', required=True)
    a = ap.parse_args()
    out = a.out
    shutil.rmtree(out, ignore_errors=True)
    shutil.rmtree(a.gen_src, ignore_errors=True)
    os.makedirs(out)
    fw_attrs, fw_res = framework_attrs()
    ids, arrays = parse_r_java(a.r_java)

    aars = []
    for d in a.aars:
        if os.path.exists(os.path.join(d, 'order.txt')):
            aars += [os.path.join(d, n) for n in open(os.path.join(d, 'order.txt')).read().split()]
    libres, found_ids = [], set()
    for i, aar in enumerate(aars):
        if os.path.isdir(os.path.join(aar, 'res')) and os.listdir(os.path.join(aar, 'res')):
            dst = os.path.join(out, 'libres', '%03d' % i)
            rewrite_res(os.path.join(aar, 'res'), dst, fw_attrs, fw_res, found_ids)
            libres.append(dst)
    ids_dir = os.path.join(out, 'libres', 'ids', 'values')
    os.makedirs(ids_dir)
    open(os.path.join(ids_dir, 'ids.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(
        '<item type="id" name="%s"/>' % n for n in sorted(found_ids)))

    types = {(v >> 16) & 0xff for (c, n), v in ids.items() if c == 'attr'}
    attr_t = types.pop() if types else 1
    swap = {attr_t: 1, 1: attr_t} if attr_t != 1 else {}
    pinned = os.path.join(out, 'pinned')
    missing = pin(ids, a.res, pinned, swap)
    open(os.path.join(out, 'missing.txt'), 'w').write('\n'.join(missing) + '\n')
    if missing:
        print('android-res: %d resources of R.java are not in %s yet (%s)' % (len(missing), a.res,
                                                                           os.path.join(out, 'missing.txt')))

    manifest = os.path.join(out, 'AndroidManifest.xml')
    pkg = merge_manifests(a.manifest, [os.path.join(x, 'AndroidManifest.xml') for x in aars
                                       if os.path.exists(os.path.join(x, 'AndroidManifest.xml'))], manifest)

    ap_ = os.path.join(out, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', ap_ + '.aapt', '-m', '-J', os.path.join(out, 'aapt-r'),
           '--output-text-symbols', out]
    for r in ([a.res] if os.path.isdir(a.res) else []) + [pinned] + libres + [os.path.dirname(ids_dir)]:
        cmd += ['-S', r]
    for x in ([a.assets] if a.assets else []) + [os.path.join(x, 'assets') for x in aars]:
        if x and os.path.isdir(x):
            cmd += ['-A', x]
    os.makedirs(os.path.join(out, 'aapt-r'))
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('android-res: aapt failed')
    rtxt = os.path.join(out, 'R.txt')
    if swap:
        arsc_swap.swap_apk(ap_ + '.aapt', ap_, 1, attr_t)
        swapped = arsc_swap.swap_rtxt(open(rtxt).read(), 1, attr_t)
        open(rtxt, 'w').write(swapped)
    else:
        shutil.move(ap_ + '.aapt', ap_)

    # 4. every id of R.java that the table holds must be R.java's
    final = read_rtxt(rtxt)
    errors = []
    for (cls, name), val in ids.items():
        if cls == 'styleable':
            continue
        got = final[0].get((cls, name))
        if got is not None and got != val:
            errors.append('%s/%s: R.java 0x%08x, table 0x%08x' % (cls, name, val, got))
    for name, vals in arrays.items():
        got = final[1].get(name)
        if got is not None and got != vals:
            errors.append('styleable %s: R.java %s, table %s' % (name, vals, got))
    if errors:
        sys.exit('android-res: ids differ from R.java:\n  ' + '\n  '.join(errors))

    # 5. R classes of the libraries' packages (not of the app's, whose R.java is given)
    seen = {pkg}
    for x in aars:
        m, rt = os.path.join(x, 'AndroidManifest.xml'), os.path.join(x, 'R.txt')
        if not (os.path.exists(m) and os.path.exists(rt)):
            continue
        lpkg = ET.parse(m).getroot().get('package')
        if lpkg and lpkg not in seen:
            seen.add(lpkg)
            write_lib_r(lpkg, rt, final, a.gen_src, fw_attrs)

    # 6. where Robolectric finds them
    cfg = os.path.join(a.test_config, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (os.path.abspath(manifest), os.path.abspath(ap_), pkg))


if __name__ == '__main__':
    main()
