/*
 * Type-checks a parsed program and checks names against scopes, collecting every problem before
 * failing once with a combined message. analyze first registers all function signatures and notes
 * top-level variable names, then walks the statements in order. analyzeStatement and
 * analyzeExpression recurse through the tree, and each expression reports a BahasaType. UNKNOWN
 * stands for "no usable type", and most checks let it through so one bad name does not trigger a
 * chain of follow-on errors. Blocks open and close scopes on the shared symbolTable in pairs,
 * while currentFunction tracks the enclosing function for return-type inference and for lookups of
 * globals.
 */
package com.zensator.semantic

import com.zensator.ast.ArrayAccess
import com.zensator.ast.ArrayDeclaration
import com.zensator.ast.AssignmentStatement
import com.zensator.ast.BinaryExpression
import com.zensator.ast.BinaryOperator
import com.zensator.ast.BooleanLiteral
import com.zensator.ast.BreakStatement
import com.zensator.ast.ClearStatement
import com.zensator.ast.ContinueStatement
import com.zensator.ast.DoWhileStatement
import com.zensator.ast.ExpressionNode
import com.zensator.ast.ExpressionStatement
import com.zensator.ast.FileReadExpression
import com.zensator.ast.FileWriteStatement
import com.zensator.ast.FloatLiteral
import com.zensator.ast.ForStatement
import com.zensator.ast.FunctionCall
import com.zensator.ast.FunctionDeclaration
import com.zensator.ast.IfStatement
import com.zensator.ast.ImportStatement
import com.zensator.ast.InputExpression
import com.zensator.ast.InputStringExpression
import com.zensator.ast.IntegerLiteral
import com.zensator.ast.LengthExpression
import com.zensator.ast.LowercaseExpression
import com.zensator.ast.PrintStatement
import com.zensator.ast.ProgramNode
import com.zensator.ast.RandomExpression
import com.zensator.ast.ReturnStatement
import com.zensator.ast.SleepStatement
import com.zensator.ast.StatementNode
import com.zensator.ast.StringLiteral
import com.zensator.ast.UnaryExpression
import com.zensator.ast.UppercaseExpression
import com.zensator.ast.VariableDeclaration
import com.zensator.ast.VariableReference
import com.zensator.ast.WhileStatement
import com.zensator.ast.WriteStatement

/**
 * Semantic Analyzer - performs type checking and scope validation
 */
class SemanticAnalyzer {

    /**
     * Holds the function symbols from the first pass plus variable symbols in nested scopes;
     * blocks push a scope on entry and pop it on exit.
     */
    val symbolTable = SymbolTable()
    /**
     * Each entry is prefixed "Line N:"; analysis continues after an error so all of them are
     * reported together.
     */
    private val errors = mutableListOf<String>()
    /**
     * Null at top level; points at the function whose body is being walked, and is saved and
     * restored around each declaration.
     */
    private var currentFunction: FunctionSymbol? = null
    /**
     * Names of top-level variable and array declarations, gathered at the start of analyze and
     * used by undeclared to excuse references inside function bodies.
     */
    private var globalNames = emptySet<String>()

    /**
     * Analyzes the AST and throws SemanticException if there are semantic errors
     */
    fun analyze(program: ProgramNode) {
        // Top-level variables are the program's globals, which a function may read before their declaration
        globalNames = program.statements.mapNotNull { (it as? VariableDeclaration)?.name ?: (it as? ArrayDeclaration)?.name }.toSet()
        // First pass: every function signature is defined before any body is analyzed, so a call
        // may appear above the function's declaration; a duplicate name makes define throw, and
        // the catch records it instead of aborting.
        program.statements.filterIsInstance<FunctionDeclaration>().forEach { function ->
            val paramTypes = function.parameters.map { it.type }
            val functionSymbol = FunctionSymbol(function.name, paramTypes, function.returnType)
            try {
                symbolTable.define(functionSymbol)
            } catch (e: SemanticException) {
                errors.add("Line ${function.line}: ${e.message}")
            }
        }
        // Second pass in source order; top-level variables are defined only when reached, so
        // top-level code reading a later variable gets an error, while function bodies are excused
        // through globalNames.
        program.statements.forEach { analyzeStatement(it) }

        // With no errors this returns normally and symbolTable keeps the global symbols; otherwise
        // one exception carries every message, one per line.
        if (errors.isNotEmpty()) {
            throw SemanticException("Semantic analysis failed:\n${errors.joinToString("\n")}")
        }
    }

