/*
 * Appends each chunk of run output to the console unchanged, adding no newline.
 */
package com.zensator.playground

class RunOutputHandler(private val playground: BahasaPlayground) : (String) -> Unit {
    override fun invoke(output: String) {
        playground.outputConsole.appendText(output)
    }
}
