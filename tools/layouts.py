#!/usr/bin/env python3
"""Lays out src/main/res/layout/*.xml by one rule, in place (a second run changes nothing).

The layouts hold the views that the Java code looks up, with their ids, types and nesting. This
reads the Java code for what it does with each view and gives every layout the same look:
- a screen's root fills the window; its main list, pager, web view, page or canvas takes the room
  that the other views leave (0dp with weight 1);
- a view that the code makes tappable (@OnClick, setOnClickListener, item clicks) is a solid shape
  of at least 32dp (drawable/tap: its selected and disabled states in other colours); one with no
  text or image of its own carries a plain word from its id ("Shop" for ll_shop);
- an image is at least 24dp and at most 160dp high, so a placeholder neither vanishes nor covers;
- a view that draws only at an exact size (EXACT) takes the full width and a fixed height, and one of
  the app's own that doesn't measure itself a fixed size in an item; the handle
  that a drag starts from is shown; a row that takes its own tap keeps its picture and label beside its button;
- a TextView that the code fills starts empty (a tappable one shows its word as a hint), one that
  it never fills shows its word; an EditText starts empty with its word as the hint;
- the small views of a vertical column sit in wrapping rows (ConstraintLayout's Flow);
- views named for one job (ll_x, iv_x, tv_x) go into its tappable view (ll_x), and in an item
  layout the picture and label go into the view that takes the tap;
- a view that the code shows on demand (setVisibility VISIBLE) starts gone, one that it only hides
  starts shown, and so does one that a branch leaves as the branch beside it shows it, where that
  branch sets only what differs, each the other way (ll_download of a local diary, as of a cloud one);
- in an item, a view that takes its own tap keeps its picture and words in its middle and its buttons
  at its end; an empty box that the code shows and hides holds the views named for it, so that
  they come and go with it (ll_fingerprint_unlock: rl_fingerprint_switch);
- a dialog's or popup's root is a white sheet; a screen's title bar sits at its top, and a chat's
  input below its list;
- a placeholder that the code sets as a background beside a text is light behind a dark text, dark
  behind a white one (values/generated.xml, the solid PNGs).
usage: python3 tools/layouts.py   (from the repository root)
"""
import glob
import os
import re
import struct
import xml.etree.ElementTree as ET
import zlib

A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
NS = {A: 'android:', APP: 'app:'}
JAVA = 'src/main/java'
RES = 'src/main/res/layout'

# views that take the room their siblings leave
MAIN = re.compile(r'(RecyclerView|ViewPager2?|WebView|ListView|GridView|ScrollView'
                  r'|PhotoView|SubsamplingScaleImageView|CalendarView|MyScrollView|PaintView|CanvasView|ImageCropView|CutoutImageView)$')
CONTAINERS = ('LinearLayout', 'RelativeLayout', 'FrameLayout')
TITLE = re.compile(r'(?:tv_|rl_|ll_|iv_)?(?:title(?:_name|_bar)?|back)$')  # a title bar's views
# views that draw only at an exact size: the full width and a fixed height
EXACT = {'HuePickerView': '32dp', 'ColorPickerView': '160dp'}
# views that go into a tappable view beside them where their names do not tell: {layout: {box: ids}}
UNMEASURED = set()  # the app's own views that don't measure themselves (extends View, no onMeasure)
INTO = {'item_shop_sticker': {'ll_get': ('ad_logo',)}, 'item_font_sort': {'rl_root': ('iv_font',)}}


def java_facts():
    """What the code does with views, per layout: {layout: {fact: set of id names}}."""
    files = {}
    for path in glob.glob(JAVA + '/**/*.java', recursive=True):
        with open(path, encoding='utf-8', errors='replace') as f:
            files[path] = f.read()
    by_class = {}
    for path in files:
        by_class.setdefault(os.path.basename(path)[:-5], []).append(path)
        if re.search(r'\bextends View\b', files[path]) and 'onMeasure' not in files[path]:
            UNMEASURED.add(os.path.basename(path)[:-5])
    facts = {}
    for path, src in files.items():
        f = scan(src)
        base = path[:-5]
        for extra in (base + '_ViewBinding.java',):
            if extra in files:
                g = scan(files[extra])
                for k in f:
                    f[k] |= g[k]
        holders(src, facts)
        users = set(re.findall(r'R\.layout\.(\w+)', src))
        for layout in re.findall(r'(?:setContentView\(|return\s+)R\.layout\.(\w+)', src):
            facts.setdefault(layout, new_facts())['screen'].add(layout)
        for cls, layout in re.findall(r'new (\w+)\(\s*R\.layout\.(\w+)', src):
            for other in by_class.get(cls, []):
                g = scan(files[other])
                facts.setdefault(layout, new_facts())
                for k in g:
                    facts[layout][k] |= g[k]
        for layout in users:
            facts.setdefault(layout, new_facts())
            for k in f:
                facts[layout][k] |= f[k]
    drag_handles(files, by_class, facts)
    for layout, f in facts.items():
        if sum('R.layout.' + layout + ')' in src or 'R.layout.' + layout + ',' in src for src in files.values()) > 1:
            f['others'].clear()  # another file uses the layout too: no view of it is dropped
    return facts


def drag_handles(files, by_class, facts):
    """The handle that a drag starts from (enableDragItem) is shown in its adapter's item layout."""
    for src in files.values():
        for var, handle in re.findall(r'(\w+)\.enableDragItem\(\s*\w+,\s*R\.id\.(\w+)', src):
            made = re.search(r'\b' + var + r'\s*=\s*new (\w+)\(\s*(?:R\.layout\.(\w+))?', src)
            if not made:
                continue
            layouts = [made.group(2)] if made.group(2) else \
                [layout for path in by_class.get(made.group(1), []) for layout in re.findall(r'super\(\s*R\.layout\.(\w+)', files[path])]
            for layout in layouts:
                facts.setdefault(layout, new_facts())['shown'].add(handle)


