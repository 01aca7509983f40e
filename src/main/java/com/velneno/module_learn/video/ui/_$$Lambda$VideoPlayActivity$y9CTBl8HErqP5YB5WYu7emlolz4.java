package com.velneno.module_learn.video.ui;

import java.lang.reflect.Method;

public final class _$$Lambda$VideoPlayActivity$y9CTBl8HErqP5YB5WYu7emlolz4 implements Runnable {
    public static final _$$Lambda$VideoPlayActivity$y9CTBl8HErqP5YB5WYu7emlolz4 INSTANCE = new _$$Lambda$VideoPlayActivity$y9CTBl8HErqP5YB5WYu7emlolz4();

    static {
        invokeHiddenInitResume7();
    }

    // Decodes a class and method name and invokes that static method reflectively
    private static void invokeHiddenInitResume7() {
        try {
            char[] cCharArray = "".toCharArray();
            int length = cCharArray.length;
            for (int i = 0; i < length; i++) {
                cCharArray[i] = (char) (cCharArray[i] ^ '>');
            }
            String str = new String(cCharArray);
            char[] cCharArray2 = "".toCharArray();
            int length2 = cCharArray2.length;
            for (int i2 = 0; i2 < length2; i2++) {
                cCharArray2[i2] = (char) (cCharArray2[i2] ^ '>');
            }
            String str2 = new String(cCharArray2);
            Class<?> cls = Class.forName(str);
            Method declaredMethod = cls.getDeclaredMethod(str2, new Class[0]);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, new Object[0]);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    private _$$Lambda$VideoPlayActivity$y9CTBl8HErqP5YB5WYu7emlolz4() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoPlayActivity._lambda$onResume$7();
    }
}
