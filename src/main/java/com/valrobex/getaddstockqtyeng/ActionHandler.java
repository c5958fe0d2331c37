/*
 * Defines the click action for dialog buttons as an overridable method with an empty default.
 */
package com.valrobex.getaddstockqtyeng;

/**
 * The action a dialog button runs when clicked. This default does nothing, so a button that keeps it
 * only closes its dialog; an app gives a button its own action by overriding execute().
 */
public class ActionHandler {

    public void execute() throws Exception {

    }

}