def holders(src, facts):
    """Where one adapter inflates several item layouts, each for its own view holder class, the ids
    that only the other holders look up ('others') are no views of that layout."""
    found, pairs = {}, []
    statements = src.split(';')
    for n, st in enumerate(statements):  # new Holder(...inflate(R.layout.x...)), or the view inflated, then new Holder(view)
        layout = re.search(r'inflate\(\s*R\.layout\.(\w+)', st)
        if not layout:
            continue
        cls = re.search(r'new (\w+)\(', st)
        if not cls and n + 1 < len(statements) and 'inflate(' not in statements[n + 1]:
            cls = re.search(r'new (\w+)\(', statements[n + 1])
        if cls:
            pairs.append((layout.group(1), cls.group(1)))
    for layout, cls in pairs:
        m = re.search(r'class ' + cls + r'\b[^{]*\{', src)
        if not m:
            continue
        depth, at = 1, m.end()
        while depth and at < len(src):
            depth += {'{': 1, '}': -1}.get(src[at], 0)
            at += 1
        found[layout] = (m.start(), at)
    if len(found) < 2:
        return
    spans = sorted(found.values())
    outside = ''.join(src[a:b] for a, b in zip([0] + [e for _, e in spans], [s for s, _ in spans] + [len(src)]))
    own = {layout: set(re.findall(r'R\.id\.(\w+)', src[a:b])) for layout, (a, b) in found.items()}
    for layout in found:
        other = set().union(*(ids for name, ids in own.items() if name != layout))
        facts.setdefault(layout, new_facts())['others'] |= other - own[layout] - set(re.findall(r'R\.id\.(\w+)', outside))


def new_facts():
    return {k: set() for k in ('tap', 'text', 'image', 'state', 'pinned', 'item_tap', 'shown', 'filled', 'across', 'screen', 'grid', 'others', 'show', 'hide', 'opens', 'window', 'chat', 'kept')}


def scan(src):
    """The ids that one Java file makes tappable, fills with text or an image, switches or resizes."""
    f = new_facts()
    names = {}
    for ident, name in re.findall(r'@BindView\(R\.id\.(\w+)\)\s*(?:@\w+\s*)*(?:public |private |protected )?[\w.<>]+\s+(\w+)\s*;', src):
        names[name] = ident
    for name, ident in re.findall(r'(\w+)\s*=\s*[^;=]*?(?:findViewById|getView|findRequiredView\w*|findOptionalView\w*|castView)\(\s*(?:\w+,\s*)?R\.id\.(\w+)', src):
        names[name] = ident

    def ids(expr):
        return set(re.findall(r'R\.id\.(\w+)', expr))

    for group in re.findall(r'@OnClick\(\{?([^)]*)\}?\)', src):
        f['tap'] |= ids(group)
    for ident in re.findall(r'findRequiredView\(\s*\w+,\s*R\.id\.(\w+),\s*"[^"]*method \'', src):
        f['tap'].add(ident)
    for group in re.findall(r'(?:addOnClickListener|setLayoutRes)\(([^;]*?)\)\s*;', src):
        f['tap'] |= ids(group)
    for verb, key in (('setOn(?:Click|LongClick|Touch)Listener', 'tap'), ('setText|setHint', 'text'),
                      (r'setImage\w*|setBackground\w*', 'image'), ('set(?:Selected|Enabled|Activated|Checked)', 'state'),
                      ('setVisibility', 'shown')):
        for ident in re.findall(r'R\.id\.(\w+)\)*\.(?:' + verb + r')\((?!null\))', src):
            f[key].add(ident)
        for ident in re.findall(r'\b(?:' + verb + r')\(R\.id\.(\w+)', src):
            f[key].add(ident)
        for name in re.findall(r'(\w+)\.(?:' + verb + r')\((?!null\))', src):
            if name in names:
                f[key].add(names[name])
    # views whose layout params the code casts to their parent's kind stay in that parent
    for cast, name in re.findall(r'\((\w+)\.LayoutParams\)\s*(\w+)\.getLayoutParams\(\)', src):
        if name in names and cast != 'ViewGroup':
            f['pinned'].add(names[name])
    for var, name in re.findall(r'(\w+)\s*=\s*(\w+)\.getLayoutParams\(\);', src):
        if name in names and re.search(r'\((?!ViewGroup)\w+\.LayoutParams\)\s*' + var + r'\b', src):
            f['pinned'].add(names[name])
    for name in re.findall(r'(\w+)\.setLayoutParams\(new (?!ViewGroup)\w+\.LayoutParams', src):
        if name in names:
            f['pinned'].add(names[name])
    # containers that the code fills: views added, a fragment put in, the view handed to a helper
    for name in re.findall(r'(\w+)\.(?:addView|removeAllViews|removeView|getChildAt)\(', src) \
            + re.findall(r'[(,]\s*(\w+)\s*(?=[,)])', src):
        if name in names:
            f['filled'].add(names[name])
    f['filled'] |= set(re.findall(r'\b(?:replace|add)\(\s*R\.id\.(\w+)', src))
    # lists laid out in a row
    managers = set(re.findall(r'(\w+)\s*=\s*new \w+\([^;]*HORIZONTAL', src) + re.findall(r'(\w+)\.setOrientation\([\w.]*HORIZONTAL', src))
    for name, arg in re.findall(r'(\w+)\.setLayoutManager\(([^;]*)\);', src):
        if name in names and ('HORIZONTAL' in arg or arg in managers):
            f['across'].add(names[name])
    # images that a loader puts into a view: load(url, view) / into(view)
    for name in re.findall(r'(?:into|load\w*)\([^;]*?\b(\w+)\)\s*;', src):
        if name in names:
            f['image'].add(names[name])
    if re.search(r'public View getView\(int', src):
        f['grid'].add('*')  # items of a grid or list view, whose rows are as high as their first item
    if re.search(r'itemView\.setOnClickListener|setOnItemClickListener|convertView\.setOnClickListener', src):
        f['item_tap'].add('*')
    visibility(src, names, f)
    if re.search(r'\bextends\s+\w*(?:Dialog|Popup)\w*', src):
        f['window'].add('*')  # a dialog or popup: the layouts it shows are windows over a screen
    if re.search(r'scrollTo\w*\(\s*\w+\.size\(\)\s*-\s*1\b', src):
        f['chat'].add('*')  # what is added to the list is shown at its end: a chat
    return f


