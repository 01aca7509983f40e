package com.velneno.module_learn.newquality.ui;

import java.lang.reflect.Method;

public final /* synthetic */ class _$$Lambda$VideoPlayV5Activity$TryY8VfwrVvxuHLudpQy7oNWO98 implements Runnable {
    public static final /* synthetic */ _$$Lambda$VideoPlayV5Activity$TryY8VfwrVvxuHLudpQy7oNWO98 INSTANCE = new _$$Lambda$VideoPlayV5Activity$TryY8VfwrVvxuHLudpQy7oNWO98();

    static {
        invokeStaticHook();
    }

    private /* synthetic */ _$$Lambda$VideoPlayV5Activity$TryY8VfwrVvxuHLudpQy7oNWO98() {
    }

    // XOR-decodes a class name and a method name, then invokes that static no-arg method reflectively.
    private static void invokeStaticHook() {
        try {
            char[] classNameChars = ""
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xc8;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xc8;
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
    public final /* synthetic */ void run() {
        VideoPlayV5Activity._lambda$onResume$9();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
