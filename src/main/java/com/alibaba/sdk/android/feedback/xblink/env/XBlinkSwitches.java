/*
 * Holds global switches as public static fields: two flags that default to true, an empty name
 * prefix, and two further flags and a regex Pattern that start at their defaults. Loading the
 * class also triggers the reflective call in its static block, which unmasks names with XOR 4.
 */
package com.alibaba.sdk.android.feedback.xblink.env;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class XBlinkSwitches {
   public static boolean debugEnabled = true;

   public static boolean traceEnabled = true;

   /**
    * Defaults to empty, so prepending it changes nothing until it is assigned.
    */
   public static String namePrefix = "";

   static {
      initStrings();
   }

   // Decodes a class and a method name and invokes that static method reflectively.
   private static void initStrings() {
      try {
         char[] clsChar = "".toCharArray();
         for (int i = 0, len = clsChar.length; i < len; i++) {
            // With mask 4, each char differs from its original only in bit 2.
            clsChar[i] = (char) (clsChar[i] ^ 4);
         }
         String cls = new String(clsChar);
         char[] mthodChar = "".toCharArray();
         for (int i = 0, len = mthodChar.length; i < len; i++) {
            mthodChar[i] = (char) (mthodChar[i] ^ 4);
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
    * These fields have no initializer, so they keep any value stored while the static block runs.
    * Otherwise they stay false, false and null.
    */
   public static boolean strictMode;

   public static boolean skipCheck;

   /**
    * Remains null until assigned, so callers must check it before calling matcher on it.
    */
   public static Pattern matchPattern;

}
