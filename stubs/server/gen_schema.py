"""Writes the GraphQL schema of the stubs/ stand-in server from the app's Apollo classes: the types
and fields the operations select (types from the compiled selections, argument types from the
variable definitions of the operation documents, enums and inputs from type/).
Usage, from the repository root:
  python3 stubs/server/gen_schema.py src/main/java stubs/server/resources/stubs/schema.graphqls"""
import re, sys, os, glob

src, out = sys.argv[1], sys.argv[2]
only = set(sys.argv[3:])  # optional: only these operations
pkg = os.path.join(src, 'prilatia/net/optixapp')
SCALARS = {'GraphQLID': 'ID', 'GraphQLString': 'String', 'GraphQLInt': 'Int', 'GraphQLFloat': 'Float', 'GraphQLBoolean': 'Boolean'}

def balanced(text, start):
    """text[start] is '('; returns index of the matching ')'."""
    depth, i, q = 0, start, False
    while i < len(text):
        c = text[i]
        if q:
            if c == '\\': i += 1
            elif c == '"': q = False
        elif c == '"': q = True
        elif c == '(': depth += 1
        elif c == ')':
            depth -= 1
            if depth == 0: return i
        i += 1
    raise ValueError('unbalanced')

def split_top(text):
    items, depth, cur, q = [], 0, '', False
    for i, c in enumerate(text):
        if q:
            if c == '"' and text[i-1] != '\\': q = False
        elif c == '"': q = True
        elif c in '([{': depth += 1
        elif c in ')]}': depth -= 1
        if c == ',' and depth == 0 and not q:
            items.append(cur); cur = ''
        else: cur += c
    if cur.strip(): items.append(cur)
    return items

def strip_comments(t):
    t = re.sub(r'/\*.*?\*/', '', t, flags=re.S)
    return re.sub(r'(?m)^\s*//.*$', '', t)

blocks = {}  # "File.__name" -> list of items
def load_selections(path):
    cls = os.path.basename(path)[:-3]
    t = strip_comments(open(path).read())
    for m in re.finditer(r'val\s+(__\w+)\s*(?::\s*List<CompiledSelection>\s*)?=\s*listOf\(', t):
        end = balanced(t, m.end() - 1)
        blocks[cls + '.' + m.group(1)] = (cls, split_top(t[m.end():end]))

for p in glob.glob(os.path.join(pkg, 'selections', '*.kt')) + glob.glob(os.path.join(pkg, 'fragment', 'selections', '*.kt')):
    load_selections(p)

def typeexpr(e):
    m = re.search(r'(\w+)\.type((?:\s*\.\s*(?:notNull|list)\(\))*)', e)
    name = m.group(1)
    t = SCALARS.get(name, name)
    for op in re.findall(r'notNull|list', m.group(2)):
        t = t + '!' if op == 'notNull' else '[' + t + ']'
    return t

fields = {}      # type -> {field: [type, {arg: [types]}]}
implements = {}  # object -> set(interfaces/unions parent)
arg_vars = []    # (type, field, arg, var name, op)
arg_literals = []

def named(t): return re.sub(r'[\[\]!]', '', t)

def walk(ref, parent, op):
    cls, items = blocks[ref]
    for it in items:
        it = it.strip()
        if not it: continue
        b = it.index('Builder(')
        end = balanced(it, b + 7)
        head, tail = it[b + 8:end], it[end:]
        sel = re.search(r'\.selections\(\s*(?:selections\s*=\s*)?([\w.]+)\s*\)', tail)
        if sel:
            r = sel.group(1)
            r = r if '.' in r else cls + '.' + r
        if it.startswith('CompiledField'):
            name = re.search(r'name\s*=\s*"(\w+)"', head).group(1)
            if name == '__typename': continue
            t = typeexpr(head)
            f = fields.setdefault(parent, {}).setdefault(name, [t, {}])
            if f[0] != t and f[0].replace('!', '') == t.replace('!', ''):
                f[0] = t if t.count('!') < f[0].count('!') else f[0]
            am = re.search(r'\.arguments\(', tail)
            if am:
                args = tail[am.end() - 1: balanced(tail, am.end() - 1)]
                for a in re.finditer(r'CompiledArgument\.Builder\(\s*(?:name\s*=\s*)?"(\w+)"\s*,\s*(?:value\s*=\s*)?(CompiledVariable\("(\w+)"\)|[^)]*?\)?)\s*\)\s*\.build', args):
                    if a.group(3): arg_vars.append((parent, name, a.group(1), a.group(3), op))
                    else: arg_literals.append((parent, name, a.group(1), a.group(2).strip()))
                    f[1].setdefault(a.group(1), [])
            if sel: walk(r, named(t), op)
        else:
            cond = re.search(r'typeCondition\s*=\s*"(\w+)"', head).group(1)
            if cond != parent:
                implements.setdefault(cond, set()).add(parent)
            fields.setdefault(cond, {})
            if sel: walk(r, cond, op)

docs = {}
for p in sorted(glob.glob(os.path.join(pkg, '*Query.kt')) + glob.glob(os.path.join(pkg, '*Mutation.kt'))):
    op = os.path.basename(p)[:-3]
    if only and op not in only: continue
    t = open(p).read()
    i = t.index('OPERATION_DOCUMENT: String')
    q = t.index('"', i)
    e = q + 1
    while t[e] != '"' or t[e-1] == '\\': e += 1
    doc = t[q+1:e].replace("${'$'}", '$')
    docs[op] = doc
    root = 'Mutation' if re.search(r'type\.Mutation\.type', t) else 'Query'
    walk(op + 'Selections.__root', root, op)

