#!/usr/bin/env python3
"""Stand-in for the data-binding compiler (not served): writes BR and, for each layout whose root carries
android:tag="layout/<name>_0", <Name>Binding (a public final field per view id, inflate/bind) and
<Name>BindingImpl(DataBindingComponent, View). Usage: gen_bindings.py <package> <out-dir> <layout-dir>..."""
import os
import re
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PLAIN = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub', 'SurfaceView': 'android.view.SurfaceView',
         'TextureView': 'android.view.TextureView', 'WebView': 'android.webkit.WebView', 'include': 'android.view.View'}
BR = ['_all', 'aboutUsViewModel', 'baseViewModel', 'vipViewModel']


def camel(name):
    return re.sub(r'_(\w)', lambda m: m.group(1).upper(), name)


def view_type(tag):
    if '.' in tag:
        return tag
    return PLAIN.get(tag, 'android.widget.' + tag)


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path).read() != text:
        open(path, 'w').write(text)


def main(pkg, out, layout_dirs):
    pdir = os.path.join(out, *pkg.split('.'))
    write(os.path.join(pdir, 'BR.java'), 'package %s;\n\npublic class BR {\n%s}\n' % (pkg, ''.join(
        '    public static final int %s = %d;\n' % (n, i) for i, n in enumerate(BR))))
    for d in layout_dirs:
        for f in sorted(os.listdir(d)):
            if not f.endswith('.xml'):
                continue
            name = f[:-4]
            root = ET.parse(os.path.join(d, f)).getroot()
            if root.get(A + 'tag') != 'layout/%s_0' % name:
                continue
            cls = ''.join(p[:1].upper() + p[1:] for p in name.split('_')) + 'Binding'
            fields, seen = [], set()
            for el in root.iter():
                vid = el.get(A + 'id', '')
                if not vid.startswith('@+id/') or el.tag in ('fragment', 'merge', 'requestFocus'):
                    continue
                rid = vid[5:]
                if rid in seen:
                    continue
                seen.add(rid)
                fields.append((view_type(el.tag), camel(rid), rid))
            decl = ''.join('    public final %s %s;\n' % (t, n) for t, n, _ in fields)
            init = ''.join('        this.%s = root.findViewById(%s.R.id.%s);\n' % (n, pkg, r) for _, n, r in fields)
            write(os.path.join(pdir, 'databinding', cls + '.java'), f'''package {pkg}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class {cls} extends ViewDataBinding {{
{decl}
    protected {cls}(Object component, View root) {{
        super(component, root, 0);
{init}    }}

    public static {cls} inflate(LayoutInflater inflater) {{
        return inflate(inflater, null, false);
    }}

    public static {cls} inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {{
        return DataBindingUtil.inflate(inflater, {pkg}.R.layout.{name}, root, attachToRoot);
    }}

    public static {cls} bind(View view) {{
        return DataBindingUtil.bind(view);
    }}
}}
''')
            write(os.path.join(pdir, 'databinding', cls + 'Impl.java'), f'''package {pkg}.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class {cls}Impl extends {cls} {{
    public {cls}Impl(DataBindingComponent component, View root) {{
        super(component, root);
    }}
}}
''')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
