package com.velneno.module_tone.ui;

import cn.pedant.SweetAlert.AnimDialog;

import java.lang.reflect.Method;

public final class _$$Lambda$ToneFragment$FzLIYiE6wjPVkR67OJqGYpnfBzg implements AnimDialog.OnSweetClickListener {
    public static final _$$Lambda$ToneFragment$FzLIYiE6wjPVkR67OJqGYpnfBzg INSTANCE = new _$$Lambda$ToneFragment$FzLIYiE6wjPVkR67OJqGYpnfBzg();

    static {
        invokeSetLastToneQuiz8Hook();
    }

    private _$$Lambda$ToneFragment$FzLIYiE6wjPVkR67OJqGYpnfBzg() {
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeSetLastToneQuiz8Hook() {
        try {
            char[] classNameChars = ""
                    .toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xc7;
            }
            String className = new String(classNameChars);
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xc7;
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
        ToneFragment._lambda$setLastToneQuiz$8(animDialog);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
