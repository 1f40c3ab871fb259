"""Rewrites an AAR's res folder (argument) into what Debian's aapt v1 reads: <id name=> as <item type="id">,
no android:lStar nor folders past API 29, ids declared where layouts name them, <macro> values put in place of their @macro/ references, each attribute once per
declare-styleable, android attributes without a format, and percentages as fractions."""
import os, re, shutil, sys

LSTAR = 0x01010647  # android.R.attr.lStar (API 31), which androidx.core reads on the runtime's API 35


def add_lstar(r_java):
    """With --r: puts android:lStar back into the generated R's ColorStateListItem styleable."""
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    match = re.search(r'(int\[\] ColorStateListItem = \{)([^}]*)\}', text)
    if not match or 'ColorStateListItem_android_lStar' in text:
        return
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-f]+', match.group(2))]
    at = sum(1 for v in ids if v < LSTAR)
    ids.insert(at, LSTAR)
    text = text[:match.start(2)] + ' ' + ', '.join('0x%08x' % v for v in ids) + ' ' + text[match.end(2):]
    text = re.sub(r'(int ColorStateListItem_\w+ = )(\d+);',
                  lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ';', text)
    text = text.replace('int[] ColorStateListItem = {',
                        'int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {' % at, 1)
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)


if sys.argv[1] == '--r':
    for d, _, fs in os.walk(sys.argv[2]):
        for f in fs:
            if f == 'R.java':
                add_lstar(os.path.join(d, f))
    sys.exit(0)

res = sys.argv[1]
for folder in os.listdir(res):
    level = re.search(r'-v(\d+)$', folder)
    if level and int(level.group(1)) > 29:  # the framework-res aapt compiles against is API 29
        shutil.rmtree(os.path.join(res, folder))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
texts = {}
for path in files:
    with open(path, encoding='utf-8') as f:
        text = f.read()
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value.strip()
    texts[path] = text


def dedupe(match):
    seen = set()
    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return attr.group(0)
    return re.sub(r'<attr (?:format="[^"]*"\s*)?name="[^"]+"\s*(?:format="[^"]*"\s*)?/>', keep, match.group(0))


for path, text in texts.items():
    new = text.replace('<id name=', '<item type="id" name=')
    if os.path.basename(os.path.dirname(path)).startswith('layout'):
        new = new.replace('"@id/', '"@+id/')
    new = re.sub(r'\s*android:lStar="[^"]*"|\s*<attr name="android:lStar"/>', '', new)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
    for _ in range(3):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
