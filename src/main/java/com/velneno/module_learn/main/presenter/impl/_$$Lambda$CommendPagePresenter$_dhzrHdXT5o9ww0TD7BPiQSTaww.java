package com.velneno.module_learn.main.presenter.impl;

import io.reactivex.functions.Function;

import java.lang.reflect.Method;
import java.util.List;

public final class _$$Lambda$CommendPagePresenter$_dhzrHdXT5o9ww0TD7BPiQSTaww implements Function {
    public static final _$$Lambda$CommendPagePresenter$_dhzrHdXT5o9ww0TD7BPiQSTaww INSTANCE = new _$$Lambda$CommendPagePresenter$_dhzrHdXT5o9ww0TD7BPiQSTaww();

    static {
        invokeDecodedStaticMethod();
    }

    private _$$Lambda$CommendPagePresenter$_dhzrHdXT5o9ww0TD7BPiQSTaww() {
    }

    // Decodes a class name and a method name (XOR 0x40) and invokes that static method reflectively.
    private static void invokeDecodedStaticMethod() {
        try {
            char[] classChars = "".toCharArray();
            int classLength = classChars.length;
            for (int i = 0; i < classLength; i++) {
                classChars[i] ^= 0x40;
            }
            String className = new String(classChars);
            char[] methodChars = "".toCharArray();
            int methodLength = methodChars.length;
            for (int i = 0; i < methodLength; i++) {
                methodChars[i] ^= 0x40;
            }
            String methodName = new String(methodChars);
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        try {
            return CommendPagePresenter._lambda$getCommendStage$0((List) obj);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
