# Build step for android.sh.
#   public_xml.py BASE OUT AAR_DIR: writes public.xml pinning the hand-written R's ids for the resources that
#     src/main/res or a library defines, and one library resource for each type that only the libraries use.
#   public_xml.py --check BASE GEN OUT: compares aapt's R of the app package with the hand-written one (a field
#     both hold must have one value), drops it, and copies the libraries' R classes without comments to OUT.
import os, re, shutil, sys

PKG = 'com/jalvivo/minecraft/modsandmaps'
FIELD = re.compile(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);')


def r_fields(text):
    fields, cls = {}, None
    for line in text.splitlines():
        m = re.search(r'static final class (\w+)', line)
        if m:
            cls = m.group(1)
        m = FIELD.search(line)
        if m and cls != 'styleable':
            fields[(cls, m.group(1))] = int(m.group(2), 16)
    return fields


def defined(res):
    """(type, R field name) of each resource that a res folder defines."""
    found = set()
    for folder in os.listdir(res):
        kind = folder.split('-')[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if kind != 'values':
                found.add((kind, f.split('.')[0]))
            if not f.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for m in re.finditer(r'@\+id/([\w.]+)', text):
                found.add(('id', m.group(1)))
            if kind != 'values':
                continue
            for m in re.finditer(r'<(\w+(?:-array)?)\s+(?:[^>]*?\s)?name="([\w.:]+)"(?:[^>]*?type="(\w+)")?', text):
                tag, name, typ = m.groups()
                if ':' in name:
                    continue
                if tag == 'item':
                    m2 = re.search(r'type="(\w+)"', m.group(0))
                    tag = m2.group(1) if m2 else None
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
                if tag:
                    found.add((tag, name.replace('.', '_')))
    return found


def write_public(base, out, aars):
    fields = r_fields(open(os.path.join(base, 'src/main/java', PKG, 'R.java')).read())
    names = {}
    res = os.path.join(base, 'src/main/res')
    have = defined(res) if os.path.isdir(res) else set()
    for aar in os.listdir(aars):   # library resources that R.java names too
        if os.path.isdir(os.path.join(aars, aar, 'res')):
            have |= defined(os.path.join(aars, aar, 'res'))
    styles = {}
    if os.path.isdir(res):
        for folder in os.listdir(res):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(res, folder)):
                    for m in re.finditer(r'<style\s+name="([\w.]+)"', open(os.path.join(res, folder, f)).read()):
                        styles[m.group(1).replace('.', '_')] = m.group(1)
    lines = []
    for (cls, name), value in sorted(fields.items(), key=lambda x: x[1]):
        if (cls, name) in have:
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (cls, styles.get(name, name) if cls == 'style' else name, value))
            if cls == 'id':   # aapt v1 pins only ids declared in values; layouts' @+id ids get that declaration
                lines.append('<item type="id" name="%s"/>' % name)
    used = {v >> 16 & 0xff for v in fields.values()}
    for type_id, kind in ((0x02, 'animator'), (0x0b, 'integer'), (0x0c, 'interpolator'), (0x0e, 'anim'),
                          (0x11, 'plurals'), (0x15, 'transition'), (0x17, 'fraction')):
        if type_id in used:
            continue
        anchor = None
        for aar in sorted(os.listdir(aars)):
            lib = os.path.join(aars, aar, 'res')
            if os.path.isdir(lib):
                anchor = sorted(n for t, n in defined(lib) if t == kind)[:1]
                if anchor:
                    break
        if anchor:
            lines.append('<public type="%s" name="%s" id="0x7f%02x0000"/>' % (kind, anchor[0], type_id))
    with open(out, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def check(base, gen, out):
    aapt_r = os.path.join(gen, PKG, 'R.java')
    mine = r_fields(open(os.path.join(base, 'src/main/java', PKG, 'R.java')).read())
    theirs = r_fields(open(aapt_r).read())
    wrong = ['R.%s.%s: 0x%08x in R.java, 0x%08x from aapt' % (c, n, v, theirs[(c, n)])
             for (c, n), v in sorted(mine.items()) if (c, n) in theirs and theirs[(c, n)] != v]
    if wrong:
        sys.exit('R.java and the resources disagree:\n' + '\n'.join(wrong))
    os.remove(aapt_r)
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(gen):
        for f in files:
            src = os.path.join(root, f)
            dst = os.path.join(out, os.path.relpath(src, gen))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            text = re.sub(r'/\*.*?\*/', '', open(src, encoding='utf-8').read(), flags=re.S)
            open(dst, 'w', encoding='utf-8').write(text)


if sys.argv[1] == '--check':
    check(*sys.argv[2:5])
else:
    write_public(*sys.argv[1:4])
