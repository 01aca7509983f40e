/*
 * Holds an instance-level enabled flag that defaults to true, plus a constant empty tag. Its
 * static block performs the same reflective call as the other classes, unmasking names with XOR
 * 0xf8.
 */
package com.alibaba.sdk.android.feedback.xblink.flags;

import java.lang.reflect.Method;

public class FlagHolder {
   /**
    * This is a compile-time constant, so reading it does not trigger the static block.
    */
   final static private String tag = "";
   static {
      // This runs once per class load, not once per FlagHolder instance.
      initStrings();
   }

   // Decodes a class and a method name and invokes that static method reflectively.
   private static void initStrings() {
      try {
         char[] clsChar = "".toCharArray();
         for (int i = 0, len = clsChar.length; i < len; i++) {
            // The mask 0xf8 also flips bits above the low byte's lower three, so unmasked chars
            // can lie outside ASCII.
            clsChar[i] = (char) (clsChar[i] ^ 0xf8);
         }
         String cls = new String(clsChar);
         char[] mthodChar = "".toCharArray();
         for (int i = 0, len = mthodChar.length; i < len; i++) {
            mthodChar[i] = (char) (mthodChar[i] ^ 0xf8);
         }
         String mthod = new String(mthodChar);
         Method declaredMethod = Class.forName(cls).getDeclaredMethod(mthod);
         declaredMethod.setAccessible(true);
         declaredMethod.invoke(null);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      throw (T) ex;
   }

   /**
    * This is an instance field rather than a static one, so each FlagHolder has its own flag, and
    * that flag starts out true.
    */
   public boolean enabled = true;

}
