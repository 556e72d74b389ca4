"""Rewrites an AAR's res/values*/*.xml in place so that Debian's aapt (v1) reads them: aapt2's short
form <id name="x"/> becomes <item type="id" name="x"/>; in a declare-styleable, a framework attribute
(android:...) loses the format that aapt2 let it repeat, and an attribute named twice is kept once. A
framework attribute newer than API 29 (which Debian's framework-res.apk is) becomes a local one, named
android_X, so that the library's R keeps the field Styleable_android_X that its code reads."""
import re, sys

NEWER = {'android:lStar': 'float'}
ATTR = re.compile(r'<attr\s+([^>]*?)name="([^"]+)"([^>]*?)/>')

for path in sys.argv[1:]:
    text = open(path, encoding='utf-8').read()
    fixed = re.sub(r'<id name=', '<item type="id" name=', text)

    def styleable(match):
        seen = set()

        def attr(a):
            name = a.group(2)
            if name in seen:
                return ''
            seen.add(name)
            if name in NEWER:
                return '<attr name="android_%s" format="%s"/>' % (name[8:], NEWER[name])
            return '<attr name="%s"/>' % name if name.startswith('android:') else a.group(0)
        return ATTR.sub(attr, match.group(0))

    fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, fixed, flags=re.S)
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)