    /**
     * Statement kinds with no rule of their own are accepted as they are.
     */
    private fun analyzeStatement(statement: StatementNode) {
        when (statement) {
            is VariableDeclaration -> analyzeVariableDeclaration(statement)
            is ArrayDeclaration -> analyzeArrayDeclaration(statement)
            is PrintStatement -> analyzePrintStatement(statement)
            is WriteStatement -> analyzeWriteStatement(statement)
            is ClearStatement -> { /* No semantic analysis needed for clear */ }
            is AssignmentStatement -> analyzeAssignmentStatement(statement)
            is IfStatement -> analyzeIfStatement(statement)
            is WhileStatement -> analyzeWhileStatement(statement)
            is DoWhileStatement -> analyzeDoWhileStatement(statement)
            is ForStatement -> analyzeForStatement(statement)
            is FunctionDeclaration -> analyzeFunctionDeclaration(statement)
            is ReturnStatement -> analyzeReturnStatement(statement)
            is ExpressionStatement -> analyzeExpression(statement.expression)
            is ImportStatement -> {  }
            is BreakStatement,
            is ContinueStatement -> { /* No semantic analysis needed for control keywords */ }

            is SleepStatement -> analyzeExpression(statement.duration)
            is FileWriteStatement -> analyzeFileWriteStatement(statement)

        }
    }



    private fun analyzeFileWriteStatement(node: FileWriteStatement) {
        val pathType = analyzeExpression(node.path)
        val contentType = analyzeExpression(node.content)

        // Unlike conditions, UNKNOWN is not excused here, so an undeclared variable used as a path
        // yields both a "not declared" error and this one.
        if (pathType != BahasaType.STRING) {
            errors.add("Line ${node.line}: File path must be STRING")
        }
        if (contentType != BahasaType.STRING) {
            errors.add("Line ${node.line}: File content must be STRING")
        }
    }

    private fun analyzeVariableDeclaration(node: VariableDeclaration) {
        // The initializer is analyzed before the name is defined, so it cannot refer to the
        // variable it declares, and its errors are reported even when the declaration is a
        // duplicate.
        val initType = analyzeExpression(node.initializer)

        if (symbolTable.isDefinedInCurrentScope(node.name)) {
            errors.add("Line ${node.line}: Variable '${node.name}' already declared in this scope")
            return
        }

        // There is no declared type: the variable takes whatever type the initializer produced.
        val symbol = VariableSymbol(node.name, initType)
        symbolTable.define(symbol)
    }

    private fun analyzeArrayDeclaration(node: ArrayDeclaration) {
        // Validate size
        if (node.size <= 0) {
            errors.add("Line ${node.line}: Array size must be positive")
        }

        // Check if already declared
        if (symbolTable.isDefinedInCurrentScope(node.name)) {
            errors.add("Line ${node.line}: Variable '${node.name}' already declared in this scope")
            // Unlike variables, the initializer is not analyzed on a duplicate, so errors inside
            // it go unreported.
            return
        }

        // Determine element type
        var elementType = BahasaType.INT // Default to INT
        // The element type comes from the initializer when it is known, e.g. an initializer "a"
        // gives a STRING array; without one, or if it is UNKNOWN, the type stays INT.
        node.initializer?.let {
            val initType = analyzeExpression(it)
            if (initType != BahasaType.UNKNOWN) elementType = initType
        }

        // Define as array symbol
        val symbol = VariableSymbol(node.name, elementType, isArray = true, arraySize = node.size)
        symbolTable.define(symbol)
    }

    private fun analyzePrintStatement(node: PrintStatement) {
        // Only nested expressions are checked; a value of any type may be printed.
        analyzeExpression(node.expression)
    }

    private fun analyzeWriteStatement(node: WriteStatement) {
        analyzeExpression(node.expression)
    }

