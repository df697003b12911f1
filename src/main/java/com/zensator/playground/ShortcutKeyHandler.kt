/*
 * Maps Ctrl+R, Ctrl+L and Ctrl+G to running code, clearing output and generating code from blocks
 * on the playground.
 */
package com.zensator.playground

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class ShortcutKeyHandler(private val playground: BahasaPlayground) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        // Other modifiers aren't checked, so Ctrl+Shift+R also runs; the event is never consumed.
        if (event.isControlDown) {
            when (event.code) {
                KeyCode.R -> playground.runCode()
                KeyCode.L -> playground.clearOutput()
                KeyCode.G -> playground.generateCodeFromBlocks()
                else -> {}
            }
        }
    }
}
