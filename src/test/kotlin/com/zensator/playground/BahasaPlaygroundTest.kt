/*
 * Starts the JavaFX playground in the test JVM and exercises it through its fields and private
 * methods. The tests cover running editor code, stopping an endless run, reporting a compile
 * error, turning loaded blocks into code, saving and reopening projects, and switching the View
 * layouts. Every UI access goes through fx, so it runs on the FX application thread. waitFor polls
 * there because page loads, compiles and program output finish asynchronously. One app and one
 * stage serve all tests, which the PER_CLASS lifecycle allows by letting the @BeforeAll method be
 * non-static.
 */
package com.zensator.playground

import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.scene.control.MenuBar
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.SplitPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox
import javafx.scene.web.WebView
import javafx.stage.Stage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

/** Needs a display: run under xvfb-run. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BahasaPlaygroundTest {
    /**
     * Shared by every test; start below must have run before any of them.
     */
    private val app = BahasaPlayground()
    private lateinit var stage: Stage

    /**
     * Runs action on the FX thread and waits up to 30 seconds for its value. When called from the
     * FX thread it runs the action directly, because waiting there would block the thread that has
     * to run it. A thrown error completes the future exceptionally, so get rethrows it wrapped in
     * an ExecutionException.
     */
    private fun <T> fx(action: () -> T): T = if (Platform.isFxApplicationThread()) action() else CompletableFuture<T>().also { f ->
        Platform.runLater { f.complete(runCatching(action).getOrElse { f.completeExceptionally(it); return@runLater }) }
    }.get(30, TimeUnit.SECONDS)

    /**
     * Checks the condition every 100 ms on the FX thread and fails with the given description once
     * 30 seconds have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!fx(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for $what")
            Thread.sleep(100)
        }
    }

    /**
     * Reads a private WebView field of the app by reflection.
     */
    private fun view(name: String) = BahasaPlayground::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(app) as WebView

    /**
     * Picks the first declared method with that name without checking parameter types, and makes
     * it callable even when private.
     */
    private fun call(name: String, vararg args: Any) = BahasaPlayground::class.java.declaredMethods
        .first { it.name == name }.apply { isAccessible = true }.invoke(app, *args)

    /**
     * Runs JavaScript in the named page and returns the result as WebEngine converts it, e.g. a JS
     * string comes back as a Java String.
     */
    private fun script(view: String, js: String) = fx { view(view).engine.executeScript(js) }

    @BeforeAll
    fun start() {
        // Platform.startup can be called only once per JVM, which a single start for the whole
        // class keeps.
        Platform.startup {}
        stage = fx { Stage().also { app.start(it) } }
        // Both pages must finish loading before their script functions can be called, and the
        // editor must show its starting code before the tests replace it.
        waitFor("both pages") {
            listOf("blocklyView", "editorView").all { view(it).engine.loadWorker.state == Worker.State.SUCCEEDED }
        }
        waitFor("the starting code") { (script("editorView", "getContent()") as String).contains("biar x = 10") }
    }

    @Test
    fun `Run compiles the editor's code and streams its output`() {
        fx { app.setEditorContent("untuk i dari 1 hingga 3 buat\n  papar \"baris \" + i * 7\ntamat") }
        fx { app.runButton.fire() }
        // "Execution completed." marks the end of the run. After it, the lines for 7, 14 and 21
        // must appear in order.
        waitFor("the output") { app.outputConsole.text.contains("Execution completed.") }
        assertTrue(app.outputConsole.text.contains("baris 7\nbaris 14\nbaris 21"), app.outputConsole.text)

        // The endless loop keeps the status at Running... until stop is pressed.
        fx { app.setEditorContent("selagi benar buat tamat"); app.runCode() }
        waitFor("the program to run") { app.statusLabel.text == "Running..." }
        fx { app.stopButton.fire() }
        waitFor("the stop") { app.outputConsole.text.contains("[Execution stopped by user]") }
        // Waits until no thread's stack contains a frame of the class Playground, so the stopped
        // program has ended before the next run.
        waitFor("the program's end") { Thread.getAllStackTraces().values.none { s -> s.any { it.className == "Playground" } } }

        fx { app.setEditorContent("papar tiada") }
        fx { app.runCode() }
        // papar tiada names an undeclared variable, so the compile fails and the console starts
        // with the failure text.
        waitFor("the error") { app.statusLabel.text == "Compilation failed" }
        assertTrue(app.outputConsole.text.startsWith("Compilation failed"), app.outputConsole.text)
    }

    @Test
    fun `blocks generate code that compiles, and a project saves and opens again`() {
        // The XML sets n to -2, then loops i from 1 to 3. Inside the loop it prints a quoted text
        // when i is 2 and otherwise multiplies n by i. It ends by printing n.
        val xml = """<xml xmlns="https://developers.google.com/blockly/xml">
            <block type="bahasa_biar" x="10" y="10"><field name="VAR">n</field>
              <value name="VALUE"><block type="math_number"><field name="NUM">-2</field></block></value>
              <next><block type="bahasa_untuk"><field name="VAR">i</field>
                <value name="FROM"><block type="math_number"><field name="NUM">1</field></block></value>
                <value name="TO"><block type="math_number"><field name="NUM">3</field></block></value>
                <statement name="DO"><block type="controls_if"><mutation else="1"></mutation>
                  <value name="IF0"><block type="logic_compare"><field name="OP">EQ</field>
                    <value name="A"><block type="variables_get"><field name="VAR">i</field></block></value>
                    <value name="B"><block type="math_number"><field name="NUM">2</field></block></value></block></value>
                  <statement name="DO0"><block type="text_print"><value name="TEXT"><block type="text"><field name="TEXT">dua "2"</field></block></value></block></statement>
                  <statement name="ELSE"><block type="variables_set"><field name="VAR">n</field>
                    <value name="VALUE"><block type="bahasa_aritmetik"><field name="OP">*</field>
                      <value name="A"><block type="variables_get"><field name="VAR">n</field></block></value>
                      <value name="B"><block type="variables_get"><field name="VAR">i</field></block></value></block></value></block></statement>
                </block></statement>
                <next><block type="text_print"><value name="TEXT"><block type="variables_get"><field name="VAR">n</field></block></value></block></next>
              </block></next>
            </block></xml>"""
        // loadWorkspace returns false for text that is not workspace XML and true when the XML
        // loads.
        assertEquals(false, script("blocklyView", "loadWorkspace('papar 1')"))
        assertEquals(true, script("blocklyView", "loadWorkspace(`$xml`)"))
        fx { app.generateCodeFromBlocks() }
        val code = script("editorView", "getContent()") as String
        // The expected code shows how blocks become source: the negative number is written as (0 -
        // 2), each nesting level indents by two spaces, and quotes inside the text are escaped
        // with backslashes.
        assertEquals("biar n = (0 - 2)\nuntuk i dari 1 hingga 3 buat\n  jika i == 2 maka\n    papar \"dua \\\"2\\\"\"\n" +
            "  lain\n    n = n * i\n  tamat\ntamat\npapar n\n", code)
        val runner = PlaygroundRunner()
        // A separate runner compiles the generated code to confirm the compiler accepts it.
        assertTrue(runner.compile(code).success)

        val file = Files.createTempFile("projek", ".bahvis").toFile()
        // Block positions are stripped from the saved XML, so only block content is compared after
        // reopening.
        val blocks = { (script("blocklyView", "saveWorkspace()") as String).replace(Regex(" x=\"[^\"]*\" y=\"[^\"]*\""), "") }
        val saved = blocks()
        // Saving, clearing both panes and opening the same .bahvis file must bring back the same
        // blocks and the same editor text.
        fx { call("performSave", file) }
        fx { app.setEditorContent(""); call("clearWorkspace") }
        fx { call("performOpen", file) }
        assertEquals(saved, blocks())
        assertEquals(code, script("editorView", "getContent()"))

        val text = Files.createTempFile("kod", ".bah").toFile().apply { writeText("papar 1\n") }
        // A .bah file that is opened and saved again must hold exactly the editor's new text.
        fx { call("performOpen", text); app.setEditorContent("papar 2\n"); call("performSave", text) }
        assertEquals("papar 2\n", text.readText())
    }

    @Test
    fun `View items show all panes, hide the console or hide the blocks`() {
        val root = fx { stage.scene.root as BorderPane }
        val main = root.center as SplitPane
        val top = main.items[0] as SplitPane
        val (blocks, editor) = top.items.toList()
        val console = main.items[1]
        // The View menu is found by name in the menu bar, which is the first child of the top
        // VBox; all its items are radio items.
        val items = ((root.top as VBox).children[0] as MenuBar).menus.first { it.text == "View" }.items.map { it as RadioMenuItem }
        // Selecting an item rearranges the split panes at once, and the current items of both
        // panes are read on the FX thread and returned.
        fun select(text: String) = fx { items.first { it.text == text }.isSelected = true; main.items.toList() to top.items.toList() }

        // Blocks + Code drops the console. Code Only keeps the console but removes the blocks
        // pane. Show All Panes restores everything.
        assertEquals(listOf(top) to listOf(blocks, editor), select("Blocks + Code"))
        assertEquals(listOf(top, console) to listOf(editor), select("Code Only"))
        assertEquals(listOf(top, console) to listOf(blocks, editor), select("Show All Panes"))
    }
}