    private fun analyzeAssignmentStatement(node: AssignmentStatement) {
        // A name that resolves to a function fails the cast and gets the same message as an
        // unknown name; in that case the value is never analyzed. Unlike reads, assignments are
        // not excused by globalNames.
        val symbol = symbolTable.resolve(node.name) as? VariableSymbol
        if (symbol == null) {
            errors.add("Line ${node.line}: Variable '${node.name}' not declared or invalid")
            return
        }

        val valueType = analyzeExpression(node.value)

        if (node.index != null) {
            // Array Assignment: arr[i] = x
            if (!symbol.isArray) {
                errors.add("Line ${node.line}: Variable '${node.name}' is not an array")
            }
            // UNKNOWN is not excused for the index here, unlike in analyzeArrayAccess.
            val indexType = analyzeExpression(node.index)
            if (indexType != BahasaType.INT) {
                errors.add("Line ${node.line}: Array index must be INT")
            }
            // Types must match exactly: assigning 2 to a FLOAT element reports a mismatch, even
            // though function arguments allow INT for FLOAT.
            if (valueType != BahasaType.UNKNOWN && symbol.type != valueType) {
                errors.add("Line ${node.line}: Type mismatch")
            }
        } else {
            // Normal Assignment: x = 10
            if (symbol.isArray) {
                // The type check below still runs after this error.
                errors.add("Line ${node.line}: Cannot assign to array directly")
            }
            if (valueType != BahasaType.UNKNOWN && symbol.type != valueType) {
                errors.add("Line ${node.line}: Type mismatch")
            }
        }
    }

    private fun analyzeIfStatement(node: IfStatement) {
        // UNKNOWN is excused, so an undeclared name in the condition produces one error, not two.
        analyzeExpression(node.condition).let { type ->
            if (type != BahasaType.BOOLEAN && type != BahasaType.UNKNOWN) {
                errors.add("Line ${node.line}: If condition must be boolean")
            }
        }
        
        // Each branch gets its own scope, closed before the next opens, so declarations inside a
        // branch are not visible after the if.
        symbolTable.enterScope("if")
        node.thenBranch.forEach { analyzeStatement(it) }
        symbolTable.exitScope()
        symbolTable.enterScope("else")
        node.elseBranch.forEach { analyzeStatement(it) }
        symbolTable.exitScope()
    }

    private fun analyzeWhileStatement(node: WhileStatement) {
        // The condition is analyzed in the enclosing scope before the body's scope opens.
        val conditionType = analyzeExpression(node.condition)
        if (conditionType != BahasaType.BOOLEAN && conditionType != BahasaType.UNKNOWN) {
            errors.add("Line ${node.line}: While loop condition must be BOOLEAN")
        }
        
        // The finally block keeps enter and exit paired if analysis of the body throws.
        symbolTable.enterScope("while_loop")
        try {
            node.body.forEach { analyzeStatement(it) }
        } finally {
            symbolTable.exitScope()
        }
    }

    private fun analyzeDoWhileStatement(node: DoWhileStatement) {
        // The condition is checked before the body's scope exists, so it cannot see names declared
        // inside the body.
        val conditionType = analyzeExpression(node.condition)
        if (conditionType != BahasaType.BOOLEAN && conditionType != BahasaType.UNKNOWN) {
            errors.add("Line ${node.line}: Do-While loop condition must be BOOLEAN")
        }
        
        symbolTable.enterScope("do_while_loop")
        try {
            node.body.forEach { analyzeStatement(it) }
        } finally {
            symbolTable.exitScope()
        }
    }

    private fun analyzeForStatement(node: ForStatement) {
        // The bounds are analyzed before the loop variable is defined, so they cannot refer to it.
        val startType = analyzeExpression(node.startValue)
        val endType = analyzeExpression(node.endValue)
        
        if (listOf(startType, endType).any { it != BahasaType.INT && it != BahasaType.UNKNOWN }) {
            errors.add("Line ${node.line}: For loop range must be INT")
        }

        symbolTable.enterScope("for_loop")
        try {
            // The loop variable is always INT and lives only inside the loop scope.
            symbolTable.define(VariableSymbol(node.variableName, BahasaType.INT))
            node.body.forEach { analyzeStatement(it) }
        } finally {
            symbolTable.exitScope()
        }
    }

