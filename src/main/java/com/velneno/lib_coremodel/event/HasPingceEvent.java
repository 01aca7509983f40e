/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 评测次数已使用
 */
public class HasPingceEvent {

    public HasPingceEvent() {
    }
}
