/*
 * Hosts a JavaFX desktop editor with two script-driven WebView pages, a block workspace and a text
 * editor, above a read-only output console. The Kotlin side talks to each page only through
 * executeScript calls to page functions such as setContent, getContent, generateBahasaCode,
 * saveWorkspace and loadWorkspace. Running reads the editor text, compiles it on a background
 * thread with PlaygroundRunner, then returns to the FX thread to execute the result, while
 * isRunning and the Run/Stop button states track the run. Open and save pick between workspace
 * data and plain text by file extension, and recent paths persist in user Preferences as one
 * pipe-joined string.
 */
package com.zensator.playground

import java.io.File
import java.util.prefs.Preferences
import javafx.application.Application
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuItem
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.Separator
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.SplitPane
import javafx.scene.control.TextArea
import javafx.scene.control.ToggleGroup
import javafx.scene.control.ToolBar
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.Font
import javafx.scene.web.WebView
import javafx.stage.FileChooser
import javafx.stage.Stage

/**
 * An Application subclass: main hands this class to launch, and start builds the whole window once
 * the FX toolkit is up.
 */
class BahasaPlayground : Application() {

    private lateinit var blocklyView: WebView
    private lateinit var editorView: WebView
    /**
     * Internal rather than private, so code elsewhere in the module can update the console,
     * buttons and status label directly.
     */
    internal lateinit var outputConsole: TextArea
    internal lateinit var runButton: Button
    internal lateinit var stopButton: Button
    private lateinit var clearButton: Button
    private lateinit var generateCodeButton: Button
    internal lateinit var statusLabel: Label
    private lateinit var viewToggle: ToggleGroup

    private val runner = PlaygroundRunner()
    /**
     * Guards runCode against a second run; set before compiling and cleared on compile failure or
     * by stopExecution.
     */
    internal var isRunning = false
    /**
     * Null means the editor is untitled; saveFile then falls through to Save As, and updateTitle
     * shows "Untitled".
     */
    private var currentFile: File? = null
    /**
     * One Preferences node per package; only the "recent_files" key is read or written here.
     */
    private val prefs = Preferences.userNodeForPackage(BahasaPlayground::class.java)
    /**
     * Upper bound on the recent list; addToRecentFiles trims back to this length.
     */
    private val MAX_RECENT_FILES = 10
    private lateinit var recentMenu: Menu
    private lateinit var primaryStage: Stage

