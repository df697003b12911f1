/*
 * Runs one source file through lexing, parsing, AST building, import merging, semantic analysis
 * and JVM bytecode generation, stopping with exit status 1 at the first failing phase. `main`
 * picks the command from the first argument and hands the path to `compile`, which runs the phases
 * in a fixed order. The order matters because the bytecode generator is built from the symbol
 * table that `SemanticAnalyzer.analyze` fills. Imports are resolved only after the main AST
 * exists, and the merged `ProgramNode` is what the later phases see.
 */
package com.zensator.cli

import com.zensator.ast.ASTBuilder
import com.zensator.ast.FunctionDeclaration
import com.zensator.ast.ImportStatement
import com.zensator.ast.ProgramNode
import com.zensator.ast.StatementNode
import com.zensator.codegen.JVMBytecodeGenerator
import com.zensator.parser.ZensaTorLexer
import com.zensator.parser.ZensaTorParser
import com.zensator.semantic.SemanticAnalyzer
import java.io.File
import kotlin.system.exitProcess
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream

// Loads every imported module, keeps its function declarations and puts them
// in front of the program's own statements (imports themselves are dropped).
private fun processImports(ast: ProgramNode, baseDir: File?): ProgramNode {
    val imports = ast.statements.filterIsInstance<ImportStatement>()
    if (imports.isEmpty()) return ast
    println("⚙ Processing ${imports.size} import(s)...")
    val importedFunctions = mutableListOf<StatementNode>()
    for (importStmt in imports) {
        val modulePath = importStmt.modulePath
        // A module path is resolved against the importing file's directory. When that is null, as
        // for a bare name like `main.bah`, it is resolved against the working directory.
        val moduleFile = if (baseDir != null) File(baseDir, modulePath) else File(modulePath)
        if (!moduleFile.exists()) { println("  ✗ Import not found: $modulePath"); exitProcess(1) }
        println("  ⚙ Loading: $modulePath")
        val input = CharStreams.fromFileName(moduleFile.absolutePath)
        val lexer = ZensaTorLexer(input)
        val tokens = CommonTokenStream(lexer)
        val parser = ZensaTorParser(tokens)
        val parseTree = parser.program()
        // ANTLR's parser recovers from syntax errors and keeps counting them, so the count is
        // checked only once the whole module has been parsed.
        if (parser.numberOfSyntaxErrors > 0) { println("  ✗ Parse error in $modulePath"); exitProcess(1) }
        val astBuilder = ASTBuilder()
        val moduleAst = astBuilder.visitProgram(parseTree)
        // Only function declarations survive from a module. Its other top-level statements,
        // including its own `guna` imports, are not run or followed.
        val functions = moduleAst.statements.filterIsInstance<FunctionDeclaration>()
        importedFunctions.addAll(functions)
        println("    ✓ Imported ${functions.size} function(s) from $modulePath")
    }
    val nonImports = ast.statements.filter { it !is ImportStatement }
    // Imported functions come first, in import order, ahead of the program's remaining statements
    // in their original order.
    val mergedStatements = importedFunctions + nonImports
    println("  ✓ Imports processed")
    // A new `ProgramNode` is returned and the input AST is left as it was.
    return ProgramNode(mergedStatements)
}

const val VERSION = "1.0.0"

/**
 * Only `compile` needs a second argument. `help` and a successful `compile` return normally, so
 * the process ends with status 0.
 */
fun main(args: Array<String>) {
    if (args.isEmpty()) {
        printUsage()
        exitProcess(1)
    }

    when (args[0]) {
        "compile" -> {
            if (args.size < 2) {
                println("Error: Missing source file")
                printUsage()
                exitProcess(1)
            }
            compile(args[1])
        }
        "--version" -> {
            println("ZensaTor version $VERSION")
            exitProcess(0)
        }
        "help", "--help", "-h" -> {
            printUsage()
        }
        else -> {
            println("Error: Unknown command '${args[0]}'")
            printUsage()
            exitProcess(1)
        }
    }
}

