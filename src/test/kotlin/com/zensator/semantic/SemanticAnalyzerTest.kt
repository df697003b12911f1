/*
 * Runs the semantic analyzer on parsed ASTs and checks either the message of the SemanticException
 * it throws or that nothing is thrown. error turns the outcome into text, which is empty on
 * success. assertError only requires the expected text to appear inside that message, so a message
 * may carry more text around it.
 */
package com.zensator.semantic

import com.zensator.ast.ASTBuilder
import com.zensator.parser.ZensaTorLexer
import com.zensator.parser.ZensaTorParser
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SemanticAnalyzerTest {
    /**
     * Returns the analyzer itself after analysis, so a test can read its symbolTable.
     */
    private fun analyze(source: String) = SemanticAnalyzer().apply {
        analyze(ASTBuilder().visitProgram(ZensaTorParser(CommonTokenStream(ZensaTorLexer(CharStreams.fromString(source)))).program()))
    }

    /** The analyzer's error message, or "" when the program passes. */
    private fun error(source: String) = try { analyze(source); "" } catch (e: SemanticException) { e.message!! }

    private fun assertError(expected: String, source: String) =
        error(source).let { assertTrue(expected in it, "'$expected' not in '$it'") }

    @Test
    fun `declarations and assignments`() {
        assertError("Line 2: Type mismatch", "biar x = 1\nx = \"a\"")
        assertError("Line 1: Variable 'y' not declared or invalid", "y = 1")
        assertError("Variable 'x' already declared in this scope", "biar x = 1 biar x = 2")
        assertError("Symbol 'f' already defined", "fungsi f() tamat fungsi f() tamat")
        // Declaring x again inside an if body passes, so the body has its own scope, and only a
        // second declaration in the same scope is rejected.
        assertEquals("", error("biar x = 1 jika benar maka biar x = \"a\" tamat"))
        // The undeclared variable in the else branch is reported with its own line, 4.
        assertError("Line 4: Variable 'y' is not declared", "jika benar maka\npapar 1\nlain\npapar y\ntamat")
        // A function body may name a top-level variable declared later in the source, as long as
        // the call comes after that declaration.
        assertEquals("", error("fungsi f() papar g tamat biar g = 1 f()"))
    }

    @Test
    fun `arrays`() {
        assertError("Array index must be INT", "senarai a[2] a[\"i\"] = 1")
        assertError("Variable 'x' is not an array", "biar x = 1 x[0] = 1")
        assertError("Cannot assign to array directly", "senarai a[2] a = 1")
        // A size of 0 is rejected as not positive.
        assertError("Array size must be positive", "senarai a[0]")
        // The initial value sets the element type, so an array filled with a string rejects an int
        // element.
        assertError("Type mismatch", "senarai a[2] = \"s\" a[0] = 1")
    }

    @Test
    fun `conditions and loop ranges`() {
        assertError("If condition must be boolean", "jika 1 maka tamat")
        assertError("While loop condition must be BOOLEAN", "selagi 1 buat tamat")
        assertError("Do-While loop condition must be BOOLEAN", "lakukan papar 1 selagi \"a\"")
        // A float bound such as 1.5 is rejected, because loop bounds must be int.
        assertError("For loop range must be INT", "untuk i dari 1.5 hingga 3 buat tamat")
    }

    @Test
    fun `calls, files and the HTTP functions`() {
        // Passing more arguments than there are parameters fails the count check.
        assertError("Argument count mismatch", "fungsi f(a) pulang a tamat f(1, 2)")
        assertError("hantarPermintaan requires 3 arguments", "hantarPermintaan(\"u\", \"GET\")")
        assertError("hantarPermintaan arguments must be STRING", "hantarPermintaan(1, \"GET\", \"\")")
        assertError("dapatkanJSON requires 2 arguments", "dapatkanJSON(\"{}\")")
        assertError("dapatkanJSON arguments must be STRING", "dapatkanJSON(\"{}\", 2)")
        assertError("File path must be STRING", "tulisFail(1, \"x\")")
        assertError("File content must be STRING", "tulisFail(\"f\", 1)")
        assertError("File path must be STRING", "papar bacaFail(1)")
    }

    @Test
    fun `function return types are inferred from their returns`() {
        // Return types come from the returned expressions: the string parameter, 1.5 and 1 give
        // STRING, FLOAT and INT. resolve looks each function up in the analyzer's symbol table.
        val table = analyze("fungsi s(n: string) pulang n tamat fungsi d() pulang 1.5 tamat fungsi i() pulang 1 tamat").symbolTable
        assertEquals(listOf(BahasaType.STRING, BahasaType.FLOAT, BahasaType.INT),
            listOf("s", "d", "i").map { (table.resolve(it) as FunctionSymbol).returnType })
    }
}
