/*
 * A stateless dialog click listener that forwards each click to
 * ToneLessonRAdapter.ViewHolder._lambda$bindView$4. INSTANCE is the single shared listener.
 * Loading the class also runs a static block that rebuilds a class name and a method name from
 * masked character arrays and then calls that no-argument static method by reflection. Any failure
 * in that block is rethrown unchecked and stops class initialization.
 */
package com.velneno.module_tone.ui.adapter;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$ToneLessonRAdapter$ViewHolder$VWbgwbbxV4YoGRNMsbdetObjktU implements AnimDialog.OnSweetClickListener {
    /**
     * Static initializers run in textual order, so INSTANCE already exists when the static block
     * below runs.
     */
    public static final /* synthetic */ _$$Lambda$ToneLessonRAdapter$ViewHolder$VWbgwbbxV4YoGRNMsbdetObjktU INSTANCE = new _$$Lambda$ToneLessonRAdapter$ViewHolder$VWbgwbbxV4YoGRNMsbdetObjktU();

    static {
        invokeStaticInit();
    }

    private /* synthetic */ _$$Lambda$ToneLessonRAdapter$ViewHolder$VWbgwbbxV4YoGRNMsbdetObjktU() {
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeStaticInit() {
        try {
            char[] classNameChars = "\u00e9\u00cc\u00e7\u00f3\u00c4\u00cd\u00e5\u00d0\u00eb\u00c4\u00c2\u00fc\u0088\u00ec\u00c8\u00cf\u00e4\u00d4\u00cf\u00c2\u00c1\u00c3"
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                // Every char is XORed with the same one-byte mask, so the array length equals the
                // resulting name length.
                classNameChars[i] ^= 0xa6;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "\u00c5\u00ca\u00cf\u00c8\u00cf\u00d2".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xa6;
            }
            String methodName = new String(methodNameChars);
            // Looks only at methods declared directly on that class, never at inherited ones, and
            // takes no parameter types.
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            // The receiver is null, so the target must be static.
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            // The throw only satisfies the compiler; sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onClick(AnimDialog animDialog) {
        ToneLessonRAdapter.ViewHolder._lambda$bindView$4(animDialog);
    }

    /**
     * The cast to T is erased, so checked throwables pass through without being wrapped or
     * declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
