/*
 * Fills the playground editor with starter code once its page finishes loading; other state
 * transitions are ignored, so a failed load leaves the editor untouched.
 */
package com.zensator.playground

import javafx.beans.value.ObservableValue
import javafx.concurrent.Worker

class EditorLoadListener(private val playground: BahasaPlayground) : (ObservableValue<out Worker.State>?, Worker.State?, Worker.State?) -> Unit {
    override fun invoke(
        obs: ObservableValue<out Worker.State>?,
        old: Worker.State?,
        newState: Worker.State?
    ) {
        if (newState == Worker.State.SUCCEEDED) {
            println("Ace Editor loaded successfully")
            // Set initial content
            val initialCode = """
// Click 'Generate Code' to convert blocks to text
// Or write ZensaTor code directly here

biar x = 10
papar x
            """.trimIndent()
            // This runs on every SUCCEEDED transition, so a page reload replaces whatever the
            // editor held.
            playground.setEditorContent(initialCode)
        }
    }
}
