package com.velneno.module_learn.newquality.ui;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

public final /* synthetic */ class _$$Lambda$VideoPlayV5Activity$dJ1FYLPRfr255L8UeUZNiQGExDk implements AnimDialog.OnSweetClickListener {
    public static final /* synthetic */ _$$Lambda$VideoPlayV5Activity$dJ1FYLPRfr255L8UeUZNiQGExDk INSTANCE = new _$$Lambda$VideoPlayV5Activity$dJ1FYLPRfr255L8UeUZNiQGExDk();

    static {
        invokeStaticHook();
    }

    private /* synthetic */ _$$Lambda$VideoPlayV5Activity$dJ1FYLPRfr255L8UeUZNiQGExDk() {
    }

    // XOR-decodes a class name and a method name, then invokes that static no-arg method reflectively.
    private static void invokeStaticHook() {
        try {
            char[] classNameChars = ""
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xf4;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xf4;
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
        VideoPlayV5Activity._lambda$onResume$8(animDialog);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
