#!/usr/bin/env python3
# Swaps two type ids (default attr 0x01 <-> anim 0x04) of package 0x7f in an aapt-built .ap_:
# resources.arsc, every binary XML in the zip and, optionally, aapt's R.txt symbols file.
"""Usage: arsc_swap.py IN.ap_ OUT.ap_ [--rtxt IN_R.txt OUT_R.txt] [--types 1 4]"""
import argparse
import re
import struct
import sys
import zipfile

PKG = 0x7F
# chunk types (see frameworks/base/libs/androidfw/include/androidfw/ResourceTypes.h)
STRING_POOL, TABLE, XML = 0x0001, 0x0002, 0x0003
TABLE_PACKAGE, TABLE_TYPE, TABLE_TYPE_SPEC = 0x0200, 0x0201, 0x0202
XML_START_ELEMENT, XML_CDATA, XML_RESOURCE_MAP = 0x0102, 0x0104, 0x0180
# Res_value dataTypes that hold a resource id: REFERENCE, ATTRIBUTE, DYNAMIC_REFERENCE/_ATTRIBUTE
REF_TYPES = (0x01, 0x02, 0x07, 0x08)
FLAG_COMPLEX = 0x0001    # ResTable_entry flag: entry is a bag (ResTable_map_entry)
FLAG_SPARSE = 0x01       # ResTable_type flag: offsets are (uint16 index, uint16 offset/4) pairs
NO_ENTRY = 0xFFFFFFFF


def swap_id(v: int, a: int, b: int) -> int:
    """Map 0x7fAAxxxx <-> 0x7fBBxxxx; any other value is returned unchanged."""
    if v >> 24 != PKG:
        return v
    t = (v >> 16) & 0xFF
    if t not in (a, b):
        return v
    return (v & 0xFF00FFFF) | ((b if t == a else a) << 16)


def chunks(data, start, end):
    """Yield (offset, type, headerSize, size) for consecutive chunks in data[start:end]."""
    pos = start
    while pos < end:
        ctype, hsize, size = struct.unpack_from('<HHI', data, pos)
        if size < 8 or pos + size > end:
            raise ValueError(f'bad chunk 0x{ctype:04x} at {pos}')
        yield pos, ctype, hsize, size
        pos += size


def swap_res_value(buf, off, a, b):
    """Swap the id in a Res_value (uint16 size, uint8 res0, uint8 dataType, uint32 data) at off."""
    dtype, val = struct.unpack_from('<BI', buf, off + 3)
    if dtype in REF_TYPES:
        struct.pack_into('<I', buf, off + 4, swap_id(val, a, b))


# ---------------------------------------------------------------- resources.arsc
def swap_type_names(pool: bytearray, a: int, b: int):
    """Exchange strings a-1 and b-1 of a ResStringPool by swapping their offsets (and styles)."""
    _, _, _, count, style_count, flags = struct.unpack_from('<HHIIII', pool, 0)
    if max(a, b) > count:
        raise ValueError(f'type string pool has only {count} names')
    hsize = struct.unpack_from('<H', pool, 2)[0]
    for base, n in ((hsize, count), (hsize + 4 * count, style_count)):
        if max(a, b) <= n:
            i, j = base + 4 * (a - 1), base + 4 * (b - 1)
            pool[i:i + 4], pool[j:j + 4] = pool[j:j + 4], pool[i:i + 4]
    struct.pack_into('<I', pool, 16, flags & ~1)  # the pool is no longer SORTED (if it was)


def swap_type_chunk(buf: bytearray, a: int, b: int):
    """Swap ids inside one ResTable_type chunk: simple values, bag parents, keys and values."""
    hsize = struct.unpack_from('<H', buf, 2)[0]
    flags, count, entries_start = buf[9], *struct.unpack_from('<II', buf, 12)
    if flags & FLAG_SPARSE:
        offsets = [struct.unpack_from('<HH', buf, hsize + 4 * i)[1] * 4 for i in range(count)]
    else:
        offsets = [o for o in struct.unpack_from(f'<{count}I', buf, hsize) if o != NO_ENTRY]
    for o in offsets:
        e = entries_start + o
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if not eflags & FLAG_COMPLEX:
            swap_res_value(buf, e + esize, a, b)
            continue
        parent, n = struct.unpack_from('<II', buf, e + 8)
        struct.pack_into('<I', buf, e + 8, swap_id(parent, a, b))
        maps = []  # ResTable_map: uint32 name + Res_value (8 bytes)
        for k in range(n):
            m = bytearray(buf[e + esize + 12 * k: e + esize + 12 * (k + 1)])
            struct.pack_into('<I', m, 0, swap_id(struct.unpack_from('<I', m)[0], a, b))
            swap_res_value(m, 4, a, b)
            maps.append(m)
        # runtime binary-searches bag keys: keep them ascending (stable for equal keys)
        maps.sort(key=lambda m: struct.unpack_from('<I', m)[0])
        buf[e + esize: e + esize + 12 * n] = b''.join(maps)


