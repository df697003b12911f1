/*
 * Compiles a checked program tree into one JVM class file through ASM and writes the bytes to the
 * given path. generate records every top-level function and fixes each top-level variable's JVM
 * type from its initializer; emitClass then builds static fields, a static initializer opening one
 * shared stdin reader, one static method per function, and a main running the other top-level
 * statements in order. The inner MethodGen emits one method body, tracking local slots in nested
 * scopes and loop labels. Any library call sets a flag that makes generate emit the class again so
 * main registers the class first.
 */
package com.zensator.codegen

import com.zensator.ast.*
import com.zensator.db.BahasaDB
import com.zensator.gui.BahasaGUI
import com.zensator.semantic.BahasaType
import com.zensator.semantic.FunctionSymbol
import com.zensator.semantic.SemanticException
import com.zensator.semantic.SymbolTable
import com.zensator.web.BahasaWeb
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Label
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes.*
import org.objectweb.asm.Type

/**
 * JVM Bytecode Generator - turns the checked AST into one class file with ASM.
 *
 * Top-level variables become static fields, every `fungsi` a public static method,
 * and the top-level statements run in `main`. Calls that are not the program's own
 * functions go to the runtime libraries (BahasaGUI, BahasaWeb, BahasaDB).
 */
class JVMBytecodeGenerator(private val symbolTable: SymbolTable) {

    private val stringType: Type = Type.getType(String::class.java)
    /**
     * Searched in this order by libraryMethod, so a name found in an earlier class is taken before
     * one in a later class.
     */
    private val libraries = listOf(BahasaGUI::class.java, BahasaWeb::class.java, BahasaDB::class.java)
    /**
     * Name of the private static field that holds the single stdin reader used by every input
     * expression.
     */
    private val reader = "__pembaca"
    private val readerDesc = "Ljava/io/BufferedReader;"

    private lateinit var className: String
    /**
     * Filled before any code is emitted, so a call may reach a function declared later in the
     * source; a second declaration with the same name replaces the first.
     */
    private val functions = mutableMapOf<String, FunctionDeclaration>()
    /**
     * Static field types of top-level variables; putIfAbsent keeps the type of the first
     * declaration, and later top-level declarations of the same name are coerced to it.
     */
    private val globals = mutableMapOf<String, Type>()
    /**
     * Set by call() while emitting; read by emitClass to decide whether main begins with the class
     * registration.
     */
    private var usesLibrary = false

    fun generate(program: ProgramNode, className: String, outputPath: String) {
        this.className = className
        // Functions are collected before the globals pass so that typeOf on a global initializer
        // can already see calls to any program function.
        program.statements.filterIsInstance<FunctionDeclaration>().forEach { functions[it.name] = it }
        // Used only for typeOf, which emits nothing, so the null visitor is never dereferenced
        // here.
        val top = MethodGen(null, Type.VOID_TYPE, true)
        // Globals are typed in source order, so an initializer may read a global declared above it
        // but not one declared below; that lookup throws SemanticException.
        for (statement in program.statements) {
            // An array without an initializer gets int elements, for example a declaration of size
            // 5 with none becomes a static int[] field.
            when (statement) {
                is VariableDeclaration -> globals.putIfAbsent(statement.name, top.typeOf(statement.initializer))
                is ArrayDeclaration -> globals.putIfAbsent(statement.name,
                    arrayOf(statement.initializer?.let { top.typeOf(it) } ?: Type.INT_TYPE))
                else -> {}
            }
        }
        // In the first pass main's preamble is emitted before main's own statements, so a library
        // call met only inside main is not yet known when the flag is read.
        var bytes = emitClass(program)
        // Second pass: main must start by handing the class to CallbackBridge
        if (usesLibrary) bytes = emitClass(program)
        File(outputPath).writeBytes(bytes)
    }