    private fun analyzeFunctionDeclaration(node: FunctionDeclaration) {
        // This is the same symbol registered in the first pass, so return-type inference below
        // changes what later calls see; a non-function under this name leaves currentFunction
        // null.
        val functionSymbol = symbolTable.resolve(node.name) as? FunctionSymbol
        val previousFunction = currentFunction
        currentFunction = functionSymbol

        symbolTable.enterScope("function_${node.name}")
        try {
            // Define parameters in scope
            node.parameters.forEach { param ->
                symbolTable.define(VariableSymbol(param.name, param.type))
            }
            node.body.forEach { analyzeStatement(it) }
        } finally {
            symbolTable.exitScope()
            // Restoring the previous value lets nested declarations hand the outer function back
            // as context.
            currentFunction = previousFunction
        }
    }

    private fun analyzeReturnStatement(node: ReturnStatement) {
        // Outside a function the value is still analyzed for nested errors, but no type is
        // inferred.
        val returnType = analyzeExpression(node.value)
        if (currentFunction != null) {
            // Infer the function return type from a known non-INT returned value
            if (currentFunction!!.returnType == BahasaType.INT && returnType != BahasaType.INT && returnType != BahasaType.UNKNOWN) {
                currentFunction!!.returnType = returnType
            }
        }
    }

    /**
     * UNKNOWN means no usable type; most callers skip their type checks when they see it.
     */
    private fun analyzeExpression(expr: ExpressionNode): BahasaType {
        return when (expr) {
            is IntegerLiteral -> BahasaType.INT
            is StringLiteral -> BahasaType.STRING
            is BooleanLiteral -> BahasaType.BOOLEAN
            is VariableReference -> analyzeVariableReference(expr)
            is ArrayAccess -> analyzeArrayAccess(expr)
            is InputExpression -> BahasaType.INT
            is BinaryExpression -> {
                // Both operands are always analyzed for errors, but the result depends only on the
                // operator and the operand types; operands are not checked for validity (STRING
                // minus INT yields INT).
                val leftType = analyzeExpression(expr.left)
                val rightType = analyzeExpression(expr.right)

                when (expr.operator) {
                    BinaryOperator.ADD -> {
                        // STRING wins over FLOAT, which wins over INT: INT+STRING is STRING,
                        // INT+FLOAT is FLOAT, BOOLEAN+INT is INT.
                        if (leftType == BahasaType.STRING || rightType == BahasaType.STRING) {
                            BahasaType.STRING
                        } else if (leftType == BahasaType.FLOAT || rightType == BahasaType.FLOAT) {
                            BahasaType.FLOAT
                        } else {
                            BahasaType.INT
                        }
                    }
                    BinaryOperator.SUBTRACT, BinaryOperator.MULTIPLY, BinaryOperator.DIVIDE -> {
                        if (leftType == BahasaType.FLOAT || rightType == BahasaType.FLOAT) {
                            BahasaType.FLOAT
                        } else {
                            BahasaType.INT
                        }
                    }
                    // Always INT, whatever the operand types.
                    BinaryOperator.MODULO -> BahasaType.INT
                    // Comparison & Logical return BOOLEAN
                    else -> BahasaType.BOOLEAN
                }
            }
            is UnaryExpression -> {
                // assume ! returns boolean
                BahasaType.BOOLEAN
            }
            is FunctionCall -> analyzeFunctionCall(expr)
            is RandomExpression -> {
                // The bounds are analyzed only for nested errors; their types are not checked.
                analyzeExpression(expr.minValue)
                analyzeExpression(expr.maxValue)
                BahasaType.INT
            }
            is FloatLiteral -> BahasaType.FLOAT
            is LengthExpression -> {
                // The target may be of any type; the result is INT.
                analyzeExpression(expr.target)
                BahasaType.INT
            }
            is UppercaseExpression -> {
                analyzeExpression(expr.target)
                BahasaType.STRING
            }
            is LowercaseExpression -> {
                analyzeExpression(expr.target)
                BahasaType.STRING
            }

            is InputStringExpression -> BahasaType.STRING

            is FileReadExpression -> {
                // Unlike for the other built-ins, the path type is enforced, and UNKNOWN is not
                // excused.
                val pathType = analyzeExpression(expr.path)
                if (pathType != BahasaType.STRING) {
                    errors.add("Line ${expr.line}: File path must be STRING")
                }
                BahasaType.STRING
            }
        }
    }