fun compile(sourceFile: String) {
    try {
        println("╔════════════════════════════════════════════════════════════╗")
        println("║          ZensaTor Compiler v$VERSION                        ║")
        println("╚════════════════════════════════════════════════════════════╝")
        println()

        val file = File(sourceFile)
        if (!file.exists()) {
            println("✗ Error: File not found: $sourceFile")
            exitProcess(1)
        }

        println("📄 Source: $sourceFile")
        println()

        // Phase 1: Lexing
        println("⚙ Phase 1: Lexical Analysis...")
        val input = CharStreams.fromFileName(sourceFile)
        val lexer = ZensaTorLexer(input)
        val tokens = CommonTokenStream(lexer)
        println("  ✓ Tokenization complete")

        // Phase 2: Parsing
        println("⚙ Phase 2: Syntax Analysis...")
        val parser = ZensaTorParser(tokens)
        val parseTree = parser.program()

        // The check comes after `program()` has consumed all input, so the reported count covers
        // every error the parser recovered from.
        if (parser.numberOfSyntaxErrors > 0) {
            println("  ✗ Parsing failed with ${parser.numberOfSyntaxErrors} error(s)")
            exitProcess(1)
        }
        println("  ✓ Parsing complete")

        // Phase 3: AST Construction
        println("⚙ Phase 3: AST Construction...")
        val astBuilder = ASTBuilder()
        var ast = astBuilder.visitProgram(parseTree)
        println("  ✓ AST built successfully")

        // Phase 3b: Process imports
        ast = processImports(ast, file.parentFile)

        // Phase 4: Semantic Analysis
        println("⚙ Phase 4: Semantic Analysis...")
        val semanticAnalyzer = SemanticAnalyzer()
        // This inner catch prints only the analyzer's message, with no stack trace, and exits
        // before code generation can run on an invalid AST.
        try {
            semanticAnalyzer.analyze(ast)
            println("  ✓ Semantic analysis passed")
        } catch (e: Exception) {
            println("  ✗ Semantic analysis failed:")
            println(e.message)
            exitProcess(1)
        }

        // Phase 5: Code Generation
        println("⚙ Phase 5: Code Generation...")
        val baseName = file.nameWithoutExtension
        // For `src/contoh.bah`, `baseName` is `contoh`, `className` is `Contoh`, and `outputFile`
        // is `src/Contoh.class`. A path with no parent gives `Contoh.class` in the working
        // directory.
        val className = baseName.replaceFirstChar { it.uppercase() }
        val outputFile = file.parent?.let { "$it/$className.class" } ?: "$className.class"

        // The generator reads the symbol table that `analyze` filled, so it must be built after
        // semantic analysis succeeds.
        val codeGenerator = JVMBytecodeGenerator(semanticAnalyzer.symbolTable)
        codeGenerator.generate(ast, className, outputFile)

        println("  ✓ Bytecode generated: $outputFile")
        println()
        println("╔════════════════════════════════════════════════════════════╗")
        println("║  ✓ Compilation successful!                                 ║")
        println("╚════════════════════════════════════════════════════════════╝")
        println()
        println("Run with: java $className")
        println()

    } catch (e: Throwable) {
        println()
        println("✗ Compilation failed:")
        println(e.message)
        e.printStackTrace()
        exitProcess(1)
    }
}

fun printUsage() {
    // `trimIndent` removes the leading and trailing blank lines of the raw string. Its lines start
    // at column zero, so no indentation is stripped.
    println("""
ZensaTor Compiler v$VERSION

A compiler for ZensaTor - A programming language with Malay syntax

Usage:
  bahasa compile <source.bah>       Compile a ZensaTor source file
  bahasa --version                  Show version information
  bahasa help                       Show this help message

Example:
  bahasa compile contoh.bah
  java Contoh

Language Syntax:
  biar x = 10                       Variable declaration
  papar x                           Print statement
  jika x > 5 maka ... tamat         If statement
  sementara x < 10 buat ... tamat   While loop
  fungsi nama(a, b) ... tamat       Function declaration
  pulang a + b                      Return statement
  guna "module.bah"                 Import module (v6.0)
""".trimIndent())
}
