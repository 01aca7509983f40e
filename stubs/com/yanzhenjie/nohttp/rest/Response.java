/*
 * Stands in for NoHttp's com.yanzhenjie.nohttp.rest.Response (the library is not served). The app
 * only reads the answer body through get(); the app's own HttpRequest (lib_common networkUtil)
 * makes the requests and hands the body over in this form.
 */
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {
    /** The answer body, or null when there is none (network error). */
    T get();
}
