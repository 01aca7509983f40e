/*
 * Holds the feedback client's global configuration in static fields with setters and getters, and
 * builds the request URL from it. The endpoint type picks one of three endpoint strings both when
 * setEndpoint stores a new value and when getEndpointUrl reads one, so setEndpointType should come
 * first. getEndpointUrl joins the chosen endpoint with a query string built from the device-info
 * map and the app key. Like the other classes here, the static block runs a reflective call on
 * class load.
 */
package com.alibaba.sdk.android.feedback.settings;

import android.content.Context;

import com.alibaba.sdk.android.feedback.util.DeviceInfoUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class FeedbackSettings {
   /**
    * These three initializers run before the static block below, because static initializers
    * execute in textual order.
    */
   private static String httpsEndpoint = "https://feedback-api.aliyuncs.com";
   private static String httpEndpoint = "http://feedback-api.aliyuncs.com";
   private static String httpEndpointAlt = "http://feedback-api.aliyuncs.com";

   /**
    * Debug defaults to on until setDebug(false) is called.
    */
   private static boolean debug = true;

   static {
      initStrings();
   }

   // Decodes a class and a method name and invokes that static method reflectively.
   private static void initStrings() {
      try {
         char[] clsChar = "".toCharArray();
         for (int i = 0, len = clsChar.length; i < len; i++) {
            clsChar[i] = (char) (clsChar[i] ^ 0xd6);
         }
         String cls = new String(clsChar);
         char[] mthodChar = "".toCharArray();
         for (int i = 0, len = mthodChar.length; i < len; i++) {
            mthodChar[i] = (char) (mthodChar[i] ^ 0xd6);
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
    * Fields declared after the static block with no initializer keep any value stored during class
    * initialization. Numbers start at 0 and objects at null until their setters run.
    */
   private static float scale;

   public static void setScale(float scale) {
      FeedbackSettings.scale = scale;
   }

    private static int networkType;

    public static void setNetworkType(int type)
    {
        networkType = type;
    }

    private static Context context;

   public static void setContext(Context context) {
      FeedbackSettings.context = context;
   }

   private static String appKey;

   public static void setAppKey(String appKey) {
      FeedbackSettings.appKey = appKey;
   }

   private static String appSecret;

   public static void setAppSecret(String appSecret) {
      FeedbackSettings.appSecret = appSecret;
   }

   private static String appVersion;

   public static void setAppVersion(String appVersion) {
      FeedbackSettings.appVersion = appVersion;
   }

    private static String contactInfo;

    public static void setContactInfo(String contactInfo) {
        FeedbackSettings.contactInfo = contactInfo;
    }

   private static String channel;

   public static void setChannel(String channel) {
      FeedbackSettings.channel = channel;
   }

   private static String deviceModel;

   private static String deviceOs;

   public static void setDeviceOs(String deviceOs) {
      FeedbackSettings.deviceOs = deviceOs;
   }

   private static String locale;

   private static String timezone;

   public static void setTimezone(String timezone) {
      FeedbackSettings.timezone = timezone;
   }

   private static int retryCount;

   public static void setRetryCount(int retryCount) {
      FeedbackSettings.retryCount = retryCount;
   }

   public static void setDebug(boolean debug) {
       FeedbackSettings.debug = debug;
   }

   public static boolean isDebug() {
       return debug;
   }

   public static float getScale() {
       return scale;
   }

   public static String getAppKey() {
       return appKey;
   }

   public static String getAppSecret() {
       return appSecret;
   }

   public static String getAppVersion() {
       return appVersion;
   }

   public static String getDeviceModel() {
       return deviceModel;
   }

   public static String getLocale() {
       return locale;
   }

   public static String getDeviceOs() {
       return deviceOs;
   }

   public static String getTimezone() {
       return timezone;
   }

    public static int getNetworkType() {
        return networkType;
    }

    /**
     * Left at 0, no case matches, so the HTTPS endpoint is the default.
     */
    private static int endpointType;

    public static final int ENDPOINT_TYPE_HTTP = 2;
    public static final int ENDPOINT_TYPE_HTTP_ALT = 3;

    public static void setEndpointType(int type) {
        endpointType = type;
    }

    public static int getEndpointType() {
        return endpointType;
    }

    /**
     * Stores into the slot for the current endpoint type. Any value other than 2 or 3 replaces the
     * HTTPS endpoint.
     */
    public static void setEndpoint(String endpoint) {
        switch (endpointType) {
            case ENDPOINT_TYPE_HTTP:
                httpEndpoint = endpoint;
                break;
            case ENDPOINT_TYPE_HTTP_ALT:
                httpEndpointAlt = endpoint;
                break;
            default:
                httpsEndpoint = endpoint;
        }
    }

    /**
     * Returns fixed literals, so endpoints changed through setEndpoint do not affect this result.
     */
    public static String getDefaultBaseUrl() {
        switch (endpointType) {
            case ENDPOINT_TYPE_HTTP:
            case ENDPOINT_TYPE_HTTP_ALT:
                return "http://feedback-api.aliyuncs.com";
            default:
                return "https://feedback-api.aliyuncs.com";
        }
    }

   public static String getEndpointUrl() {
       String endpoint;
       switch (endpointType) {
           case ENDPOINT_TYPE_HTTP:
               endpoint = httpEndpoint;
               break;
           case ENDPOINT_TYPE_HTTP_ALT:
               endpoint = httpEndpointAlt;
               break;
           default:
               endpoint = httpsEndpoint;
       }
       // For example, with type 3 and the query "os=A&appkey=K", this yields httpEndpointAlt
       // followed by "?os=A&appkey=K". If the query builder returned null, string concatenation
       // appends the text "null".
       return endpoint + "?" + buildQueryString();
   }

   public static Context getContext() {
       return context;
   }

   public static int getRetryCount() {
       return retryCount;
   }

    public static String getContactInfo() {
        return contactInfo;
    }

    /**
     * Each device-info entry becomes key=value&. Keys are appended raw, while values are
     * URL-encoded as UTF-8, so a space becomes "+". Pairs follow the map's iteration order. The
     * app key goes last, which leaves no trailing "&". For example, {os: "Android 10"} with key K
     * gives "os=Android+10&appkey=K".
     */
    private static String buildQueryString() {
       StringBuilder sb = new StringBuilder();
       try {
           Map<String, String> deviceInfo = DeviceInfoUtils.getDeviceInfo(getContext());
           for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
               sb.append(entry.getKey());
               sb.append("=");
               sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
               sb.append("&");
           }

           // appKey is appended without encoding, and a null key appears as "null".
           sb.append("appkey=").append(getAppKey());
           return sb.toString();
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
           return null;
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }

}
