package com.velneno.module_learn.newquality.ui;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

public final /* synthetic */ class _$$Lambda$pqj1agIQmIaW46YI5sXVDgcHqMY implements AnimDialog.OnSweetClickListener {
    public static final /* synthetic */ _$$Lambda$pqj1agIQmIaW46YI5sXVDgcHqMY INSTANCE = new _$$Lambda$pqj1agIQmIaW46YI5sXVDgcHqMY();

    static {
        invokeStaticHook();
    }

    private /* synthetic */ _$$Lambda$pqj1agIQmIaW46YI5sXVDgcHqMY() {
    }

    // XOR-decodes a class name and a method name, then invokes that static no-arg method reflectively.
    private static void invokeStaticHook() {
        try {
            char[] classNameChars = "".toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0x17;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0x17;
            }
            String methodName = new String(methodNameChars);
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final /* synthetic */ void onClick(AnimDialog animDialog) {
        animDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