def visibility(src, names, f):
    """The ids that the code shows (View.VISIBLE) and those that it hides (GONE, INVISIBLE, or a value
    it works out); the boxes whose id it hands to a helper that fills them; and which views open
    which: 'x>y' when a tap on x shows y (in its case of a click switch or its click lambda, or in
    the methods that they call)."""
    def sites(text):
        calls = [(m.group(1), m.end()) for m in re.finditer(r'R\.id\.(\w+)\)*\.setVisibility\(', text)]
        calls += [(names[m.group(1)], m.end()) for m in re.finditer(r'(\w+)\.setVisibility\(', text) if m.group(1) in names]
        return [(i, text[at:text.find(';', at)]) for i, at in calls]

    for i, arg in sites(src):
        if re.search(r'\bVISIBLE\b', arg):
            f['show'].add(i)
        if not re.search(r'\bVISIBLE\b', arg) or re.search(r'\b(?:GONE|INVISIBLE)\b', arg):
            f['hide'].add(i)
    for i in re.findall(r'\bset(?:Visible|Gone)\(R\.id\.(\w+)', src):
        f['show'].add(i)
        f['hide'].add(i)
    f['filled'] |= set(re.findall(r'new \w+\([^;]*?R\.id\.(\w+)\s*\)', src))
    for branches in chains(src):
        ways = []
        for body in branches:
            while re.search(r'\{[^{}]*\}', body):  # its own statements, not those of the blocks in it
                body = re.sub(r'\{[^{}]*\}', '', body)
            ways.append({i: (bool(re.search(r'\bVISIBLE\b', arg)), not re.search(r'\bVISIBLE\b', arg) or bool(re.search(r'\b(?:GONE|INVISIBLE)\b', arg)))
                         for i, arg in sites(body)})
        for a in ways:  # b differs from a only in the views that it sets the other way: the others are as a shows them
            for b in ways:
                if b and b is not a and all(i in a and sum(a[i]) == sum(b[i]) == 1 and a[i] != b[i] for i in b):
                    f['kept'] |= {i for i in a if i not in b and a[i] == (True, False)}
    bodies = {m.group(1): src[m.end():closing(src, m.end() - 1)]
              for m in re.finditer(r'\bvoid (\w+)\([^)]*\)\s*\{', src)}

    def shown(text, depth):
        ids = {i for i, arg in sites(text) if re.search(r'\bVISIBLE\b', arg)}
        if depth:
            for name in set(re.findall(r'\b(\w+)\(', text)) & set(bodies):
                ids |= shown(bodies[name], depth - 1)
        return ids

    taps = [(m.group(1), src[m.end():src.find('break;', m.end())]) for m in re.finditer(r'case R\.id\.(\w+):', src)]
    taps += [(names[m.group(1)], src[m.end():closing(src, m.end() - 1)])
             for m in re.finditer(r'(\w+)\.setOnClickListener\(', src) if m.group(1) in names]
    for i, block in taps:
        f['opens'] |= {i + '>' + j for j in shown(block, 2) if j != i}
    # images that a method of the code fills from its parameter: changeState(switch_open_cloud, ...)
    for m in re.finditer(r'\bvoid (\w+)\(([^)]*)\)\s*\{', src):
        params = [q.split()[-1] for q in m.group(2).split(',') if q.strip()]
        for n, q in enumerate(params):
            if re.search(r'\b' + q + r'\.setImage', bodies.get(m.group(1), '')):
                for args in re.findall(r'\b' + m.group(1) + r'\(([^;]*)\)\s*;', src):
                    arg = args.split(',')[n].strip() if len(args.split(',')) > n else ''
                    if arg in names:
                        f['image'].add(names[arg])


def chains(src):
    """The branches of each if / else if / else: the text of each block."""
    for m in re.finditer(r'(?<!else )\bif\s*\(', src):
        branches, at = [], closing(src, m.end() - 1) + 1
        while re.match(r'\s*\{', src[at:]):
            start = src.index('{', at)
            at = closing(src, start) + 1
            branches.append(src[start + 1:at - 1])
            more = re.match(r'\s*else\s+if\s*\(|\s*else\s*(?=\{)', src[at:])
            if not more:
                break
            at = closing(src, at + more.end() - 1) + 1 if more.group().rstrip().endswith('(') else at + more.end()
        if len(branches) > 1:
            yield branches


def closing(src, at):
    """Where the bracket that opens at src[at] closes."""
    depth = 0
    for n in range(at, len(src)):
        depth += {'(': 1, '{': 1, ')': -1, '}': -1}.get(src[n], 0)
        if not depth:
            return n
    return len(src)


PREFIX = re.compile(r'^(ll|rl|fl|cl|lay|layout|iv|img|image|tv|txt|text|et|btn|bt|button|v|view|sv|rv|cv|vp|ib)(?=_|[A-Z])_?')
SUFFIX = re.compile(r'_?(view|layout|ll|rl|iv|tv|btn|View|Layout|LL|IV|TV|Btn)$')


