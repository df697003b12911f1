package com.zensator

import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files

/** Compiles ZensaTor programs as `bahasa compile` does and runs them with `java`. */
object TestSupport {
    /**
     * Passed on to child JVMs, so compiled programs find the runtime classes on this test's own
     * classpath.
     */
    private val classPath: String = System.getProperty("java.class.path")

    /** Writes the program (and its modules) into a new folder and compiles it there; returns the folder. */
    fun compile(source: String, name: String = "prog", modules: Map<String, String> = emptyMap()): File {
        // A fresh folder per call keeps class files from different tests apart.
        val dir = Files.createTempDirectory("zensator").toFile()
        // Modules are written next to the program, where 'guna' names them by bare file name.
        modules.forEach { (file, text) -> File(dir, file).writeText(text) }
        val file = File(dir, "$name.bah").apply { writeText(source) }
        // The class is named from the file name with its first letter capitalised, e.g. prog.bah
        // gives Prog.
        com.zensator.cli.compile(file.path)
        return dir
    }

    /** Compiles a program and runs its main in this JVM, as a library's caller does; returns its class. */
    fun start(source: String, name: String): Class<*> =
        URLClassLoader(arrayOf(compile(source, name).toURI().toURL()), javaClass.classLoader)
            .loadClass(name.replaceFirstChar { it.uppercase() })
            .also { it.getMethod("main", Array<String>::class.java).invoke(null, arrayOf<String>()) }

    /** Runs a command with the given standard input; returns its exit code and output. */
    fun exec(vararg command: String, input: String = ""): Pair<Int, String> {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        // Closing stdin after writing gives the program end-of-file instead of leaving a read
        // blocked.
        process.outputStream.use { it.write(input.toByteArray()) }
        // All output is read before waitFor, so a full pipe cannot stall the child.
        val output = process.inputStream.bufferedReader().readText()
        return process.waitFor() to output
    }

    /**
     * args[0] is a folder placed before the test classpath; the rest are the main class and its
     * arguments.
     */
    fun java(vararg args: String, input: String = "") =
        exec("java", "-cp", args[0] + File.pathSeparator + classPath, *args.drop(1).toTypedArray(), input = input)

    /** Compiles and runs a program; returns what it printed. */
    fun run(source: String, input: String = "", modules: Map<String, String> = emptyMap()): String =
        java(compile(source, "prog", modules).path, "Prog", input = input).second
}