def swap_package(pkg: bytes, a: int, b: int) -> bytes:
    """Rewrite one ResTable_package chunk with type ids a and b exchanged."""
    hsize = struct.unpack_from('<H', pkg, 2)[0]
    pkg_id = struct.unpack_from('<I', pkg, 8)[0]
    type_strings = struct.unpack_from('<I', pkg, 268)[0]
    pre, groups, post = [], {}, []  # chunks before / per type id / after the type chunks
    for pos, ctype, _, size in chunks(pkg, hsize, len(pkg)):
        c = bytearray(pkg[pos:pos + size])
        if ctype in (TABLE_TYPE, TABLE_TYPE_SPEC):
            if pkg_id == PKG:
                c[8] = {a: b, b: a}.get(c[8], c[8])
            if ctype == TABLE_TYPE:
                swap_type_chunk(c, a, b)
            groups.setdefault(c[8], []).append(c)  # spec precedes its types (aapt order)
        elif groups:
            post.append(c)  # e.g. library chunk (0x0203): no 0x7f ids inside
        else:
            if pkg_id == PKG and ctype == STRING_POOL and pos == type_strings:
                swap_type_names(c, a, b)
            pre.append(c)
    # ascending type id; spec chunk first, then its type chunks in their original order
    is_type = lambda c: struct.unpack_from('<H', c)[0] == TABLE_TYPE
    body = pre + [c for t in sorted(groups) for c in sorted(groups[t], key=is_type)] + post
    out = bytearray(pkg[:hsize]) + b''.join(body)
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


def swap_table(data: bytes, a: int, b: int) -> bytes:
    """Return resources.arsc bytes with package 0x7f type ids a and b (and all refs) swapped."""
    ctype, hsize, _ = struct.unpack_from('<HHI', data, 0)
    if ctype != TABLE:
        raise ValueError('not a ResTable')
    out = bytearray(data[:hsize])
    for pos, ctype, _, size in chunks(data, hsize, len(data)):
        c = data[pos:pos + size]
        out += swap_package(c, a, b) if ctype == TABLE_PACKAGE else c
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


# ---------------------------------------------------------------- binary XML
def is_binary_xml(data: bytes) -> bool:
    return len(data) >= 8 and struct.unpack_from('<HH', data) == (XML, 8)


def swap_xml(data: bytes, a: int, b: int) -> bytes:
    """Return binary XML bytes with resource-map ids and typed attribute values swapped.
    Attribute order inside elements is left as is (it may no longer be sorted by id)."""
    buf = bytearray(data)
    for pos, ctype, hsize, size in chunks(buf, 8, struct.unpack_from('<I', buf, 4)[0]):
        if ctype == XML_RESOURCE_MAP:
            for i in range(pos + hsize, pos + size - 3, 4):
                struct.pack_into('<I', buf, i, swap_id(struct.unpack_from('<I', buf, i)[0], a, b))
        elif ctype == XML_START_ELEMENT:
            ext = pos + hsize  # ResXMLTree_attrExt
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(count):  # ResXMLTree_attribute: ns, name, rawValue, Res_value
                swap_res_value(buf, ext + start + k * asize + 12, a, b)
        elif ctype == XML_CDATA:
            swap_res_value(buf, pos + hsize + 4, a, b)
    return bytes(buf)


# ---------------------------------------------------------------- R.txt
def swap_rtxt(text: str, a: int, b: int) -> str:
    """Swap ids in aapt's R.txt; re-sort styleable arrays and renumber their index entries."""
    hexid = re.compile(r'0x[0-9a-fA-F]{8}')
    sub = lambda s: hexid.sub(lambda m: f'0x{swap_id(int(m.group(), 16), a, b):08x}', s)
    arr_re = re.compile(r'^int\[\] styleable (\S+) \{(.*)\}[ \t]*$')
    idx_re = re.compile(r'^(int styleable (\S+) )(\d+)([ \t]*)$')
    old, new = {}, {}  # styleable name -> original / swapped-and-sorted id list
    for line in text.splitlines():
        m = arr_re.match(line)
        if m:
            ids = [int(x, 16) for x in hexid.findall(m.group(2))]
            old[m.group(1)] = ids
            new[m.group(1)] = sorted(swap_id(v, a, b) for v in ids)
    out = []
    for line in text.splitlines(keepends=True):
        body = line.rstrip('\r\n')
        eol = line[len(body):]
        m, mi = arr_re.match(body), idx_re.match(body)
        if m:
            ids = ', '.join(f'0x{v:08x}' for v in new[m.group(1)])
            body = f'int[] styleable {m.group(1)} {{ {ids} }}'
        elif mi:
            name, i = mi.group(2), int(mi.group(3))
            # owner = longest styleable name S with name == S + '_' + attr (e.g. Foo_Sub beats Foo)
            owners = [s for s in old if name.startswith(s + '_') and i < len(old[s])]
            if owners:
                s = max(owners, key=len)
                i = new[s].index(swap_id(old[s][i], a, b))
            body = f'{mi.group(1)}{i}{mi.group(4)}'
        else:
            body = sub(body)
        out.append(body + eol)
    return ''.join(out)


# ---------------------------------------------------------------- zip / CLI
def swap_apk(src: str, dst: str, a: int, b: int):
    """Copy the zip src to dst, swapping resources.arsc and every binary XML entry."""
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = swap_table(data, a, b)
                info.compress_type = zipfile.ZIP_STORED  # aapt stores it uncompressed
            elif is_binary_xml(data):
                data = swap_xml(data, a, b)
            zout.writestr(info, data)


def main(argv=None):
    p = argparse.ArgumentParser(description=__doc__)
    p.add_argument('src')
    p.add_argument('dst')
    p.add_argument('--rtxt', nargs=2, metavar=('IN_R_TXT', 'OUT_R_TXT'))
    p.add_argument('--types', nargs=2, type=int, default=[1, 4], metavar=('A', 'B'))
    args = p.parse_args(argv)
    a, b = args.types
    if not (1 <= a <= 0xFF and 1 <= b <= 0xFF) or a == b:
        p.error('--types needs two different type ids in 1..255')
    swap_apk(args.src, args.dst, a, b)
    if args.rtxt:
        with open(args.rtxt[0], encoding='utf-8', newline='') as f:
            text = f.read()
        with open(args.rtxt[1], 'w', encoding='utf-8', newline='') as f:
            f.write(swap_rtxt(text, a, b))
    return 0


if __name__ == '__main__':
    sys.exit(main())