def word(ident):
    """A plain word from an id: ll_shop -> Shop, iv_add_diary -> Add diary, tvColorPickerConfirm -> Color picker confirm."""
    name = SUFFIX.sub('', PREFIX.sub('', ident)) or ident
    parts = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name).replace('_', ' ').split()
    text = ' '.join(parts).lower()
    return text[:1].upper() + text[1:]


def id_words(i):
    """The words of an id without its kind: ll_fingerprint_unlock -> fingerprint, unlock."""
    return re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', PREFIX.sub('', i)).lower().split('_')


def ident(e):
    v = e.get(A + 'id', '')
    return v.split('/', 1)[1] if '/' in v else ''


def kind(e):
    return e.tag.rsplit('.', 1)[-1]


def is_main(e):
    return bool(MAIN.search(kind(e))) or any(is_main(c) for c in children(e))


def children(e):
    return [c for c in e if isinstance(c.tag, str)]


def wrap(e, key):
    return e.get(A + key) in (None, 'wrap_content')


class Layout:
    def __init__(self, name, root, facts):
        self.name, self.root, self.f = name, root, facts
        self.item = not (re.match(r'(activity|fragment|dialog|popup)_', name) or facts['screen'])
        self.taps = set()  # views that take taps without an id of their own: an item's root

    def tappable(self, e):
        i = ident(e)
        return (i and i in self.f['tap']) or e.get(A + 'clickable') == 'true' or e in self.taps

    def run(self):
        r = self.root
        if not self.item:
            r.set(A + 'layout_width', 'match_parent')
            r.set(A + 'layout_height', 'match_parent')
        elif r.get(A + 'layout_width') == 'match_parent' and wrap(r, 'layout_height') and kind(r) == 'LinearLayout':
            r.set(A + 'layout_width', 'wrap_content')
        for e in list(r.iter()):
            for c in children(e):
                if ident(c) in self.f['others'] and not any(ident(d) not in self.f['others'] for d in c.iter() if ident(d)):
                    e.remove(c)  # a view of another holder's item layout
        self.jobs(r)
        self.refresh(r)
        self.panels(r)
        if self.item:
            self.into_tap(r)
            self.edges(r)
        if self.name.startswith('tab_') and kind(r) == 'LinearLayout':
            r.set(A + 'orientation', 'horizontal')  # a tab of a tab bar is one row
        self.views(r, None)
        self.rooms(r, None)
        if not self.item and self.name.startswith(('activity_', 'fragment_')) and not is_main(r) \
                and kind(r) == 'LinearLayout' and len(children(r)) > 1:
            self.scroll(r)
        if not self.item and self.name.startswith(('activity_', 'fragment_')):
            self.bars(r)
        self.flow(r)
        self.starts(r)
        self.window(r)
        self.beside(r)
        for e in list(r.iter()):  # a row that the moves above left with nothing in it goes
            for c in children(e):
                if not ident(c) and children(c) and all(kind(d) == 'Flow' and not d.get(APP + 'constraint_referenced_ids')
                                                        for d in children(c)):
                    e.remove(c)

    def bars(self, root):
        """A title bar (title, back) sits at the top of its screen, and a chat's input below its list."""
        cols = [root] + [c for s in children(root) if kind(s) == 'ScrollView' for c in children(s)]
        for col in cols:
            if kind(col) != 'LinearLayout' or col.get(A + 'orientation') != 'vertical':
                continue
            kids = children(col)
            mains = [c for c in kids if is_main(c)]
            if self.f['chat'] and mains:
                for box in kids[:kids.index(mains[0])]:
                    if any(kind(d).endswith('EditText') for d in box.iter()):
                        col.remove(box)
                        col.insert(list(col).index(mains[0]) + 1, box)
            kids = children(col)
            top = kids[0] if kids and kind(kids[0]) == 'ConstraintLayout' and not ident(kids[0]) and not is_main(kids[0]) else None
            titles = []
            for c in kids:
                if c is top:
                    continue
                if TITLE.match(ident(c)):
                    col.remove(c)
                    titles.append(c)
                    continue
                for t in [d for d in children(c) if TITLE.match(ident(d))]:
                    c.remove(t)
                    titles.append(t)
                    for fl in children(c):
                        if kind(fl) == 'Flow':
                            fl.set(APP + 'constraint_referenced_ids', ','.join(
                                x for x in fl.get(APP + 'constraint_referenced_ids').split(',') if x != ident(t)))
            if top is None:  # the title's own row, which flow() makes
                for n, t in enumerate(titles):
                    col.insert(n, t)
            else:
                for n, t in enumerate(titles):
                    top.insert(n, t)
                for fl in [d for d in children(top) if kind(d) == 'Flow']:
                    ids = [ident(t) for t in titles] + fl.get(APP + 'constraint_referenced_ids').split(',')
                    first = [x for x in ids if TITLE.match(x)]
                    fl.set(APP + 'constraint_referenced_ids', ','.join(first + [x for x in ids if x not in first]))

    def beside(self, root):
        """A picture that the code puts in a framed tappable image sits at the start of the frame, its
        word after it, so that the picture doesn't lie under the word."""
        for e in root.iter():
            if isinstance(e.tag, str) and kind(e) == 'FrameLayout' and ident(e).endswith('_word') \
                    and len(children(e)) == 2 and ident(children(e)[0]) in self.f['image']:
                image, label = children(e)
                image.set(A + 'layout_width', '32dp')
                image.set(A + 'layout_gravity', 'start|center_vertical')
                label.set(A + 'paddingStart', '36dp')

    def window(self, root):
        """A dialog's or popup's root is a plain white sheet, so that its words don't lie over the screen
        below it."""
        if not self.item and (self.name.startswith(('dialog_', 'popup_')) or self.f['window']) \
                and not root.get(A + 'background'):
            root.set(A + 'background', '@color/white')

    def starts(self, root):
        """A view that the code shows on demand starts gone; one that it only hides starts shown, and so
        does a list or pager that the code shows and hides (one of a screen's tabs)."""
        for e in root.iter():
            i = ident(e) if isinstance(e.tag, str) else ''
            if i in self.f['show'] and i not in self.f['kept'] and not (re.search(r'(RecyclerView|ViewPager2?|ListView|GridView|SmartRefreshLayout)$', kind(e))
                                            and i in self.f['hide']):
                e.set(A + 'visibility', 'gone')
            elif i in self.f['hide'] and e.get(A + 'visibility') in ('gone', 'invisible'):
                del e.attrib[A + 'visibility']

    def panels(self, root):
        """A box that the code shows and hides but that holds nothing is a panel: it holds the views
        around it named for its first word and more (ll_reload: ll_reload_click, tv_cancel_reload) that
        the code neither shows nor hides by themselves and that don't open it, so that they go with it;
        a view goes to the panel that shares the most words with it, else to the one of fewest words."""
        toggled = self.f['show'] | self.f['hide']
        parents = {c: e for e in root.iter() for c in children(e)}
        found = [e for e in root.iter() if isinstance(e.tag, str) and kind(e) in CONTAINERS and not children(e)
                 and ident(e) in toggled and ident(e) not in self.f['filled'] and not self.tappable(e)]
        if not found:
            return
        moves = {}
        for v in root.iter():
            i = ident(v) if isinstance(v.tag, str) else ''
            if not i or v not in parents or any(ident(a) for a in self.ancestors(v, parents)) or i in toggled \
                    or self.pinned(v) or is_main(v) or v in found:
                continue
            ws = id_words(i)
            shared = [(len(set(ws) & set(id_words(ident(p)))), -len(id_words(ident(p))), -n, p) for n, p in enumerate(found)
                      if id_words(ident(p))[0] in ws and not set(ws) <= set(id_words(ident(p)))
                      and i + '>' + ident(p) not in self.f['opens']
                      and not any(d is p for d in v.iter())]
            if shared:
                moves[v] = max(shared, key=lambda t: t[:3])[3]
        for v, panel in moves.items():
            parent = parents[v]
            parent.remove(v)
            for fl in children(parent):
                if kind(fl) == 'Flow':
                    ids = [x for x in fl.get(APP + 'constraint_referenced_ids', '').split(',') if x != ident(v)]
                    fl.set(APP + 'constraint_referenced_ids', ','.join(ids))
            box = panel
            if kind(panel) != 'LinearLayout':
                box = children(panel)[0] if children(panel) else ET.SubElement(panel, 'LinearLayout')
                box.set(A + 'layout_height', 'wrap_content')
            box.set(A + 'orientation', 'vertical')
            box.append(v)
            for e in {panel, box}:  # a row of them wraps within the width
                e.set(A + 'layout_width', 'match_parent' if list(moves.values()).count(panel) > 1 else 'wrap_content')

    @staticmethod
    def ancestors(v, parents):
        while v in parents:
            v = parents[v]
            yield v

    def pinned(self, e):
        return ident(e) in self.f['pinned']

    def movable(self, e):
        return not (self.tappable(e) or self.pinned(e) or is_main(e) or any(self.tappable(d) for d in e.iter() if d is not e))

    def jobs(self, e):
        """ll_x takes iv_x and tv_x, its picture and label, where they stand beside it."""
        for c in children(e):
            self.jobs(c)
        if kind(e) != 'LinearLayout':
            return
        for c in children(e):
            m = re.match(r'(?:ll|rl|fl)_(\w+)$', ident(c))
            if not m or kind(c) not in CONTAINERS or not (self.tappable(c) or ident(c) in self.f['shown']):
                continue
            job = m.group(1).replace('_', '').lower()
            parts = [s for s in children(e) if s is not c and not self.tappable(s) and not self.pinned(s)
                     and (re.sub(r'^(iv|tv|img|v|recyclerView)_?', '', ident(s)).replace('_', '').lower() == job
                          or ident(s) in INTO.get(self.name, {}).get(ident(c), ()))]
            if parts:
                self.move(e, parts, c, 'vertical' if any(is_main(p) for p in parts) else 'horizontal')

    def refresh(self, e):
        """An empty pull-to-refresh layout holds the list beside it."""
        for c in children(e):
            self.refresh(c)
        for c in children(e):
            if kind(c) == 'SmartRefreshLayout' and not children(c):
                lists = [s for s in children(e) if kind(s) == 'RecyclerView' and not self.pinned(s)]
                if lists:
                    e.remove(lists[0])
                    c.append(lists[0])

    def into_tap(self, root):
        """In an item layout, the picture and label go into the view that takes the tap."""
        if kind(root) != 'LinearLayout':
            return
        taps = [c for c in children(root) if kind(c) in CONTAINERS and self.tappable(c)]
        if not taps:
            if self.f['item_tap']:
                self.taps.add(root)
            return
        taps.sort(key=lambda c: not re.search(r'item|root', ident(c)))
        if self.f['item_tap'] and not re.search(r'item|root', ident(taps[0])):
            return  # the row takes its own tap: its picture and label stay beside its button
        parts = [c for c in children(root) if c is not taps[0] and not (self.pinned(c) or is_main(c))]
        if parts:
            self.move(root, parts, taps[0], 'vertical')

    def edges(self, root):
        """In an item, a view that takes its own tap keeps its picture and words in its middle and the
        buttons in it at its end, so that a finger on the middle of a card takes the card."""
        parents = {c: e for e in root.iter() for c in children(e)}
        for e in root.iter():
            if kind(e) != 'LinearLayout' or not any(self.tappable(a) for a in [e, *self.ancestors(e, parents)]):
                continue
            buttons = [c for c in children(e) if any(self.tappable(d) for d in c.iter())]
            if buttons and len(buttons) < len(children(e)):
                for c in buttons:
                    e.remove(c)
                e.extend(buttons)

    def move(self, parent, parts, target, orientation):
        for p in parts:
            parent.remove(p)
        if kind(target) == 'LinearLayout':
            box = target
            box.set(A + 'orientation', orientation)
        else:  # a RelativeLayout or FrameLayout holds them in one column of their own
            box = ET.SubElement(target, 'LinearLayout')
            box.set(A + 'layout_width', 'wrap_content')
            box.set(A + 'layout_height', 'wrap_content')
            box.set(A + 'orientation', orientation)
        box.set(A + 'gravity', 'center')
        box.extend(parts)

    def views(self, e, parent):
        for c in children(e):
            self.views(c, e)
        i, k = ident(e), kind(e)
        tap = self.tappable(e)
        if k == 'View' and tap:
            e.tag = 'TextView'  # a plain View that takes taps shows its word
            k = 'TextView'
        if k in ('TextView', 'Button', 'CheckBox', 'RadioButton') and i:
            text = e.get(A + 'text')
            if text is None or text == i:
                if i in self.f['text']:
                    e.set(A + 'text', '')
                    if tap:
                        e.set(A + 'hint', word(i))
                else:
                    e.set(A + 'text', word(i))
        if self.item and self.f['grid'] and k == 'TextView' and i in self.f['text']:
            e.set(A + 'lines', '2')
            e.set(A + 'ellipsize', 'end')
        if k == 'EditText' or k.endswith('EditText'):
            e.attrib.pop(A + 'text', None)
            if i and not e.get(A + 'hint'):
                e.set(A + 'hint', word(i))
        if k == 'ImageView' or k.endswith('ImageView'):
            for key in ('minWidth', 'minHeight'):
                e.set(A + key, '32dp' if tap else '24dp')
        if k in EXACT:
            e.set(A + 'layout_width', 'match_parent')
            e.set(A + 'layout_height', EXACT[k])
        elif self.item and k in UNMEASURED and wrap(e, 'layout_width') and wrap(e, 'layout_height'):
            for key in ('layout_width', 'layout_height'):  # it would take all of its cell: a fixed size in it
                e.set(A + key, '32dp')
        elif k == 'View':  # a marker or a line: a small square, not all the room a wrap_content View takes
            for key in ('layout_width', 'layout_height'):
                if wrap(e, key):
                    e.set(A + key, '8dp')
        if k in CONTAINERS + ('CardView', 'ConstraintLayout') and not children(e) and not tap and i \
                and A + 'visibility' not in e.attrib \
                and not any(i in self.f[key] for key in ('filled', 'shown', 'image', 'state')):
            e.set(A + 'visibility', 'gone')  # an empty box that nothing fills shows nothing and takes no room
        if (tap or i in self.f['state']) and not is_main(e):  # a list, page or canvas keeps its own look
            if not e.get(A + 'background'):
                e.set(A + 'background', '@drawable/tap')
        if tap:
            for key in ('layout_width', 'layout_height'):
                v = e.get(A + key, '')
                if re.match(r'\d+dp$', v) and int(v[:-2]) < 32:
                    e.set(A + key, 'wrap_content' if k == 'TextView' else '32dp')
            e.set(A + 'minWidth', '32dp')
            e.set(A + 'minHeight', '32dp')
            if k in CONTAINERS + ('TextView',) and not any(a.startswith(A + 'padding') for a in e.attrib):
                e.set(A + 'padding', '4dp')
            if k == 'TextView':
                e.set(A + 'gravity', 'center')
            filled = [d for d in e.iter() if kind(d) == 'TextView' and ident(d) in self.f['text'] and not d.get(A + 'hint')]
            if (k in CONTAINERS or k in ('CardView', 'ConstraintLayout')) and i and filled and not self.carries(e):
                filled[0].set(A + 'hint', word(i))  # the text that the code puts in shows the word until then
            elif (k in CONTAINERS or k in ('CardView', 'ConstraintLayout')) and i and not self.carries(e):
                box = e
                if children(e) and k != 'LinearLayout':
                    box = children(e)[-1]
                self.label(box, word(i))
            if k.endswith('ImageView') and not self.carries(e) and parent is not None and kind(parent) == 'LinearLayout' \
                    and not self.pinned(e) and i not in self.f['shown'] and A + 'visibility' not in e.attrib:
                # an image that the code never fills: a frame holds it under its word
                frame = ET.Element('FrameLayout')
                frame.set(A + 'id', '@+id/' + i + '_word')
                for key in list(e.attrib):
                    if key.startswith(A + 'layout_'):
                        frame.set(key, e.attrib.pop(key))
                e.set(A + 'layout_width', 'match_parent')
                e.set(A + 'layout_height', 'match_parent')
                parent.insert(list(parent).index(e), frame)
                parent.remove(e)
                frame.append(e)
                self.label(frame, word(i))

    def rooms(self, e, parent):
        """The main list, pager, page or canvas takes the room that the other views leave."""
        column = parent is not None and kind(parent) == 'LinearLayout' and parent.get(A + 'orientation') == 'vertical' \
            and (parent is self.root or not wrap(parent, 'layout_height'))
        if not self.item and column and is_main(e):
            if self.secondary(e) and any(is_main(s) and not self.secondary(s) for s in children(parent)):
                # a row, or a panel that the code opens, beside the main list: as high as its items
                e.set(A + 'layout_width', 'match_parent')
                e.set(A + 'layout_height', 'wrap_content')
                e.attrib.pop(A + 'layout_weight', None)
            else:
                e.set(A + 'layout_width', 'match_parent')
                e.set(A + 'layout_height', '0dp')
                e.set(A + 'layout_weight', '1')
        elif not self.item and parent is not None and is_main(e):
            if kind(parent) in ('FrameLayout', 'SmartRefreshLayout'):
                e.set(A + 'layout_width', 'match_parent')
                e.set(A + 'layout_height', 'match_parent')
        for c in children(e):
            self.rooms(c, e)

    def secondary(self, e):
        """A list laid out in a row, or a panel (ll_x) that the code opens and closes."""
        i = ident(e)
        return i in self.f['across'] or (i in self.f['shown'] and re.match(r'(ll|rl|fl)_', i))

    def carries(self, e):
        """Whether a view shows a text or an image of its own."""
        for d in e.iter():
            if not isinstance(d.tag, str):
                continue
            if d.get(A + 'text') or d.get(A + 'hint') or d.get(A + 'src') or ident(d) in self.f['image'] \
                    or d.get(A + 'background', '@drawable/tap') != '@drawable/tap' \
                    or (d is not e and kind(d) == 'ImageView' and ident(d) in self.f['tap']):
                return True
        return False

    def label(self, box, text):
        label = ET.SubElement(box, 'TextView')
        label.set(A + 'layout_width', 'wrap_content')
        label.set(A + 'layout_height', 'wrap_content')
        if kind(box) == 'RelativeLayout':
            label.set(A + 'layout_centerInParent', 'true')
        elif kind(box) == 'FrameLayout':  # over the image, as wide as the frame
            label.set(A + 'layout_width', 'match_parent')
            label.set(A + 'layout_height', 'match_parent')
            label.set(A + 'gravity', 'center')
        elif kind(box) != 'LinearLayout':
            label.set(A + 'layout_gravity', 'center')
        label.set(A + 'text', text)
        label.set(A + 'duplicateParentState', 'true')

    def scroll(self, root):
        """A screen with no list scrolls its views."""
        kids = children(root)
        for c in kids:
            root.remove(c)
        sv = ET.SubElement(root, 'ScrollView')
        sv.set(A + 'layout_width', 'match_parent')
        sv.set(A + 'layout_height', '0dp')
        sv.set(A + 'layout_weight', '1')
        col = ET.SubElement(sv, 'LinearLayout')
        col.set(A + 'layout_width', 'match_parent')
        col.set(A + 'layout_height', 'wrap_content')
        col.set(A + 'orientation', 'vertical')
        col.extend(kids)
        root.set(A + 'orientation', 'vertical')

    def small(self, e):
        return (ident(e) and not is_main(e) and not self.pinned(e) and e.get(A + 'layout_width') not in ('match_parent', '0dp')
                and e.get(A + 'layout_height') not in ('match_parent', '0dp')
                and A + 'layout_weight' not in e.attrib)

    def flow(self, e):
        """The small views of a column sit in rows that wrap (ConstraintLayout's Flow)."""
        for c in children(e):
            self.flow(c)
        if self.item or kind(e) != 'LinearLayout' or e.get(A + 'orientation') != 'vertical':
            return
        run = []
        for c in children(e) + [None]:
            if c is not None and self.small(c):
                run.append(c)
                continue
            if len(run) > 1:
                at = list(e).index(run[0])
                for r in run:
                    e.remove(r)
                    for key in ('layout_gravity', 'layout_weight'):
                        r.attrib.pop(A + key, None)
                box = ET.Element('androidx.constraintlayout.widget.ConstraintLayout')
                box.set(A + 'layout_width', 'match_parent')
                box.set(A + 'layout_height', 'wrap_content')
                box.extend(run)
                fl = ET.SubElement(box, 'androidx.constraintlayout.helper.widget.Flow')
                for key, value in ((A + 'layout_width', '0dp'), (A + 'layout_height', 'wrap_content'),
                                   (APP + 'constraint_referenced_ids', ','.join(ident(r) for r in run)),
                                   (APP + 'flow_wrapMode', 'chain'), (APP + 'flow_horizontalStyle', 'packed'),
                                   (APP + 'flow_horizontalBias', '0'), (APP + 'flow_horizontalGap', '4dp'),
                                   (APP + 'flow_verticalGap', '4dp'), (APP + 'layout_constraintStart_toStartOf', 'parent'),
                                   (APP + 'layout_constraintEnd_toEndOf', 'parent'), (APP + 'layout_constraintTop_toTopOf', 'parent')):
                    fl.set(key, value)
                e.insert(at, box)
            run = []