    private fun emitClass(program: ProgramNode): ByteArray {
        // COMPUTE_FRAMES makes ASM compute stack map frames and maximum stack and locals, which is
        // why every method below ends with visitMaxs(0, 0).
        val cw = ClassWriter(ClassWriter.COMPUTE_FRAMES)
        cw.visit(V17, ACC_PUBLIC or ACC_SUPER, className, null, "java/lang/Object", null)
        globals.forEach { (name, type) -> cw.visitField(ACC_PUBLIC or ACC_STATIC, name, type.descriptor, null, null).visitEnd() }
        // The reader is private static, created once in <clinit>, so lines it has already buffered
        // remain available to later reads.
        cw.visitField(ACC_PRIVATE or ACC_STATIC, reader, readerDesc, null, null).visitEnd()

        // Builds new BufferedReader(new InputStreamReader(System.in)); each DUP keeps a reference
        // on the stack after the constructor call consumes one.
        cw.visitMethod(ACC_STATIC, "<clinit>", "()V", null, null).apply {
            visitCode()
            visitTypeInsn(NEW, "java/io/BufferedReader")
            visitInsn(DUP)
            visitTypeInsn(NEW, "java/io/InputStreamReader")
            visitInsn(DUP)
            visitFieldInsn(GETSTATIC, "java/lang/System", "in", "Ljava/io/InputStream;")
            visitMethodInsn(INVOKESPECIAL, "java/io/InputStreamReader", "<init>", "(Ljava/io/InputStream;)V", false)
            visitMethodInsn(INVOKESPECIAL, "java/io/BufferedReader", "<init>", "(Ljava/io/Reader;)V", false)
            visitFieldInsn(PUTSTATIC, className, reader, readerDesc)
            visitInsn(RETURN)
            visitMaxs(0, 0)
            visitEnd()
        }

        // Each program function becomes a public static method whose descriptor comes from
        // returnTypeOf and the parameters' mapped types; call() builds the same descriptor for
        // INVOKESTATIC.
        for (function in functions.values) {
            val returnType = returnTypeOf(function.name)
            val params = function.parameters.map { jvmType(it.type) }
            val mv = cw.visitMethod(ACC_PUBLIC or ACC_STATIC, function.name,
                Type.getMethodDescriptor(returnType, *params.toTypedArray()), null, null)
            mv.visitCode()
            val gen = MethodGen(mv, returnType, false)
            // Parameters are declared first so they occupy slots from 0 upward in order, matching
            // how the JVM passes static method arguments; a double parameter takes two slots.
            function.parameters.forEachIndexed { i, p -> gen.declare(p.name, params[i]) }
            function.body.forEach { gen.statement(it) }
            // A body that falls off its end returns a default: 0, 0.0, an empty string, or false
            // for boolean through ICONST_0.
            gen.pushDefault(returnType)
            mv.visitInsn(returnType.getOpcode(IRETURN))
            mv.visitMaxs(0, 0)
            mv.visitEnd()
        }

        val mv = cw.visitMethod(ACC_PUBLIC or ACC_STATIC, "main", "([Ljava/lang/String;)V", null, null)
        mv.visitCode()
        // Pushes this class's Class object as a constant and hands it to CallbackBridge before any
        // program statement runs.
        if (usesLibrary) {
            mv.visitLdcInsn(Type.getObjectType(className))
            mv.visitMethodInsn(INVOKESTATIC, "com/zensator/gui/CallbackBridge", "setCompiledClass", "(Ljava/lang/Class;)V", false)
        }
        val main = MethodGen(mv, Type.VOID_TYPE, true)
        // Function declarations are skipped here because they were already emitted as methods
        // above.
        program.statements.filter { it !is FunctionDeclaration }.forEach { main.statement(it) }
        mv.visitInsn(RETURN)
        mv.visitMaxs(0, 0)
        mv.visitEnd()
        cw.visitEnd()
        return cw.toByteArray()
    }

    /**
     * The symbol table's global function symbol wins; the declaration's own return type is used
     * only when no FunctionSymbol resolves.
     */
    private fun returnTypeOf(name: String): Type =
        jvmType((symbolTable.getGlobalScope().resolve(name) as? FunctionSymbol)?.returnType ?: functions.getValue(name).returnType)

    /**
     * Every BahasaType not listed maps to int, so jvmType never yields void and every program
     * function returns a value.
     */
    private fun jvmType(type: BahasaType): Type = when (type) {
        BahasaType.FLOAT -> Type.DOUBLE_TYPE
        BahasaType.STRING -> stringType
        BahasaType.BOOLEAN -> Type.BOOLEAN_TYPE
        else -> Type.INT_TYPE
    }

    /**
     * Builds the one-dimensional array type by prefixing '[', for example int becomes "[I" and
     * String becomes "[Ljava/lang/String;".
     */
    private fun arrayOf(element: Type): Type = Type.getType("[" + element.descriptor)

    /** A public static method of a runtime library, by name and argument count (int varargs packed). */
    private fun libraryMethod(name: String, argCount: Int): Method? {
        // Collects public static methods of all three library classes, including inherited public
        // ones, matching by name only.
        val candidates = libraries.flatMap { it.methods.toList() }
            .filter { it.name == name && Modifier.isStatic(it.modifiers) }
        // An exact non-varargs count wins; otherwise a varargs method matches when the call
        // supplies at least its fixed parameters, for example f(String, int...) has parameterCount
        // 2 and accepts 1 or more arguments. When several match, the pick follows the order
        // reflection returns.
        return candidates.firstOrNull { !it.isVarArgs && it.parameterCount == argCount }
            ?: candidates.firstOrNull { it.isVarArgs && argCount >= it.parameterCount - 1 }
    }

