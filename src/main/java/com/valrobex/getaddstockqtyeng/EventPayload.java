/*
 * Groups payload types, currently one empty generic nested class named Cancellable.
 */
package com.valrobex.getaddstockqtyeng;

/**
 * Payload types for ToastDialogHelper's callback interfaces.
 */
public class EventPayload {

    public static class Cancellable<T> {

    }

}