    private fun analyzeVariableReference(node: VariableReference): BahasaType {
        val symbol = symbolTable.resolve(node.name) as? VariableSymbol
        if (symbol == null) {
            // undeclared decides whether the missing name is reported at all; either way the
            // result is UNKNOWN.
            undeclared(node.name, node.line)
            return BahasaType.UNKNOWN
        }

        if (symbol.isArray) {
            // A bare array name has no scalar type; returning UNKNOWN lets it pass checks that
            // excuse UNKNOWN.
            return BahasaType.UNKNOWN
        }
        
        return symbol.type
    }

    private fun analyzeArrayAccess(node: ArrayAccess): BahasaType {
        val symbol = symbolTable.resolve(node.name) as? VariableSymbol
        if (symbol == null) {
            undeclared(node.name, node.line)
            return BahasaType.UNKNOWN
        }
        if (!symbol.isArray) {
            // Analysis continues after this error, so indexing a scalar still yields the scalar's
            // type.
            errors.add("Line ${node.line}: Variable '${node.name}' is not an array")
        }

        val indexType = analyzeExpression(node.index)
        // UNKNOWN is excused here, unlike the index check on assignment.
        if (indexType != BahasaType.INT && indexType != BahasaType.UNKNOWN) {
            errors.add("Line ${node.line}: Array index must be INT")
        }

        // For a real array this is the element type recorded at declaration.
        return symbol.type // Element type of the array
    }

    private fun undeclared(name: String, line: Int) {
        // Inside a function, a name in globalNames is not reported because it may be declared
        // later at top level, e.g. a function reading g above "g = 1"; at top level every
        // unresolved name is reported.
        if (currentFunction == null || name !in globalNames) {
            errors.add("Line $line: Variable '$name' is not declared")
        }
    }

    private fun analyzeFunctionCall(node: FunctionCall): BahasaType {
        // Handle network functions specially
        if (node.name == "hantarPermintaan") {
            if (node.arguments.size != 3) {
                errors.add("Line ${node.line}: hantarPermintaan requires 3 arguments (url, method, body)")
            }
            // A wrong argument count does not stop the type checks; each non-STRING argument adds
            // its own error, and UNKNOWN is not excused.
            node.arguments.forEach { 
                if (analyzeExpression(it) != BahasaType.STRING) {
                    errors.add("Line ${node.line}: hantarPermintaan arguments must be STRING")
                }
            }
            return BahasaType.STRING
        } else if (node.name == "dapatkanJSON") {
            if (node.arguments.size != 2) {
                errors.add("Line ${node.line}: dapatkanJSON requires 2 arguments (json, field)")
            }
            node.arguments.forEach { 
                if (analyzeExpression(it) != BahasaType.STRING) {
                    errors.add("Line ${node.line}: dapatkanJSON arguments must be STRING")
                }
            }
            return BahasaType.STRING
        }

        val symbol = symbolTable.resolve(node.name) as? FunctionSymbol
        // An unknown function name yields UNKNOWN with no error, and its arguments are not
        // analyzed.
        if (symbol == null) {
            return BahasaType.UNKNOWN
        }

        // Check argument count
        if (node.arguments.size != symbol.parameterTypes.size) {
            errors.add("Line ${node.line}: Argument count mismatch")
        }
        
        // An argument must fit its parameter: numbers convert to each other and anything to STRING
        val numbers = setOf(BahasaType.INT, BahasaType.FLOAT)
        node.arguments.forEachIndexed { i, argument ->
            val argumentType = analyzeExpression(argument)
            // Arguments beyond the parameter list are still analyzed for nested errors but are not
            // compared to any parameter.
            val parameterType = symbol.parameterTypes.getOrNull(i) ?: return@forEachIndexed
            // INT passed to a FLOAT parameter, or anything passed to a STRING parameter, is
            // accepted; STRING passed to an INT parameter gives "Argument 1 of 'f' must be INT".
            if (argumentType != parameterType && argumentType != BahasaType.UNKNOWN && parameterType != BahasaType.STRING &&
                !(argumentType in numbers && parameterType in numbers)) {
                errors.add("Line ${node.line}: Argument ${i + 1} of '${node.name}' must be $parameterType")
            }
        }

        // The value is read at the time of the call, so calls analyzed before the body's first
        // non-INT return still see INT.
        return symbol.returnType
    }
}
