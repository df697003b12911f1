/*
 * Resets the playground after a run finishes: it closes the console output with a divider and
 * re-enables Run while disabling Stop.
 */
package com.zensator.playground

class RunCompletionHandler(private val playground: BahasaPlayground) : () -> Unit {
    override fun invoke() {
        // Draws a 50-character rule so each run's output is visibly separated.
        playground.outputConsole.appendText("\n" + "─".repeat(50))
        playground.outputConsole.appendText("\nExecution completed.\n")
        playground.statusLabel.text = "Ready"
        playground.isRunning = false
        playground.runButton.isDisable = false
        playground.stopButton.isDisable = true
    }
}