    /**
     * Builds the layout top to bottom, shows the stage, and only then installs the key handler on
     * the finished scene.
     */
    override fun start(primaryStage: Stage) {
        this.primaryStage = primaryStage
        primaryStage.title = "ZensaTor Playground - Visual & Text Editor"

        val root = BorderPane()
        root.padding = Insets(10.0)

        // Menu bar at top
        val menuBar = createMenuBar()
        
        // Create toolbar
        val toolbar = createToolbar()
        
        // createMenuBar must already have run by this point, because it assigns viewToggle, which
        // the split-pane block below reads; reordering would throw an uninitialized lateinit
        // error.
        root.top = VBox(menuBar, toolbar)

        // Create main split pane (vertical)
        val mainSplitPane = SplitPane().apply {
            orientation = Orientation.VERTICAL

            // Top: Blockly + Code Editor (horizontal split)
            val topSplitPane = SplitPane().apply {
                orientation = Orientation.HORIZONTAL

                // Left: Blockly visual editor
                blocklyView = WebView().apply {
                    minWidth = 200.0
                    engine.isJavaScriptEnabled = true
                    
                    // Log JavaScript alerts to the console
                    engine.setOnAlert { event ->
                        println("JavaScript Alert: ${event.data}")
                    }
                    
                    // Load Blockly HTML with cache buster
                    val blocklyUrl = this@BahasaPlayground.javaClass.getResource("/blockly/blockly.html")
                    // If the page resource is absent the view stays blank and no load listener is
                    // attached, so generateCodeFromBlocks later reports that the blocks are not
                    // ready.
                    if (blocklyUrl != null) {
                        // Appending the current time in milliseconds gives each launch a distinct
                        // URL, so the WebView cannot serve a cached copy of the page.
                        val urlWithTimestamp = blocklyUrl.toExternalForm() + "?t=${System.currentTimeMillis()}"
                        engine.load(urlWithTimestamp)
                        println("Loading Blockly from: $urlWithTimestamp")
                        
                        // Add load listener for Blockly
                        engine.loadWorker.stateProperty().addListener(BlocklyLoadListener)
                    }
                }
                
                val blocklyPane = VBox().apply {
                    children.addAll(
                        Label("Visual Blocks").apply {
                            font = Font.font("Arial", 12.0)
                            padding = Insets(5.0)
                        },
                        blocklyView
                    )
                    // Lets the WebView take all vertical space left under its label.
                    VBox.setVgrow(blocklyView, Priority.ALWAYS)
                    minWidth = 300.0
                }

                // Right: Text Editor
                editorView = WebView().apply {
                    engine.isJavaScriptEnabled = true
                    
                    // Load Editor HTML
                    val editorUrl = this@BahasaPlayground.javaClass.getResource("/editor/editor.html")
                    if (editorUrl != null) {
                        engine.load(editorUrl.toExternalForm())

                        // Add listener when page loads
                        engine.loadWorker.stateProperty().addListener(EditorLoadListener(this@BahasaPlayground))
                    }
                }

                val editorPane = VBox().apply {
                    children.addAll(
                        Label("Text Code").apply {
                            font = Font.font("Arial", 12.0)
                            padding = Insets(5.0)
                        },
                        editorView
                    )
                    VBox.setVgrow(editorView, Priority.ALWAYS)
                    minWidth = 300.0
                }

                items.addAll(blocklyPane, editorPane)
                // Gives the block pane 40% of the width and the editor 60%.
                setDividerPositions(0.4)
            }

            // Bottom: Output console
            val consolePane = VBox().apply {
                outputConsole = TextArea().apply {
                    font = Font.font("Consolas", 12.0)
                    isEditable = false
                    isWrapText = true
                    style = "-fx-control-inner-background: #1e1e1e; -fx-text-fill: #d4d4d4;"
                }
                children.addAll(
                    Label("Output Console").apply {
                        font = Font.font("Arial", 12.0)
                        padding = Insets(5.0)
                    },
                    outputConsole
                )
                VBox.setVgrow(outputConsole, Priority.ALWAYS)
                minHeight = 150.0
            }

            items.addAll(topSplitPane, consolePane)
            // Gives the editor row 70% of the height and the console 30%.
            setDividerPositions(0.7)

            // View menu: which panes are shown
            val (blocklyPane, editorPane) = topSplitPane.items.toList()
            viewToggle.selectedToggleProperty().addListener { _, _, selected ->
                val view = (selected as RadioMenuItem).text
                // The console is dropped only for "Blocks + Code"; "Show All Panes" and "Code
                // Only" keep it below the top row.
                items.setAll(listOfNotNull(topSplitPane, consolePane.takeIf { view != "Blocks + Code" }))
                // The block pane is dropped only for "Code Only"; the editor pane is always kept.
                topSplitPane.items.setAll(listOfNotNull(blocklyPane.takeIf { view != "Code Only" }, editorPane))
            }
        }

        root.center = mainSplitPane

        // Status bar at bottom
        statusLabel = Label("Ready - Use blocks or write code directly").apply {
            padding = Insets(5.0)
        }
        root.bottom = statusLabel

        val scene = Scene(root, 1400.0, 900.0)
        primaryStage.scene = scene
        // The window opens maximized, so 1400x900 acts only as the size used when the window is
        // restored.
        primaryStage.isMaximized = true
        primaryStage.show()

        // Keyboard shortcuts
        scene.setOnKeyPressed(ShortcutKeyHandler(this))
    }

    /**
     * Embeds text in a JavaScript template literal, so the order matters: backslashes are doubled
     * first so the escapes added afterwards are not doubled again. Backticks and dollar signs are
     * escaped so the text can neither close the literal nor start a ${...} interpolation. Newlines
     * become \n escapes and carriage returns are dropped, so CRLF text arrives as LF. For example,
     * a`b is sent as setContent(`a\`b`).
     */
    internal fun setEditorContent(content: String) {
        val escaped = content
            .replace("\\", "\\\\")
            .replace("`", "\\`")
            .replace("\$", "\\\$")
            .replace("\n", "\\n")
            .replace("\r", "")
        editorView.engine.executeScript("setContent(`$escaped`)")
    }

    /**
     * Returns "" when the page returns a non-string, but null when the script throws, after
     * writing the error to the console; callers treat null as "stop here".
     */
    private fun getEditorContent(): String? {
        return try {
            val result = editorView.engine.executeScript("getContent()")
            result as? String ?: ""
        } catch (e: Exception) {
            outputConsole.text = "Error: Could not read the editor: ${e.message}\n"
            null
        }
    }

