/*
 * Empty event type with no fields; only its class tells it apart.
 */
package com.velneno.korean.ui.welcome.event;

public class GuideToMainActivityEvent {

    public GuideToMainActivityEvent() {
    }
}