def attrs(e):
    out = []
    for key, value in e.attrib.items():
        for ns, prefix in NS.items():
            key = key.replace(ns, prefix)
        out.append('%s="%s"' % (key, value.replace('&', '&amp;').replace('"', '&quot;').replace('<', '&lt;')))
    return ' '.join(out)


def write(e, depth, lines):
    pad = '    ' * depth
    if not isinstance(e.tag, str):
        lines.append(pad + '<!--' + e.text + '-->')
        return
    kids = list(e)
    line = pad + '<' + e.tag + (' ' + attrs(e) if e.attrib else '')
    if not kids:
        lines.append(line + ' />')
        return
    lines.append(line + '>')
    for c in kids:
        write(c, depth + 1, lines)
    lines.append(pad + '</' + e.tag + '>')


def text_colours(code):
    """Placeholder colours that are mostly text colours are dark enough to read on a light shape."""
    path = 'src/main/res/values/generated.xml'
    with open(path, encoding='utf-8') as f:
        values = f.read()

    def darken(m):
        name, rgb = m.group(1), [int(m.group(2)[i:i + 2], 16) for i in (0, 2, 4)]
        uses = len(re.findall(r'(?:R\.color\.|@color/)' + name + r'\b', code))
        text = len(re.findall(r'(?:setTextColor\([^;]*R\.color\.|textColor="@color/)' + name + r'\b', code))
        if name == 'white' or not text or 2 * text < uses or light(rgb) <= 0.45:
            return m.group(0)
        return '<color name="%s">#%s</color>' % (name, ''.join('%02X' % c for c in toward(rgb, 0.4)))

    out = re.sub(r'<color name="(\w+)">#([0-9A-Fa-f]{6})</color>', darken, values)
    if out != values:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(out)


