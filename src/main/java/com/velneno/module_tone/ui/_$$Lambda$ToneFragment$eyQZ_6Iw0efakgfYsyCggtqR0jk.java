package com.velneno.module_tone.ui;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

public final class _$$Lambda$ToneFragment$eyQZ_6Iw0efakgfYsyCggtqR0jk implements AnimDialog.OnSweetClickListener {
    public static final _$$Lambda$ToneFragment$eyQZ_6Iw0efakgfYsyCggtqR0jk INSTANCE = new _$$Lambda$ToneFragment$eyQZ_6Iw0efakgfYsyCggtqR0jk();

    static {
        invokeSetLastToneQuiz5Hook();
    }

    private _$$Lambda$ToneFragment$eyQZ_6Iw0efakgfYsyCggtqR0jk() {
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeSetLastToneQuiz5Hook() {
        try {
            char[] classNameChars = ""
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xfe;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xfe;
            }
            String methodName = new String(methodNameChars);
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final void onClick(AnimDialog animDialog) {
        ToneFragment._lambda$setLastToneQuiz$5(animDialog);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