    /**
     * Also assigns recentMenu and viewToggle as side effects, which later code depends on.
     */
    private fun createMenuBar(): MenuBar {
        val menuBar = MenuBar()

        // File Menu
        val fileMenu = Menu("File").apply {
            val newItem = MenuItem("New").apply {
                setOnAction {
                    // New resets the editor, file binding, workspace, console and title together,
                    // so the next Save goes to Save As.
                    setEditorContent("")
                    currentFile = null
                    clearWorkspace()
                    clearOutput()
                    updateTitle()
                }
            }
            val openItem = MenuItem("Open...").apply {
                setOnAction { openFile() }
            }
            val recentMenu = Menu("Recent Projects").also {
                // The field is set before updateRecentMenu runs, because that method reads the
                // field.
                this@BahasaPlayground.recentMenu = it
                updateRecentMenu()
            }
            val saveItem = MenuItem("Save").apply {
                setOnAction { saveFile() }
            }
            val saveAsItem = MenuItem("Save As...").apply {
                setOnAction { saveFileAs() }
            }
            val exitItem = MenuItem("Exit").apply {
                setOnAction { Platform.exit() }
            }
            items.addAll(newItem, openItem, recentMenu, SeparatorMenuItem(), saveItem, saveAsItem, SeparatorMenuItem(), exitItem)
        }

        // Examples Menu
        val examplesMenu = Menu("Examples").apply {
            // Example names come from ExampleSnippets; choosing one replaces only the editor text
            // and clears the console.
            ExampleSnippets.getExampleNames().forEach { name ->
                items.add(MenuItem(name).apply {
                    setOnAction {
                        setEditorContent(ExampleSnippets.getExample(name))
                        clearOutput()
                    }
                })
            }
        }

        // View Menu
        val viewMenu = Menu("View").apply {
            // Assigned here and read by the listener installed in start.
            viewToggle = ToggleGroup()
            
            val showAllItem = RadioMenuItem("Show All Panes").apply {
                toggleGroup = viewToggle
                // Selected before start attaches its listener, so no layout change fires for it;
                // the initial layout already shows every pane.
                isSelected = true
            }
            
            val showBlocksCodeItem = RadioMenuItem("Blocks + Code").apply {
                toggleGroup = viewToggle
            }
            
            val showCodeOnlyItem = RadioMenuItem("Code Only").apply {
                toggleGroup = viewToggle
            }
            
            items.addAll(showAllItem, showBlocksCodeItem, showCodeOnlyItem)
        }

        // Help Menu
        val helpMenu = Menu("Help").apply {
            items.add(MenuItem("About").apply {
                setOnAction {
                    val alert = Alert(Alert.AlertType.INFORMATION)
                    alert.title = "About ZensaTor Playground"
                    alert.headerText = "ZensaTor Playground v2.0"
                    alert.contentText = """
                        Visual and text programming for ZensaTor.
                        
                        Shortcuts:
                        Ctrl+G - Generate code from blocks
                        Ctrl+R - Run code
                        Ctrl+L - Clear output
                    """.trimIndent()
                    alert.showAndWait()
                }
            })
        }

        menuBar.menus.addAll(fileMenu, examplesMenu, viewMenu, helpMenu)
        return menuBar
    }

    private fun createToolbar(): ToolBar {
        val toolbar = ToolBar()

        generateCodeButton = Button("⚡ Generate Code").apply {
            style = "-fx-base: #2196F3; -fx-text-fill: white;"
            setOnAction { generateCodeFromBlocks() }
        }

        runButton = Button("▶ Run").apply {
            style = "-fx-base: #4CAF50; -fx-text-fill: white;"
            setOnAction { runCode() }
        }

        stopButton = Button("⏹ Stop").apply {
            style = "-fx-base: #f44336; -fx-text-fill: white;"
            // Starts disabled; runCode enables it, and stopExecution or a failed compile disables
            // it again.
            isDisable = true
            setOnAction { stopExecution() }
        }

        clearButton = Button("🗑 Clear Output").apply {
            setOnAction { clearOutput() }
        }

        toolbar.items.addAll(
            generateCodeButton,
            Separator(),
            runButton,
            stopButton,
            Separator(),
            clearButton,
            Separator(),
            Label("  Ctrl+G: Generate  |  Ctrl+R: Run  |  Ctrl+L: Clear")
        )

        return toolbar
    }

