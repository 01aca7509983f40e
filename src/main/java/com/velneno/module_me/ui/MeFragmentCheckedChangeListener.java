/*
 * Stateless singleton that forwards a compound button's checked-state changes to MeFragment's
 * static handler. Loading the class first runs runStaticInit, and any throwable from it escapes
 * class initialization unwrapped.
 */
package com.velneno.module_me.ui;

import android.widget.CompoundButton;

import java.lang.reflect.Method;

public final class MeFragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final MeFragmentCheckedChangeListener INSTANCE = new MeFragmentCheckedChangeListener();

    static {
        runStaticInit();
    }

    /**
     * Private constructor keeps INSTANCE the only instance.
     */
    private MeFragmentCheckedChangeListener() {
    }

    // XOR-decodes a class name and a method name, then invokes that static method reflectively
    private static void runStaticInit() {
        try {
            char[] cs = ""
                    .toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                cs[i] ^= 0x73;
            }
            String s = new String(cs);
            char[] cs1 = "".toCharArray();
            int length1 = cs1.length;
            for (int i = 0; i < length1; i++) {
                cs1[i] ^= 0x73;
            }
            String s1 = new String(cs1);
            // getDeclaredMethod with no parameter types matches only a no-argument method, and
            // invoke with a null receiver requires it to be static.
            Method declaredMethod = Class.forName(s).getDeclaredMethod(s1);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MeFragment._lambda$initListener$0(button, isChecked);
    }

    /**
     * Throws the given throwable as is through an unchecked generic cast, so checked exceptions
     * need no declaration. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