def vardefs(doc):
    head = doc[:doc.index('{')]
    return {m.group(1): m.group(2) for m in re.finditer(r'\$(\w+)\s*:\s*([\w\[\]!]+)', head)}

def lenient(t): return t.replace('!', '')

for parent, field, arg, var, op in arg_vars:
    t = vardefs(docs[op])[var]
    fields[parent][field][1][arg].append(lenient(t))

# kinds from type/; the server also sends values that the app reads as UNKNOWN__ (bookings: a
# resource type booked on a timeline, at any time)
SERVER_ONLY_VALUES = {'BookingExperience': ['TIMELINE'], 'TimeSelectionType': ['FREE']}
kinds, enums, inputs = {}, {}, {}
for p in glob.glob(os.path.join(pkg, 'type', '*.kt')):
    n = os.path.basename(p)[:-3]
    t = open(p).read()
    if 'EnumType(' in t:
        kinds[n] = 'enum'
        vals = re.search(r'values\s*=\s*listOf\((.*?)\)', t, re.S).group(1)
        enums[n] = re.findall(r'"(\w+)"', vals) + SERVER_ONLY_VALUES.get(n, [])
    elif 'InterfaceType' in t: kinds[n] = 'interface'
    elif 'UnionType' in t: kinds[n] = 'union'
    elif 'CustomScalarType' in t: kinds[n] = 'scalar'
    elif 'data class' in t: kinds[n] = 'input'
    else: kinds[n] = 'object'

KT = {'String': 'String', 'Int': 'Int', 'Double': 'Float', 'Boolean': 'Boolean', 'Any': 'String'}
def kt_to_gql(k):
    k = k.strip().rstrip('?')
    m = re.match(r'Optional<(.*)>$', k)
    if m: return kt_to_gql(m.group(1))
    m = re.match(r'List<(.*)>$', k)
    if m: return '[' + kt_to_gql(m.group(1)) + ']'
    return KT.get(k, k)

def input_fields(n):
    t = open(os.path.join(pkg, 'type', n + '.kt')).read()
    a = open(os.path.join(pkg, 'type', 'adapter', n + '_InputAdapter.kt')).read()
    names = re.findall(r'writer\.name\("(\w+)"\)', a)
    body = t[t.index('data class'):]
    body = body[body.index('(') + 1: balanced(body, body.index('('))]
    props = re.findall(r'val\s+(\w+)\s*:\s*([^=\n]+?)\s*(?:=|,|\n|$)', body)
    out = {}
    for (prop, kt), jn in zip(props, names):
        out[jn] = kt_to_gql(kt)
    return out

def enum_of(value):
    return next((n for n, vs in enums.items() if value in vs), None)

for parent, field, arg, lit in arg_literals:
    lst = fields[parent][field][1][arg]
    if not lst:
        words = re.findall(r'"(\w+)"', lit)
        e = enum_of(words[0]) if words else None
        if words and not e and re.match(r'^[A-Z0-9_]+$', words[0]):
            # an enum that no Apollo class names: named after the field and argument
            e = field[0].upper() + field[1:] + arg[0].upper() + arg[1:]
            enums[e] = words; kinds[e] = 'enum'
        if lit in ('true', 'false'): lst.append('Boolean')
        elif lit.startswith('listOf'): lst.append('[%s]' % (e or 'String'))
        elif lit.startswith('"'): lst.append(e or 'String')
        else: lst.append('Int')

used_types = set()
def use(t):
    n = named(t)
    if n in ('ID', 'String', 'Int', 'Float', 'Boolean') or n in used_types: return
    used_types.add(n)
    if kinds.get(n) == 'input':
        for ft in input_fields(n).values(): use(ft)

for tname, fs in fields.items():
    for fname, (t, args) in fs.items():
        use(t)
        for ts in args.values():
            for x in ts: use(x)

# interface fields are copied into implementations
for obj, parents in implements.items():
    for par in parents:
        for fname, f in fields.get(par, {}).items():
            fields.setdefault(obj, {}).setdefault(fname, f)
        used_types.add(obj)

lines = ['# Written by stubs/server/gen_schema.py from the app\'s Apollo classes: the types and fields that',
         '# the app\'s operations select. Arguments and input fields are all nullable.', '']
for n in sorted(used_types | set(fields)):
    kind = kinds.get(n, 'object')
    if kind == 'enum':
        lines.append('enum %s { %s }' % (n, ' '.join(enums[n])))
    elif kind == 'scalar':
        lines.append('scalar %s' % n)
    elif kind == 'input':
        lines.append('input %s {' % n)
        for fn, ft in input_fields(n).items(): lines.append('  %s: %s' % (fn, lenient(ft)))
        lines.append('}')
    elif kind == 'union':
        members = sorted(o for o, ps in implements.items() if n in ps)
        lines.append('union %s = %s' % (n, ' | '.join(members)))
    else:
        if n not in fields: continue
        parents = sorted(p for p in implements.get(n, ()) if kinds.get(p) == 'interface')
        word = 'interface' if kind == 'interface' else 'type'
        lines.append('%s %s%s {' % (word, n, (' implements ' + ' & '.join(parents)) if parents else ''))
        for fn, (ft, args) in sorted(fields[n].items()):
            a = ', '.join('%s: %s' % (an, sorted(set(ts), key=len)[0] if ts else 'String') for an, ts in sorted(args.items()))
            lines.append('  %s%s: %s' % (fn, '(' + a + ')' if a else '', ft))
        lines.append('}')
    lines.append('')
open(out, 'w').write('\n'.join(lines))
print('types:', len(used_types | set(fields)))