    /**
     * Reads the workspace only after its page has loaded. A non-blank result replaces the editor
     * text and is echoed in the console; a null or blank result only warns. Any script exception
     * is reported in the status bar and console.
     */
    internal fun generateCodeFromBlocks() {
        try {
            // Check if Blockly is ready
            if (blocklyView.engine.loadWorker.state == Worker.State.SUCCEEDED) {
                val result = blocklyView.engine.executeScript("generateBahasaCode()")
                val code = result as? String
                
                if (code != null && code.isNotBlank()) {
                    setEditorContent(code)
                    statusLabel.text = "Code generated from blocks"
                    outputConsole.text = "✓ Code generated successfully\n\n$code"
                } else {
                    statusLabel.text = "No blocks to generate code from"
                    outputConsole.text = "⚠ No blocks in workspace. Drag blocks from the toolbox to create your program."
                }
            } else {
                statusLabel.text = "Blockly not ready yet"
                outputConsole.text = "⚠ Please wait for Blockly to load..."
            }
        } catch (e: Exception) {
            statusLabel.text = "Error generating code"
            outputConsole.text = "✗ Error: ${e.message}"
            e.printStackTrace()
        }
    }

    /**
     * Runs in order: reentry guard, editor read, blank check, UI state change, background compile,
     * FX-thread execute.
     */
    internal fun runCode() {
        if (isRunning) return

        // A null result means the editor read failed and the error is already in the console, so
        // nothing else changes.
        val code = getEditorContent() ?: return
        if (code.isBlank()) {
            outputConsole.text = "Error: No code to run\n"
            return
        }

        isRunning = true
        runButton.isDisable = true
        stopButton.isDisable = false
        outputConsole.text = "Compiling...\n"
        statusLabel.text = "Compiling..."

        // Compiling off the FX thread keeps the window responsive; the result is applied through
        // runLater because JavaFX controls must be touched on the FX thread.
        Thread {
            val result = runner.compile(code)

            Platform.runLater {
                if (result.success) {
                    outputConsole.appendText("${result.message}\n")
                    outputConsole.appendText("Executing...\n")
                    outputConsole.appendText("─".repeat(50) + "\n")
                    statusLabel.text = "Running..."

                    // Execute the compiled code
                    runner.execute(result.outputDir!!,
                        RunOutputHandler(this),
                        RunCompletionHandler(this)
                    )
                } else {
                    outputConsole.text = "Compilation failed:\n${result.message}\n"
                    statusLabel.text = "Compilation failed"
                    // Restores the same idle state that stopExecution sets.
                    isRunning = false
                    runButton.isDisable = false
                    stopButton.isDisable = true
                }
            }
        }.start()
    }

    /**
     * Resets the UI at once, without waiting for the runner to confirm the stop.
     */
    private fun stopExecution() {
        runner.stop()
        statusLabel.text = "Stopped"
        isRunning = false
        runButton.isDisable = false
        stopButton.isDisable = true
    }

    internal fun clearOutput() {
        outputConsole.text = ""
        statusLabel.text = "Ready"
    }

