/*
 * Logs every load-state change it receives as a listener and adds a success line once the state
 * becomes SUCCEEDED; it keeps no state.
 */
package com.zensator.playground

import javafx.beans.value.ObservableValue
import javafx.concurrent.Worker

object BlocklyLoadListener : (ObservableValue<out Worker.State>?, Worker.State?, Worker.State?) -> Unit {
    override fun invoke(
        obs: ObservableValue<out Worker.State>?,
        oldState: Worker.State?,
        newState: Worker.State?
    ) {
        println("WebView state: $newState")
        if (newState == Worker.State.SUCCEEDED) {
            println("Blockly loaded successfully")
        }
    }
}
