package com.velneno.module_learn.main.presenter.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Method;

public final class _$$Lambda$CommendPagePresenter$3XbNnxqnaMRADkgC0P8WosVnf2s implements ObservableOnSubscribe {
    public static final _$$Lambda$CommendPagePresenter$3XbNnxqnaMRADkgC0P8WosVnf2s INSTANCE = new _$$Lambda$CommendPagePresenter$3XbNnxqnaMRADkgC0P8WosVnf2s();

    static {
        invokeDecodedStaticMethod();
    }

    private _$$Lambda$CommendPagePresenter$3XbNnxqnaMRADkgC0P8WosVnf2s() {
    }

    // Decodes a class name and a method name (XOR 0x84) and invokes that static method reflectively.
    private static void invokeDecodedStaticMethod() {
        try {
            char[] classChars = "".toCharArray();
            int classLength = classChars.length;
            for (int i = 0; i < classLength; i++) {
                classChars[i] ^= 0x84;
            }
            String className = new String(classChars);
            char[] methodChars = "".toCharArray();
            int methodLength = methodChars.length;
            for (int i = 0; i < methodLength; i++) {
                methodChars[i] ^= 0x84;
            }
            String methodName = new String(methodChars);
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        try {
            CommendPagePresenter._lambda$getVideoCourse$2(observableEmitter);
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
