/*
 * A stateless dialog click listener that forwards each click to
 * ToneLessonRAdapter.ViewHolder._lambda$bindView$1 through the shared INSTANCE. As the class
 * loads, a static block rebuilds a class name and a method name from masked character arrays and
 * calls that no-argument static method by reflection. Any failure in that block is rethrown
 * unchecked and stops class initialization.
 */
package com.velneno.module_tone.ui.adapter;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$ToneLessonRAdapter$ViewHolder$r_dS5zMvkzs23aWMXrQZ8zemYWc implements AnimDialog.OnSweetClickListener {
    /**
     * INSTANCE is assigned before the static block runs, because static initializers execute in
     * textual order.
     */
    public static final /* synthetic */ _$$Lambda$ToneLessonRAdapter$ViewHolder$r_dS5zMvkzs23aWMXrQZ8zemYWc INSTANCE = new _$$Lambda$ToneLessonRAdapter$ViewHolder$r_dS5zMvkzs23aWMXrQZ8zemYWc();

    static {
        invokeStaticInit();
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private /* synthetic */ _$$Lambda$ToneLessonRAdapter$ViewHolder$r_dS5zMvkzs23aWMXrQZ8zemYWc() {
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeStaticInit() {
        try {
            char[] classNameChars = "\u00cf\u00ea\u00c1\u00d5\u00e2\u00eb\u00c3\u00f6\u00cd\u00e2\u00e4\u00da\u00ae\u00ca\u00ee\u00e9\u00c2\u00f2\u00e9\u00e4\u00e7\u00e5"
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                // The same one-byte mask is applied to every char, and a separate mask is used in
                // the other listener class.
                classNameChars[i] ^= 0x80;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "\u00e3\u00ec\u00e9\u00ee\u00e9\u00f4".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0x80;
            }
            String methodName = new String(methodNameChars);
            // Takes no parameter types, so only a no-argument method declared on that exact class
            // matches.
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            // Lets the call reach a method that would otherwise be inaccessible.
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            // Checked exceptions escape here unwrapped; the throw keyword exists only for the
            // compiler.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onClick(AnimDialog animDialog) {
        ToneLessonRAdapter.ViewHolder._lambda$bindView$1(animDialog);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
