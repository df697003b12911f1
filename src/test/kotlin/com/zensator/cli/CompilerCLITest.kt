/*
 * Runs the compiler's command-line entry point in a child java process, with a temporary folder
 * first on its class path, and checks exit codes and printed text. Compiled classes are written to
 * that same folder. A later java call can therefore run them by the file name with its first
 * letter capitalised.
 */
package com.zensator.cli

import com.zensator.TestSupport.java
import java.io.File
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CompilerCLITest {
    private val dir = Files.createTempDirectory("cli").toFile()

    /**
     * Each call starts a new JVM on CompilerCLIKt's main, and the arguments after the class name
     * go to that program.
     */
    private fun bahasa(vararg args: String) = java(dir.path, "com.zensator.cli.CompilerCLIKt", *args)

    private fun compileFile(name: String, source: String) = bahasa("compile", File(dir, name).apply { writeText(source) }.path)

    @Test
    fun `compile writes a class that java runs`() {
        val (code, _) = compileFile("contoh.bah", "papar \"Hello, ZensaTor!\"")
        assertEquals(0, code)
        // contoh.bah yields the class Contoh, which java finds in the folder placed on the class
        // path.
        assertEquals("Hello, ZensaTor!", java(dir.path, "Contoh").second.trim())
    }

    @Test
    fun `commands and usage`() {
        assertEquals(0 to "ZensaTor version 1.0.0", bahasa("--version").let { it.first to it.second.trim() })
        assertTrue(bahasa("help").second.contains("Usage:"))
        // Running with no arguments exits 1, the same code as an unknown command.
        assertEquals(1, bahasa().first)
        bahasa("lain").let { assertEquals(1, it.first); assertTrue(it.second.contains("Unknown command 'lain'")) }
    }

    @Test
    fun `error paths exit 1 with their message`() {
        // Each expected message is paired with the result of one failing run. The line numbers are
        // 1-based and point at the offending statement, e.g. the second line of "papar 1\nhenti".
        val cases = mapOf(
            "File not found" to bahasa("compile", File(dir, "tiada.bah").path),
            "Parsing failed with 1 error(s)" to compileFile("sintaks.bah", "biar = 3"),
            "Line 2: Type mismatch" to compileFile("semantik.bah", "biar x = 1\nx = \"a\""),
            "Import not found: hilang.bah" to compileFile("guna.bah", "guna \"hilang.bah\""),
            "Line 1: Variable 'y' is not declared" to compileFile("kod.bah", "papar y"),
            "Line 1: Unknown function 'tiada'" to compileFile("fungsi.bah", "tiada(1)"),
            "Line 2: 'henti' outside a loop" to compileFile("henti.bah", "papar 1\nhenti")
        )
        cases.forEach { (message, result) ->
            assertEquals(1, result.first, message)
            assertTrue(result.second.contains(message), result.second)
        }
    }
}
