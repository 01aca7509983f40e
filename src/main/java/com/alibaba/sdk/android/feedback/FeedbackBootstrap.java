/*
 * Runs a reflective static-method call once, when this class is first initialized, and exposes a
 * public counter nameid that starts at 19. The target class and method names are each rebuilt from
 * a character array unmasked with XOR 0x6c, then looked up with Class.forName and
 * getDeclaredMethod and invoked with no receiver. Any failure leaves the static initializer as an
 * unchecked throw.
 */
package com.alibaba.sdk.android.feedback;

import java.lang.reflect.Method;

public class FeedbackBootstrap {
   public static int nameid = 19;
   static {
      // This runs during class initialization, so anything thrown here makes the class fail to
      // initialize.
      initStrings();
   }

   // Decodes a class and a method name and invokes that static method reflectively.
   private static void initStrings() {
      try {
         char[] clsChar = "".toCharArray();
         for (int i = 0, len = clsChar.length; i < len; i++) {
            // XOR with the same mask is its own inverse, so this loop restores the masked text in
            // place.
            clsChar[i] = (char) (clsChar[i] ^ 0x6c);
         }
         String cls = new String(clsChar);
         char[] mthodChar = "".toCharArray();
         for (int i = 0, len = mthodChar.length; i < len; i++) {
            mthodChar[i] = (char) (mthodChar[i] ^ 0x6c);
         }
         String mthod = new String(mthodChar);
         Method declaredMethod = Class.forName(cls).getDeclaredMethod(mthod);
         // setAccessible allows a private target, and invoke(null) only works when the target
         // method is static.
         declaredMethod.setAccessible(true);
         declaredMethod.invoke(null);
      } catch (Throwable e) {
         // rethrow never returns, so this throw statement only makes the catch block end in a
         // throw.
         throw rethrow(e);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      // The cast to T is unchecked and erased, so checked exceptions escape without a throws
      // clause.
      throw (T) ex;
   }

}
