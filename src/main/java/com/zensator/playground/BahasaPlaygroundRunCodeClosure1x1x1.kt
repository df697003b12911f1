package com.zensator.playground

class BahasaPlaygroundRunCodeClosure1x1x1(private val playground: BahasaPlayground) : (String) -> Unit {
    override fun invoke(output: String) {
        playground.outputConsole.appendText(output)
    }
}