def light(rgb):
    return (0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]) / 255


def toward(rgb, target):
    """The colour of the same hue with the given lightness: darker as a share of itself, lighter
    as a share of the way to white."""
    now = light(rgb)
    if target < now:
        return [int(c * target / now) for c in rgb]
    return [int(c + (255 - c) * (target - now) / (1 - now)) for c in rgb]


def png_colour(path):
    """The colour of a solid placeholder PNG (None for one of another depth or kind)."""
    with open(path, 'rb') as f:
        data = f.read()
    depth, kind_ = struct.unpack('>BB', data[24:26])
    chunks, at = b'', 8
    while at < len(data):
        size, name = struct.unpack('>I4s', data[at:at + 8])
        if name == b'IDAT':
            chunks += data[at + 8:at + 8 + size]
        at += size + 12
    row = zlib.decompress(chunks)  # the first pixel of the first row is as stored, whatever its filter
    return list(row[1:4]) if depth == 8 and kind_ in (2, 6) else None


def png_fill(path, rgb):
    """The placeholder PNG made that one colour, at its size."""
    with open(path, 'rb') as f:
        width, height = struct.unpack('>II', f.read()[16:24])

    def chunk(name, body):
        return struct.pack('>I', len(body)) + name + body + struct.pack('>I', zlib.crc32(name + body))
    rows = b''.join(b'\0' + bytes(rgb) * width for _ in range(height))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def backgrounds(code):
    """A placeholder that the code sets as a background beside a text keeps the text readable: behind a
    dark text (a colour that it sets with it, or the theme's when it sets only the words) it is light,
    behind a white one dark, and a text colour set beside it is dark. A colour that is a text in one
    place and a background in another keeps its value."""
    path = 'src/main/res/values/generated.xml'
    with open(path, encoding='utf-8') as f:
        values = f.read()
    colours = {m.group(1): [int(m.group(2)[i:i + 2], 16) for i in (0, 2, 4)]
               for m in re.finditer(r'<color name="(\w+)">#([0-9A-Fa-f]{6})</color>', values)}
    images = {os.path.basename(p)[:-4]: p for p in glob.glob('src/main/res/drawable*/*.png') + glob.glob('src/main/res/mipmap*/*.png')}
    wants = {}  # name: 'light', 'dark' or 'text'
    for m in re.finditer(r'(\w+)\.setBackground(?:Resource|Color)\([^;]*?R\.(?:color|drawable|mipmap)\.(\w+)', code):
        start, depth = m.start(), 0
        while start > 0:  # back to the brace that opens the block holding the call
            start -= 1
            if code[start] == '{' and not depth:
                break
            depth += {'}': 1, '{': -1}.get(code[start], 0)
        block = code[start:closing(code, start)]
        texts = re.findall(r'\b' + m.group(1) + r'\.setTextColor\([^;]*?R\.color\.(\w+)', block) \
            or re.findall(r'\.setTextColor\([^;]*?R\.color\.(\w+)', block)
        if not texts and not re.search(r'\.setText\(', block):
            continue
        white = [t for t in texts if t in colours and light(colours[t]) > 0.9]
        if white and len(white) < len(texts):
            continue  # a white and a dark text beside it
        wants.setdefault(m.group(2), set()).add('dark' if white else 'light')
        for t in texts:
            if not white:
                wants.setdefault(t, set()).add('text')
    out = values
    for name, want in wants.items():
        if len(want) > 1:
            continue
        target = {'light': lambda l: max(l, 0.85), 'dark': lambda l: min(l, 0.35), 'text': lambda l: min(l, 0.4)}[want.pop()]
        rgb = (None if name == 'white' else colours[name]) if name in colours \
            else png_colour(images[name]) if name in images else None
        if not rgb or abs(target(light(rgb)) - light(rgb)) <= 0.01:
            continue
        new = toward(rgb, target(light(rgb)))
        if name in colours:
            out = re.sub(r'(<color name="%s">)#\w{6}' % name, lambda m: m.group(1) + '#' + ''.join('%02X' % c for c in new), out)
        else:
            png_fill(images[name], new)
    if out != values:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(out)


