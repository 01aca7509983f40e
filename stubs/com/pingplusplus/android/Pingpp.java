// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp). There is no payment
// channel here: every payment ends unpaid ("fail"), so nothing is ever bought through it.
package com.pingplusplus.android;

import android.app.Activity;

public class Pingpp {

    /**
     * Starts the payment for a charge and gives its result: "success", "fail", "cancel" or "invalid".
     * The stand-in never pays.
     */
    public static String createPayment(Activity activity, String charge) {
        return "fail";
    }
}
