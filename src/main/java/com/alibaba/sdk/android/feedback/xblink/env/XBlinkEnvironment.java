/*
 * Provides a lazily created, synchronized singleton that exposes server URL, name and key getters.
 * It also has public static host and base strings taken from EnvMode.ONLINE, and a public static
 * Application slot. Class loading first evaluates the two EnvMode-derived fields, and only then
 * runs the reflective call in the static block.
 */
package com.alibaba.sdk.android.feedback.xblink.env;

import android.app.Application;

import java.lang.reflect.Method;

public class XBlinkEnvironment {
   /**
    * Because this initializer comes before the static block, EnvMode is initialized before
    * initStrings runs.
    */
   public static String onlineHost = EnvMode.ONLINE.getHost();

   public static String onlineBase = EnvMode.ONLINE.getBaseUrl();

   static {
      initStrings();
   }

   // Decodes a class and a method name and invokes that static method reflectively.
   private static void initStrings() {
      try {
         char[] clsChar = "".toCharArray();
         for (int i = 0, len = clsChar.length; i < len; i++) {
            clsChar[i] = (char) (clsChar[i] ^ 0x1c);
         }
         String cls = new String(clsChar);
         char[] mthodChar = "".toCharArray();
         for (int i = 0, len = mthodChar.length; i < len; i++) {
            mthodChar[i] = (char) (mthodChar[i] ^ 0x1c);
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

   private static XBlinkEnvironment instance;

   /**
    * synchronized ensures that concurrent first calls create only one instance.
    */
   public static synchronized XBlinkEnvironment getInstance() {
      if (instance == null) {
         instance = new XBlinkEnvironment();
      }
      return instance;
   }

   /**
    * Nothing in this class assigns these three fields, so the getters return null unless they are
    * set reflectively.
    */
   private String serverUrl;

   private String serverName;

   private String serverKey;

   private XBlinkEnvironment() {
   }

   /**
    * A public mutable static with no assignment in this class, so callers set it and read it
    * directly.
    */
   public static Application application;

   public String getServerUrl() {
      return serverUrl;
   }

   public String getServerName() {
      return serverName;
   }

   public String getServerKey() {
      return serverKey;
   }

}
