package com.zensator.playground

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

class ShortcutKeyHandler(private val playground: BahasaPlayground) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        if (event.isControlDown) {
            when (event.code.toString()) {
                "R" -> playground.runCode()
                "L" -> playground.clearOutput()
                "G" -> playground.generateCodeFromBlocks()
            }
        }
    }
}
