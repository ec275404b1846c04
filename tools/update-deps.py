#!/usr/bin/env python3
"""Writes the flat dependency list of ../pom.xml from tools/deps.xml.

Maven cannot resolve the androidx graph itself (AARs named without <type>aar</type>, strict ranges), so the
graph is resolved once here: Maven's dependency:tree of tools/deps.xml, every artifact taken at its highest
version, its type read from its POM's <packaging>, and the result written between the BEGIN/END generated
markers of pom.xml, each entry without transitive dependencies. The committed list is the lock file; run this
again after changing tools/deps.xml:  python3 tools/update-deps.py
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
repo = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))


def vkey(v):
    return [(0, int(p), '') if p.isdigit() else (-1, 0, p) for p in re.split(r'[.\-]', v)]


def packaging(g, a, v, seen):
    pom = os.path.join(repo, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))
    m = re.search(r'<packaging>\s*(\w+)\s*</packaging>', open(pom).read()) if os.path.exists(pom) else None
    kind = m.group(1) if m else 'jar'
    if kind == 'aar' or 'aar' in seen or os.path.exists(pom[:-3] + 'aar'):
        return 'aar'
    return 'jar'


def main():
    out = tempfile.mktemp(suffix='.txt')
    subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(root, 'tools/deps.xml'),
                    'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                    '-DoutputType=text', '-DoutputFile=' + out], check=True)
    best, order, scope, types = {}, [], {}, {}
    for line in open(out).read().splitlines()[1:]:
        g, a, t, v, s = re.sub(r'^[|+\\\- ]+', '', line).split(' ')[0].split(':')[:5]
        ga = (g, a)
        types.setdefault(ga, set()).add(t)
        if ga not in best:
            order.append(ga)
            best[ga] = v
        elif vkey(v) > vkey(best[ga]):
            best[ga] = v
        if s != 'test' or ga not in scope:
            scope[ga] = 'main' if s != 'test' else 'test'
    # android-all is provided by the pom itself
    order = [ga for ga in order if ga[1] != 'android-all']
    blocks = {}
    for kind in ('main', 'test'):
        lines = []
        for g, a in order:
            if scope[(g, a)] != kind:
                continue
            v = best[(g, a)]
            t = packaging(g, a, v, types[(g, a)])
            lines.append('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s'
                         '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>'
                         '</exclusions></dependency>' % (g, a, v, '<type>aar</type>' if t == 'aar' else '',
                                                        '<scope>test</scope>' if kind == 'test' else ''))
        blocks[kind] = '<!-- %s: %d artifacts -->\n%s' % (kind, len(lines), '\n'.join(lines))
    pom = os.path.join(root, 'pom.xml')
    text = open(pom).read()
    text = re.sub(r'(<!-- BEGIN generated[^\n]*\n).*?(<!-- END generated)',
                  lambda m: m.group(1) + blocks['main'] + '\n' + blocks['test'] + '\n' + m.group(2), text, flags=re.S)
    open(pom, 'w').write(text)
    os.unlink(out)


if __name__ == '__main__':
    sys.exit(main())
