/*
 * Turns ZensaTor source into a runnable class and runs it while streaming its console output to a
 * JavaFX UI. compile writes the source into a playground_temp directory, then runs the ANTLR lexer
 * and parser, the AST builder, semantic analysis and bytecode generation, and reports the
 * directory holding Playground.class. execute takes that directory, loads and invokes
 * Playground.main on background threads, captures stdout and stderr in a buffer, and polls it
 * every 100 ms to pass new text to onOutput on the FX thread. stop only sets a volatile flag that
 * the polling loop reads, so compile must succeed before execute is called with its outputDir.
 */
package com.zensator.playground

import com.zensator.ast.ASTBuilder
import com.zensator.codegen.JVMBytecodeGenerator
import com.zensator.parser.ZensaTorLexer
import com.zensator.parser.ZensaTorParser
import com.zensator.semantic.SemanticAnalyzer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.URLClassLoader
import javafx.application.Platform
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream

/**
 * Playground Runner - Compiles and executes ZensaTor code
 */
class PlaygroundRunner {
    
    /**
     * Holds the monitor thread that execute started most recently; each call to execute replaces
     * it.
     */
    private var currentThread: Thread? = null
    /**
     * Volatile so the polling loop on the monitor thread sees a stop request made from another
     * thread, such as the UI thread.
     */
    @Volatile private var shouldStop = false
    
    /**
     * outputDir is non-null only when success is true, and it is the value that execute expects.
     */
    data class CompilationResult(
        val success: Boolean,
        val message: String,
        val outputDir: String?
    )
    
    /**
     * Compile ZensaTor source code to Java bytecode
     */
    fun compile(code: String): CompilationResult {
        /**
         * Any exception that the inner returns do not catch ends as a "Compilation error" result,
         * so compile reports failures instead of throwing.
         */
        return try {
            val tempDir = File("playground_temp")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            
            // The source is also saved to disk, but the parser reads the in-memory string, not
            // this file.
            val sourceFile = File(tempDir, "Playground.bah")
            sourceFile.writeText(code)
            
            val input = CharStreams.fromString(code)
            val lexer = ZensaTorLexer(input)
            val tokens = CommonTokenStream(lexer)
            val parser = ZensaTorParser(tokens)
            
            // The parser counts syntax errors without throwing, so the count must be checked
            // before the tree is handed to the AST builder.
            val parseTree = parser.program()
            if (parser.numberOfSyntaxErrors > 0) {
                return CompilationResult(false, "Syntax error: ${parser.numberOfSyntaxErrors} error(s) found", null)
            }
            
            val astBuilder = ASTBuilder()
            val ast = astBuilder.visitProgram(parseTree)
            
            val semanticAnalyzer = SemanticAnalyzer()
            // This inner catch labels failures from analysis as semantic errors, separate from the
            // generic compilation error below.
            try {
                semanticAnalyzer.analyze(ast)
            } catch (e: Exception) {
                return CompilationResult(false, "Semantic error: ${e.message}", null)
            }
            
            val className = "Playground"
            val outputPath = "${tempDir.absolutePath}/$className.class"
            // The generator receives the symbol table that analyze filled, so analysis must run
            // before generation.
            val codeGenerator = JVMBytecodeGenerator(semanticAnalyzer.symbolTable)
            codeGenerator.generate(ast, className, outputPath)
            
            CompilationResult(true, "Compilation successful", tempDir.absolutePath)
        } catch (e: Exception) {
            CompilationResult(false, "Compilation error: ${e.message}", null)
        }
    }
    
    /**
     * Execute compiled code with output callback
     */
    fun execute(
        outputDir: String,
        onOutput: (String) -> Unit,
        onComplete: () -> Unit
    ) {
        // The flag is reset first so that a stop from an earlier run does not end this one at
        // once.
        shouldStop = false
        
        currentThread = Thread {
            try {
                val outputStream = ByteArrayOutputStream()
                val originalOut = System.out
                val originalErr = System.err
                
                // Redirect output
                val printStream = PrintStream(outputStream, true, "UTF-8")
                // Both streams share one buffer, so error text and normal output arrive
                // interleaved in the order they were written.
                System.setOut(printStream)
                System.setErr(printStream)
                
                try {
                    // Load the compiled class
                    val classLoader = URLClassLoader(arrayOf(File(outputDir).toURI().toURL()))
                    // The class name must match the className that compile passes to the
                    // generator.
                    val mainClass = classLoader.loadClass("Playground")
                    val mainMethod = mainClass.getMethod("main", Array<String>::class.java)
                    
                    // Execute in separate thread to allow interruption
                    val executionThread = Thread {
                        try {
                            // main is static, so it is invoked with a null receiver and an empty
                            // argument array.
                            mainMethod.invoke(null, arrayOf<String>())
                        } catch (e: Exception) {
                            // After a stop is requested, exceptions from the interrupted program
                            // are not printed.
                            if (!shouldStop) {
                                e.printStackTrace()
                            }
                        }
                    }
                    
                    executionThread.start()
                    
                    // Monitor output and stop signal
                    var lastLength = 0
                    // Polls until the program finishes or a stop is requested; output therefore
                    // reaches the UI in chunks at most every 100 ms.
                    while (executionThread.isAlive && !shouldStop) {
                        Thread.sleep(100)
                        
                        // Check for new output
                        val currentOutput = outputStream.toString("UTF-8")
                        // For example, if the buffer grew from 12 to 30 characters, substring(12)
                        // sends the 18 new characters and lastLength becomes 30.
                        if (currentOutput.length > lastLength) {
                            val newOutput = currentOutput.substring(lastLength)
                            Platform.runLater {
                                onOutput(newOutput)
                            }
                            lastLength = currentOutput.length
                        }
                    }
                    
                    // If stopped, interrupt execution
                    if (shouldStop) {
                        // interrupt only sets the thread's interrupt flag, so the program ends
                        // only if it reaches code that responds to interruption.
                        executionThread.interrupt()
                        Platform.runLater {
                            onOutput("\n[Execution stopped by user]")
                        }
                    }
                    
                    // Wait for thread to finish
                    executionThread.join(100)
                    
                    // Get any final output
                    val finalOutput = outputStream.toString("UTF-8")
                    // Forwards text written between the last poll and the end of the run, so the
                    // tail of the output is not lost.
                    if (finalOutput.length > lastLength) {
                        val newOutput = finalOutput.substring(lastLength)
                        Platform.runLater {
                            onOutput(newOutput)
                        }
                    }
                    
                } finally {
                    // Restores the original streams even if loading or invoking the class throws,
                    // so later console output is not still captured.
                    System.setOut(originalOut)
                    System.setErr(originalErr)
                }
                
            } catch (e: Exception) {
                // Catches failures from loading the class or finding main; these happen before the
                // program produces any output.
                Platform.runLater {
                    onOutput("\nRuntime error: ${e.message}\n")
                    e.printStackTrace()
                }
            } finally {
                // onComplete runs on the FX thread after any output that was already queued, on
                // both success and failure.
                Platform.runLater {
                    onComplete()
                }
            }
        }
        
        // execute returns at once; all results come back through the callbacks.
        currentThread?.start()
    }
    
    /**
     * Stop current execution
     */
    fun stop() {
        // Takes effect at the next poll, up to about 100 ms later.
        shouldStop = true
    }
}