    /**
     * Failures here are only printed, so New still finishes resetting the rest.
     */
    private fun clearWorkspace() {
        try {
            blocklyView.engine.executeScript("clearWorkspace()")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTitle() {
        val fileName = currentFile?.name ?: "Untitled"
        primaryStage.title = "ZensaTor Playground - $fileName"
    }

    private fun saveFile() {
        if (currentFile == null) {
            saveFileAs()
        } else {
            // The null check above makes the !! hold.
            performSave(currentFile!!)
        }
    }

    private fun saveFileAs() {
        val fileChooser = FileChooser().apply {
            title = "Save ZensaTor Visual Project"
            extensionFilters.add(FileChooser.ExtensionFilter("Bahasa Visual (*.bahvis)", "*.bahvis"))
        }

        // Returns null when the dialog is cancelled, leaving currentFile unchanged.
        val file = fileChooser.showSaveDialog(primaryStage)
        if (file != null) {
            currentFile = file
            performSave(file)
            // Only a new target is added to the recent list; a plain Save of the current file does
            // not reorder it.
            addToRecentFiles(file)
        }
    }

    private fun performSave(file: File) {
        try {
            // A code file opened as text keeps the editor's code; a project holds the blocks
            val content = if (file.extension == "bah") getEditorContent() ?: return
                else blocklyView.engine.executeScript("saveWorkspace()") as? String ?: ""
            file.writeText(content)
            statusLabel.text = "Project saved to ${file.name}"
            updateTitle()
        } catch (e: Exception) {
            statusLabel.text = "Error saving file"
            Alert(Alert.AlertType.ERROR, "Failed to save file: ${e.message}").showAndWait()
        }
    }

    /**
     * The dialog is filtered to .bahvis files; performOpen does the actual loading.
     */
    private fun openFile() {
        val fileChooser = FileChooser().apply {
            title = "Open ZensaTor Visual Project"
            extensionFilters.add(FileChooser.ExtensionFilter("Bahasa Visual (*.bahvis)", "*.bahvis"))
        }

        val file = fileChooser.showOpenDialog(primaryStage)
        if (file != null) {
            performOpen(file)
        }
    }

    /**
     * Tries the text as workspace data first; only when loading fails does a .bah file fall back
     * to being plain editor text, and any other extension gets an error alert.
     */
    private fun performOpen(file: File) {
        if (!file.exists()) {
            Alert(Alert.AlertType.ERROR, "File not found: ${file.absolutePath}").showAndWait()
            return
        }
        try {
            val xml = file.readText()
            // Escapes like setEditorContent except for newlines, which a template literal may hold
            // raw.
            val escapedXml = xml.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")
            val success = blocklyView.engine.executeScript("loadWorkspace(`$escapedXml`)") as? Boolean ?: false
            if (success) {
                currentFile = file
                statusLabel.text = "Project loaded: ${file.name}"
                updateTitle()
                addToRecentFiles(file)
                // Overwrites the editor and console with code regenerated from the loaded blocks.
                generateCodeFromBlocks() // Sync text editor
            } else {
                if (file.extension == "bah") {
                    setEditorContent(xml)
                    currentFile = file
                    statusLabel.text = "File loaded: ${file.name}"
                    updateTitle()
                    addToRecentFiles(file)
                } else {
                    Alert(Alert.AlertType.ERROR, "Failed to load blocks into workspace.").showAndWait()
                }
            }
        } catch (e: Exception) {
            statusLabel.text = "Error opening file"
            Alert(Alert.AlertType.ERROR, "Failed to open file: ${e.message}").showAndWait()
        }
    }

    /**
     * Rebuilds the submenu from scratch on every change; each entry opens its stored path through
     * performOpen, which reports files that no longer exist.
     */
    private fun updateRecentMenu() {
        recentMenu.items.clear()
        val recentFiles = getRecentFiles()
        if (recentFiles.isEmpty()) {
            // A disabled placeholder, so the submenu never appears empty.
            recentMenu.items.add(MenuItem("None").apply { isDisable = true })
        } else {
            recentFiles.forEach { path ->
                val file = File(path)
                recentMenu.items.add(MenuItem(file.name).apply {
                    setOnAction { performOpen(file) }
                })
            }
            recentMenu.items.add(SeparatorMenuItem())
            recentMenu.items.add(MenuItem("Clear Recent").apply {
                setOnAction {
                    clearRecentFiles()
                    // Refreshes the menu, because clearRecentFiles only removes the stored key.
                    updateRecentMenu()
                }
            })
        }
    }

    private fun getRecentFiles(): List<String> {
        val files = prefs.get("recent_files", "")
        // The empty check matters because splitting "" would give a list holding one empty path.
        return if (files.isEmpty()) emptyList() else files.split("|")
    }

    /**
     * Moves a path to the front, removing any earlier copy of it. With 10 stored paths and a new
     * one, the list grows to 11 and the oldest is dropped; one removal is enough because the list
     * never exceeds 10 before the add.
     */
    private fun addToRecentFiles(file: File) {
        val path = file.absolutePath
        val files = getRecentFiles().toMutableList()
        files.remove(path)
        files.add(0, path)
        if (files.size > MAX_RECENT_FILES) {
            files.removeAt(files.size - 1)
        }
        prefs.put("recent_files", files.joinToString("|"))
        updateRecentMenu()
    }

    private fun clearRecentFiles() {
        // Callers must refresh the menu themselves.
        prefs.remove("recent_files")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Starts the JavaFX runtime, which creates an instance of this class and calls start
            // on the FX thread.
            launch(BahasaPlayground::class.java, *args)
        }
    }
}
