"""Rewrites a copy of an AAR's res/ folder into a form that Debian's aapt reads (see build/resources.sh)."""
import os, re, sys

ids = set()

for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        text = original = open(path, encoding='utf-8').read()
        if os.path.basename(root).startswith('values'):
            text = re.sub(r'<id name="([^"]*)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)

            def dedupe(m):
                seen = set()
                def keep(a):
                    name = re.search(r'name="([^"]*)"', a.group(0)).group(1)
                    if name in seen:
                        return ''
                    seen.add(name)
                    return a.group(0)
                return re.sub(r'<attr name="[^"]*"[^>]*?(/>|>.*?</attr>)', keep, m.group(0), flags=re.S)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
            text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
        text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
        if text != original:
            open(path, 'w', encoding='utf-8').write(text)
        ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
# Layouts that name an id (@id/x) before the layout that creates it (@+id/x): the ids are declared up front.
os.makedirs(os.path.join(sys.argv[1], 'values'), exist_ok=True)
with open(os.path.join(sys.argv[1], 'values', 'aapt_forward_ids.xml'), 'w') as out:
    out.write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + '</resources>\n')