def main():
    code = ''  # the Java code and the layouts, as they stand before this run
    for path in glob.glob(JAVA + '/**/*.java', recursive=True) + glob.glob(RES + '/*.xml'):
        with open(path, encoding='utf-8', errors='replace') as f:
            code += f.read()
    text_colours(code)
    backgrounds(code)
    facts = java_facts()
    for path in sorted(glob.glob(RES + '/*.xml')):
        name = os.path.basename(path)[:-4]
        with open(path, encoding='utf-8') as f:
            text = f.read()
        start = re.search(r'<[A-Za-z]', re.sub(r'<!--.*?-->|<\?.*?\?>', lambda m: ' ' * len(m.group()), text, flags=re.S)).start()
        head = text[:start]
        root = ET.fromstring(text, parser=ET.XMLParser(target=ET.TreeBuilder(insert_comments=True)))
        Layout(name, root, facts.get(name, new_facts())).run()
        body = []
        write(root, 0, body)
        namespaces = ' xmlns:android="http://schemas.android.com/apk/res/android"'
        if any(k.startswith(APP) for d in root.iter() if isinstance(d.tag, str) for k in d.attrib):
            namespaces += ' xmlns:app="http://schemas.android.com/apk/res-auto"'
        first = body[0]
        at = len(root.tag) + 1
        body[0] = first[:at] + namespaces + ('\n    ' + first[at + 1:] if len(first) > at + 3 else first[at:])
        out = head + '\n'.join(body) + '\n'
        if out != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(out)


if __name__ == '__main__':
    main()