    /**
     * Jump targets for the innermost enclosing loop: breakLabel leaves it, continueLabel starts
     * its next pass.
     */
    private class Loop(val breakLabel: Label, val continueLabel: Label)

    private inner class MethodGen(private val mv: MethodVisitor?, private val returnType: Type, private val isMain: Boolean) {
        /**
         * Innermost scope is last; the first map holds parameters, or in main the top-level names
         * that are not stored as static fields.
         */
        private val scopes = ArrayDeque<MutableMap<String, Pair<Int, Type>>>().apply { addLast(mutableMapOf()) }
        private val loops = ArrayDeque<Loop>()
        /**
         * main starts at slot 1 because slot 0 holds its String[] argument; functions start at 0
         * with their parameters.
         */
        private var nextLocal = if (isMain) 1 else 0

        private val m: MethodVisitor get() = mv!!

        /**
         * Slots only grow and are never reused after a scope closes; a double or long consumes two
         * slots, so declaring an int then a double from 0 gives slots 0 and 1 and leaves nextLocal
         * at 3.
         */
        fun declare(name: String, type: Type): Int {
            val slot = nextLocal
            nextLocal += type.size
            scopes.last()[name] = slot to type
            return slot
        }

        /**
         * Searches innermost scope first, so an inner declaration shadows an outer one of the same
         * name.
         */
        private fun local(name: String): Pair<Int, Type>? = scopes.reversed().firstNotNullOfOrNull { it[name] }

        /**
         * Locals shadow globals; a name that is neither raises a SemanticException carrying the
         * given line.
         */
        private fun varType(name: String, line: Int): Type =
            local(name)?.second ?: globals[name] ?: throw SemanticException("Variable '$name' is not declared", line)

        private fun load(name: String, line: Int): Type {
            val type = varType(name, line)
            val slot = local(name)
            // getOpcode picks the typed load, for example ILOAD for int and boolean, DLOAD for
            // double, ALOAD for strings and arrays.
            if (slot != null) m.visitVarInsn(type.getOpcode(ILOAD), slot.first)
            else m.visitFieldInsn(GETSTATIC, className, name, type.descriptor)
            return type
        }

        private fun store(name: String, line: Int) {
            val type = varType(name, line)
            val slot = local(name)
            // Expects the value already on the stack, coerced to the variable's type by the
            // caller.
            if (slot != null) m.visitVarInsn(type.getOpcode(ISTORE), slot.first)
            else m.visitFieldInsn(PUTSTATIC, className, name, type.descriptor)
        }

        private fun block(statements: List<StatementNode>) {
            // Names declared inside the block are dropped afterwards, but their slots stay used
            // because nextLocal is not rewound.
            scopes.addLast(mutableMapOf())
            statements.forEach { statement(it) }
            scopes.removeLast()
        }

        /** Ends a loop whose thread was interrupted (the playground's Stop). */
        private fun checkInterrupt() {
            val go = Label()
            // Thread.interrupted also clears the flag, so the exception is thrown once per
            // interrupt; without an interrupt the code jumps straight past the throw.
            m.visitMethodInsn(INVOKESTATIC, "java/lang/Thread", "interrupted", "()Z", false)
            m.visitJumpInsn(IFEQ, go)
            m.visitTypeInsn(NEW, "java/lang/InterruptedException")
            m.visitInsn(DUP)
            m.visitMethodInsn(INVOKESPECIAL, "java/lang/InterruptedException", "<init>", "()V", false)
            m.visitInsn(ATHROW)
            m.visitLabel(go)
        }

        private fun loop(breakLabel: Label, continueLabel: Label, body: List<StatementNode>) {
            // Pushed only for the body's duration so break and continue inside nested loops bind
            // to the innermost loop.
            loops.addLast(Loop(breakLabel, continueLabel))
            block(body)
            loops.removeLast()
        }

        private fun printValue(method: String, expression: ExpressionNode) {
            // System.out is pushed before the value so it sits beneath it as the receiver of the
            // print call.
            m.visitFieldInsn(GETSTATIC, "java/lang/System", "out", "Ljava/io/PrintStream;")
            val type = expression(expression)
            // The descriptor comes from valueDesc, so strings use print(String), arrays
            // print(Object), and a void call throws before any invocation is emitted.
            m.visitMethodInsn(INVOKEVIRTUAL, "java/io/PrintStream", method, "(${valueDesc(type, lineOf(expression))})V", false)
        }

        private fun flush() {
            m.visitFieldInsn(GETSTATIC, "java/lang/System", "out", "Ljava/io/PrintStream;")
            // Needed after print, which does not end a line, so partial output shows at once.
            m.visitMethodInsn(INVOKEVIRTUAL, "java/io/PrintStream", "flush", "()V", false)
        }

        /**
         * Leaves a java.nio.file.Path on the stack for the path expression, converted to a string
         * first.
         */
        private fun toPath(path: ExpressionNode) {
            m.visitTypeInsn(NEW, "java/io/File")
            m.visitInsn(DUP)
            expression(path, stringType)
            m.visitMethodInsn(INVOKESPECIAL, "java/io/File", "<init>", "(Ljava/lang/String;)V", false)
            m.visitMethodInsn(INVOKEVIRTUAL, "java/io/File", "toPath", "()Ljava/nio/file/Path;", false)
        }

        fun statement(node: StatementNode) {
            when (node) {
                is VariableDeclaration -> {
                    // Only direct top-level declarations in main write static fields; declarations
                    // inside blocks of main, or in functions, become locals.
                    if (isMain && scopes.size == 1) {
                        // Coerces to the type fixed in generate, so a later top-level
                        // redeclaration with a different initializer type is converted or
                        // rejected.
                        expression(node.initializer, globals.getValue(node.name))
                    } else {
                        val type = expression(node.initializer)
                        // Declared after the initializer is emitted, so an initializer naming the
                        // same variable still reads the outer or global one.
                        declare(node.name, type)
                    }
                    store(node.name, node.line)
                }
                is ArrayDeclaration -> {
                    // The element type follows the initializer, defaulting to int; only object
                    // element types take ANEWARRAY.
                    val element = node.initializer?.let { typeOf(it) } ?: Type.INT_TYPE
                    m.visitLdcInsn(node.size)
                    if (element.sort == Type.OBJECT) m.visitTypeInsn(ANEWARRAY, element.internalName)
                    else m.visitIntInsn(NEWARRAY, when (element) {
                        Type.DOUBLE_TYPE -> T_DOUBLE
                        Type.BOOLEAN_TYPE -> T_BOOLEAN
                        else -> T_INT
                    })
                    if (node.initializer != null) {
                        // DUP keeps the array reference, since Arrays.fill consumes the one it
                        // receives and returns nothing.
                        m.visitInsn(DUP)
                        expression(node.initializer)
                        // Object element arrays use the fill(Object[], Object) overload, for
                        // example a String initializer fills each of the node.size slots with the
                        // same string.
                        val fillType = if (element.sort == Type.OBJECT) Type.getType(Any::class.java) else element
                        m.visitMethodInsn(INVOKESTATIC, "java/util/Arrays", "fill",
                            "(${arrayOf(fillType).descriptor}${fillType.descriptor})V", false)
                    }
                    // At main's top level the array was already registered as a global, so the
                    // store goes to its static field.
                    if (!(isMain && scopes.size == 1)) declare(node.name, arrayOf(element))
                    store(node.name, node.line)
                }
                is AssignmentStatement -> {
                    val type = varType(node.name, node.line)
                    // Indexed store pushes array, int index, then the value coerced to the element
                    // type; getOpcode turns IASTORE into DASTORE, AASTORE or BASTORE as needed.
                    if (node.index != null) {
                        if (type.sort != Type.ARRAY) throw SemanticException("Variable '${node.name}' is not an array", node.line)
                        load(node.name, node.line)
                        expression(node.index, Type.INT_TYPE)
                        // The element type comes from the variable's declared type, so assigning
                        // 2.5 into an int array truncates to 2 through D2I.
                        expression(node.value, type.elementType)
                        m.visitInsn(type.elementType.getOpcode(IASTORE))
                    } else {
                        expression(node.value, type)
                        store(node.name, node.line)
                    }
                }
                is PrintStatement -> printValue("println", node.expression)
                is WriteStatement -> {
                    printValue("print", node.expression)
                    flush()
                }
                is ClearStatement -> {
                    m.visitFieldInsn(GETSTATIC, "java/lang/System", "out", "Ljava/io/PrintStream;")
                    m.visitLdcInsn("\u001b[H\u001b[2J")
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/io/PrintStream", "print", "(Ljava/lang/String;)V", false)
                    flush()
                }
                is FileWriteStatement -> {
                    // Files.writeString receives an empty OpenOption array, so it runs with its
                    // default options.
                    toPath(node.path)
                    expression(node.content, stringType)
                    m.visitInsn(ICONST_0)
                    m.visitTypeInsn(ANEWARRAY, "java/nio/file/OpenOption")
                    m.visitMethodInsn(INVOKESTATIC, "java/nio/file/Files", "writeString",
                        "(Ljava/nio/file/Path;Ljava/lang/CharSequence;[Ljava/nio/file/OpenOption;)Ljava/nio/file/Path;", false)
                    // Discards the Path that writeString returns so the statement leaves the stack
                    // as it found it.
                    m.visitInsn(POP)
                }
                is SleepStatement -> {
                    expression(node.duration, Type.INT_TYPE)
                    // Thread.sleep takes a long count of milliseconds, so the int duration is
                    // widened first.
                    m.visitInsn(I2L)
                    m.visitMethodInsn(INVOKESTATIC, "java/lang/Thread", "sleep", "(J)V", false)
                }
                is IfStatement -> {
                    val elseLabel = Label()
                    val end = Label()
                    expression(node.condition, Type.BOOLEAN_TYPE)
                    // A false condition (0) jumps to the else block; an empty else branch still
                    // gets its label, so the GOTO simply lands on end.
                    m.visitJumpInsn(IFEQ, elseLabel)
                    block(node.thenBranch)
                    m.visitJumpInsn(GOTO, end)
                    m.visitLabel(elseLabel)
                    block(node.elseBranch)
                    m.visitLabel(end)
                }
                is WhileStatement -> {
                    val start = Label()
                    val end = Label()
                    m.visitLabel(start)
                    // Checked at the top of every pass, so even a loop with an empty body can be
                    // stopped.
                    checkInterrupt()
                    expression(node.condition, Type.BOOLEAN_TYPE)
                    m.visitJumpInsn(IFEQ, end)
                    // continue jumps back to start, re-running the interrupt check and the
                    // condition.
                    loop(end, start, node.body)
                    m.visitJumpInsn(GOTO, start)
                    m.visitLabel(end)
                }
                is DoWhileStatement -> {
                    val start = Label()
                    val condition = Label()
                    val end = Label()
                    m.visitLabel(start)
                    checkInterrupt()
                    // The body runs at least once; continue goes to the condition, not to start.
                    loop(end, condition, node.body)
                    m.visitLabel(condition)
                    expression(node.condition, Type.BOOLEAN_TYPE)
                    // A true condition loops back; false falls through to end.
                    m.visitJumpInsn(IFNE, start)
                    m.visitLabel(end)
                }
                is ForStatement -> {
                    val start = Label()
                    val step = Label()
                    val end = Label()
                    // Own scope so the counter and hidden limit disappear after the loop.
                    scopes.addLast(mutableMapOf())
                    expression(node.startValue, Type.INT_TYPE)
                    val counter = declare(node.variableName, Type.INT_TYPE)
                    m.visitVarInsn(ISTORE, counter)
                    expression(node.endValue, Type.INT_TYPE)
                    // The end value is evaluated once, before the first pass, and held in its own
                    // slot under a name that starts with a space.
                    val limit = declare(" limit", Type.INT_TYPE)
                    m.visitVarInsn(ISTORE, limit)
                    m.visitLabel(start)
                    checkInterrupt()
                    m.visitVarInsn(ILOAD, counter)
                    m.visitVarInsn(ILOAD, limit)
                    // The bound is inclusive: start 1 and end 3 run the body with 1, 2 and 3,
                    // exiting when the counter reaches 4; a start above the end skips the body.
                    m.visitJumpInsn(IF_ICMPGT, end)
                    // continue goes to step, so the increment still happens; assignments to the
                    // counter inside the body also change the iteration.
                    loop(end, step, node.body)
                    m.visitLabel(step)
                    m.visitIincInsn(counter, 1)
                    m.visitJumpInsn(GOTO, start)
                    m.visitLabel(end)
                    scopes.removeLast()
                }
                is BreakStatement -> m.visitJumpInsn(GOTO,
                    (loops.lastOrNull() ?: throw SemanticException("'henti' outside a loop", node.line)).breakLabel)
                is ContinueStatement -> m.visitJumpInsn(GOTO,
                    (loops.lastOrNull() ?: throw SemanticException("'teruskan' outside a loop", node.line)).continueLabel)
                is ReturnStatement -> {
                    // main returns void, so a returned value is evaluated for its effects, popped,
                    // and main ends.
                    if (isMain) {
                        pop(expression(node.value))
                        m.visitInsn(RETURN)
                    } else {
                        // Coerced to the function's return type, for example an int returned from
                        // a function whose FunctionSymbol says FLOAT is widened with I2D.
                        expression(node.value, returnType)
                        m.visitInsn(returnType.getOpcode(IRETURN))
                    }
                }
                is ExpressionStatement -> pop(expression(node.expression))
                is FunctionDeclaration -> throw SemanticException("Function '${node.name}' must be declared at the top level", node.line)
                is ImportStatement -> {}
            }
        }

        private fun pop(type: Type) {
            // Void calls leave nothing, doubles need POP2, everything else a single POP.
            if (type.size > 0) m.visitInsn(if (type.size == 2) POP2 else POP)
        }

        /**
         * Only called with types from jvmType: double, String, or int-sized values where ICONST_0
         * also serves as false.
         */
        fun pushDefault(type: Type) {
            when (type) {
                Type.DOUBLE_TYPE -> m.visitInsn(DCONST_0)
                stringType -> m.visitLdcInsn("")
                else -> m.visitInsn(ICONST_0)
            }
        }

        /**
         * Only function calls and variable references carry a line; every other expression reports
         * 0.
         */
        private fun lineOf(node: ExpressionNode): Int = (node as? FunctionCall)?.line ?: (node as? VariableReference)?.line ?: 0

        private fun valueDesc(type: Type, line: Int): String = when (type.sort) {
            Type.VOID -> throw SemanticException("A call that returns nothing has no value", line)
            // Strings keep their own overload; other objects and arrays use the Object overloads
            // of print, append and valueOf, while primitives keep their descriptor.
            Type.OBJECT -> if (type == stringType) type.descriptor else "Ljava/lang/Object;"
            Type.ARRAY -> "Ljava/lang/Object;"
            else -> type.descriptor
        }

        /** Converts the value on the stack from one type to another. */
        private fun coerce(from: Type, to: Type, line: Int) {
            when {
                // Only int and double convert into each other; D2I truncates toward zero, so 2.9
                // becomes 2.
                from == to -> {}
                from == Type.INT_TYPE && to == Type.DOUBLE_TYPE -> m.visitInsn(I2D)
                from == Type.DOUBLE_TYPE && to == Type.INT_TYPE -> m.visitInsn(D2I)
                // Anything with a value can become a string, for example a boolean through
                // String.valueOf(Z); boolean to int or string to int falls to the error.
                to == stringType -> m.visitMethodInsn(INVOKESTATIC, "java/lang/String", "valueOf",
                    "(${valueDesc(from, line)})Ljava/lang/String;", false)
                else -> throw SemanticException("Cannot use ${from.className} where ${to.className} is needed", line)
            }
        }

        /**
         * Emits the value, then converts it to target, reporting the node's line on failure.
         */
        private fun expression(node: ExpressionNode, target: Type) = coerce(expression(node), target, lineOf(node))

        fun typeOf(node: ExpressionNode): Type = when (node) {
            is IntegerLiteral, is InputExpression, is RandomExpression, is LengthExpression -> Type.INT_TYPE
            is FloatLiteral -> Type.DOUBLE_TYPE
            is StringLiteral, is InputStringExpression, is FileReadExpression,
            is UppercaseExpression, is LowercaseExpression -> stringType
            is BooleanLiteral, is UnaryExpression -> Type.BOOLEAN_TYPE
            is VariableReference -> varType(node.name, node.line)
            is ArrayAccess -> varType(node.name, node.line).let {
                // Indexing a variable that is not an array is rejected here, before any code is
                // emitted.
                if (it.sort == Type.ARRAY) it.elementType else throw SemanticException("Variable '${node.name}' is not an array", node.line)
            }
            is BinaryExpression -> {
                // Types are derived from the operand trees without emitting, for example 1 + 2.5
                // gives double, "a" + 1 gives String, 7 / 2 gives int.
                val left = typeOf(node.left)
                val right = typeOf(node.right)
                when (node.operator) {
                    BinaryOperator.ADD, BinaryOperator.SUBTRACT, BinaryOperator.MULTIPLY,
                    BinaryOperator.DIVIDE, BinaryOperator.MODULO -> when {
                        // Only ADD with a string side gives a string; any other arithmetic
                        // operator with a string side falls through to int.
                        node.operator == BinaryOperator.ADD && (left == stringType || right == stringType) -> stringType
                        left == Type.DOUBLE_TYPE || right == Type.DOUBLE_TYPE -> Type.DOUBLE_TYPE
                        else -> Type.INT_TYPE
                    }
                    else -> Type.BOOLEAN_TYPE
                }
            }
            is FunctionCall -> if (node.name in functions) returnTypeOf(node.name)
                else Type.getReturnType(libraryMethod(node.name, node.arguments.size)
                    ?: throw SemanticException("Unknown function '${node.name}'", node.line))
        }

        /** Emits the expression and returns its type. */
        fun expression(node: ExpressionNode): Type {
            // Typing first means an unknown variable or function throws before any instruction for
            // this node is emitted; it also guarantees call() finds a library method.
            val type = typeOf(node)
            when (node) {
                is IntegerLiteral -> m.visitLdcInsn(node.value)
                is FloatLiteral -> m.visitLdcInsn(node.value)
                is StringLiteral -> m.visitLdcInsn(node.value)
                is BooleanLiteral -> m.visitInsn(if (node.value) ICONST_1 else ICONST_0)
                is VariableReference -> load(node.name, node.line)
                is ArrayAccess -> {
                    load(node.name, node.line)
                    expression(node.index, Type.INT_TYPE)
                    // getOpcode maps IALOAD to the element's load, such as DALOAD, AALOAD or
                    // BALOAD.
                    m.visitInsn(type.getOpcode(IALOAD))
                }
                is UnaryExpression -> {
                    // Logical not: 1 XOR 1 is 0 and 0 XOR 1 is 1.
                    expression(node.operand, Type.BOOLEAN_TYPE)
                    m.visitInsn(ICONST_1)
                    m.visitInsn(IXOR)
                }
                is BinaryExpression -> binary(node, type)
                is InputExpression -> {
                    m.visitFieldInsn(GETSTATIC, className, reader, readerDesc)
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/io/BufferedReader", "readLine", "()Ljava/lang/String;", false)
                    // The line is trimmed before Integer.parseInt, which throws
                    // NumberFormatException for text that is not a whole number.
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "trim", "()Ljava/lang/String;", false)
                    m.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "parseInt", "(Ljava/lang/String;)I", false)
                }
                is InputStringExpression -> {
                    m.visitFieldInsn(GETSTATIC, className, reader, readerDesc)
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/io/BufferedReader", "readLine", "()Ljava/lang/String;", false)
                }
                is FileReadExpression -> {
                    toPath(node.path)
                    m.visitMethodInsn(INVOKESTATIC, "java/nio/file/Files", "readString", "(Ljava/nio/file/Path;)Ljava/lang/String;", false)
                }
                is RandomExpression -> {
                    m.visitMethodInsn(INVOKESTATIC, "java/util/concurrent/ThreadLocalRandom", "current",
                        "()Ljava/util/concurrent/ThreadLocalRandom;", false)
                    expression(node.minValue, Type.INT_TYPE)
                    // One is added to the maximum because nextInt's upper bound is exclusive, so
                    // min 1 and max 6 call nextInt(1, 7) and may return 6.
                    expression(node.maxValue, Type.INT_TYPE)
                    m.visitInsn(ICONST_1)
                    m.visitInsn(IADD)
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/util/concurrent/ThreadLocalRandom", "nextInt", "(II)I", false)
                }
                is LengthExpression -> {
                    // The target is emitted once and its type decides between ARRAYLENGTH and
                    // String.length.
                    if (expression(node.target).sort == Type.ARRAY) m.visitInsn(ARRAYLENGTH)
                    else m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "length", "()I", false)
                }
                is UppercaseExpression -> {
                    expression(node.target, stringType)
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "toUpperCase", "()Ljava/lang/String;", false)
                }
                is LowercaseExpression -> {
                    expression(node.target, stringType)
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "toLowerCase", "()Ljava/lang/String;", false)
                }
                is FunctionCall -> call(node)
            }
            return type
        }

        private fun call(node: FunctionCall) {
            // A program function shadows any library method of the same name.
            val function = functions[node.name]
            if (function != null) {
                if (node.arguments.size != function.parameters.size)
                    throw SemanticException("Function '${node.name}' takes ${function.parameters.size} argument(s)", node.line)
                val params = function.parameters.map { jvmType(it.type) }
                // Each argument is coerced to its parameter type, for example passing 3 to a FLOAT
                // parameter emits I2D.
                node.arguments.forEachIndexed { i, arg -> expression(arg, params[i]) }
                m.visitMethodInsn(INVOKESTATIC, className, node.name,
                    Type.getMethodDescriptor(returnTypeOf(node.name), *params.toTypedArray()), false)
                return
            }
            // Non-null because expression() has already run typeOf, which throws for an unknown
            // function.
            val method = libraryMethod(node.name, node.arguments.size)!!
            usesLibrary = true
            val params = method.parameterTypes.map { Type.getType(it) }
            // For a varargs method the last parameter is the array, so only the ones before it
            // receive arguments directly.
            val fixed = if (method.isVarArgs) params.size - 1 else params.size
            node.arguments.take(fixed).forEachIndexed { i, arg -> expression(arg, params[i]) }
            if (method.isVarArgs) {
                // Extra arguments are packed into a new int[]: calling f(String, int...) with
                // three arguments passes the first as String and builds int[2] from the other two.
                val rest = node.arguments.drop(fixed)
                m.visitLdcInsn(rest.size)
                m.visitIntInsn(NEWARRAY, T_INT)
                rest.forEachIndexed { i, arg ->
                    m.visitInsn(DUP)
                    m.visitLdcInsn(i)
                    expression(arg, Type.INT_TYPE)
                    m.visitInsn(IASTORE)
                }
            }
            // The descriptor is taken from the reflected method, so it matches the library
            // signature exactly.
            m.visitMethodInsn(INVOKESTATIC, Type.getInternalName(method.declaringClass), method.name,
                Type.getMethodDescriptor(method), false)
        }

        private fun binary(node: BinaryExpression, type: Type) {
            val op = node.operator
            when (op) {
                BinaryOperator.AND, BinaryOperator.OR -> {
                    val shortCut = Label()
                    val end = Label()
                    // AND skips the right side when the left is false, OR when the left is true;
                    // the skipped path pushes the already known result.
                    val jump = if (op == BinaryOperator.AND) IFEQ else IFNE
                    expression(node.left, Type.BOOLEAN_TYPE)
                    m.visitJumpInsn(jump, shortCut)
                    expression(node.right, Type.BOOLEAN_TYPE)
                    m.visitJumpInsn(GOTO, end)
                    m.visitLabel(shortCut)
                    m.visitInsn(if (op == BinaryOperator.AND) ICONST_0 else ICONST_1)
                    m.visitLabel(end)
                }
                BinaryOperator.ADD, BinaryOperator.SUBTRACT, BinaryOperator.MULTIPLY,
                BinaryOperator.DIVIDE, BinaryOperator.MODULO -> if (type == stringType) {
                    m.visitTypeInsn(NEW, "java/lang/StringBuilder")
                    m.visitInsn(DUP)
                    m.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "()V", false)
                    for (part in listOf(node.left, node.right)) {
                        val partType = expression(part)
                        m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
                            "(${valueDesc(partType, lineOf(part))})Ljava/lang/StringBuilder;", false)
                    }
                    m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;", false)
                } else {
                    // Both sides are widened to the result type first, so 1 + 2.5 emits I2D on the
                    // left and then DADD.
                    expression(node.left, type)
                    expression(node.right, type)
                    m.visitInsn(type.getOpcode(when (op) {
                        BinaryOperator.ADD -> IADD
                        BinaryOperator.SUBTRACT -> ISUB
                        BinaryOperator.MULTIPLY -> IMUL
                        BinaryOperator.DIVIDE -> IDIV
                        else -> IREM
                    }))
                }
                else -> {
                    // Comparisons: texts by content, numbers by value
                    val left = typeOf(node.left)
                    val right = typeOf(node.right)
                    // Picks one operand type for both sides: any string compares as strings, any
                    // double as doubles, two booleans as 0 and 1, otherwise ints.
                    val operand = when {
                        left == stringType || right == stringType -> stringType
                        left == Type.DOUBLE_TYPE || right == Type.DOUBLE_TYPE -> Type.DOUBLE_TYPE
                        left == Type.BOOLEAN_TYPE && right == Type.BOOLEAN_TYPE -> Type.BOOLEAN_TYPE
                        else -> Type.INT_TYPE
                    }
                    expression(node.left, operand)
                    expression(node.right, operand)
                    when (operand) {
                        // Strings and doubles leave one int whose sign gives the order; DCMPG
                        // yields 1 when either side is NaN.
                        stringType -> m.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "compareTo", "(Ljava/lang/String;)I", false)
                        Type.DOUBLE_TYPE -> m.visitInsn(DCMPG)
                    }
                    // Jump when the comparison is false: IF_ICMPxx for ints and booleans, IFxx against the compare result
                    val negated = when (op) {
                        BinaryOperator.LESS -> IFGE
                        BinaryOperator.GREATER -> IFLE
                        BinaryOperator.LESS_EQUAL -> IFGT
                        BinaryOperator.GREATER_EQUAL -> IFLT
                        BinaryOperator.EQUAL -> IFNE
                        else -> IFEQ
                    }
                    val isFalse = Label()
                    val end = Label()
                    val intCompare = operand == Type.INT_TYPE || operand == Type.BOOLEAN_TYPE
                    // The IF_ICMPxx opcodes follow the same order as IFxx, so adding their
                    // distance turns IFGE into IF_ICMPGE. For 2 < 2.5: DCMPG gives -1, IFGE is not
                    // taken, and 1 is pushed.
                    m.visitJumpInsn(if (intCompare) negated + (IF_ICMPEQ - IFEQ) else negated, isFalse)
                    m.visitInsn(ICONST_1)
                    m.visitJumpInsn(GOTO, end)
                    m.visitLabel(isFalse)
                    m.visitInsn(ICONST_0)
                    m.visitLabel(end)
                }
            }
        }
    }
}
