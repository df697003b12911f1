/*
 * Turns an ANTLR parse tree into the program's own AST. visitProgram passes each statement context
 * to visit, which dispatches to the matching override below. Each override builds one node and
 * reaches child expressions through visitExpr. Statement visitors return StatementNode subtypes
 * and expression visitors return ExpressionNode subtypes. Callers cast the result of visit to the
 * kind they expect, so a context that yields the other kind fails with a ClassCastException. Every
 * node records the line of the first token of its context, and the builder declares no fields of
 * its own.
 */
package com.zensator.ast

import com.zensator.parser.ZensaTorBaseVisitor
import com.zensator.parser.ZensaTorParser.*
import com.zensator.semantic.BahasaType

/**
 * AST Builder - Visitor that converts ANTLR parse tree to custom AST
 */
class ASTBuilder : ZensaTorBaseVisitor<ASTNode>() {

    // === Program ===

    override fun visitProgram(ctx: ProgramContext): ProgramNode {
        // Statements keep their source order, so the ProgramNode list reads top to bottom as
        // written.
        val statements = ctx.statement().map { visit(it) as StatementNode }
        return ProgramNode(statements)
    }

    // === Statements ===

    override fun visitStatement(ctx: StatementContext): StatementNode {
        // The first child is taken to be the concrete statement rule; the cast fails if that child
        // produces an expression node or nothing.
        return visit(ctx.getChild(0)) as StatementNode
    }

    override fun visitVariableDeclaration(ctx: VariableDeclarationContext): VariableDeclaration {
        val name = ctx.IDENTIFIER().text
        val initializer = visitExpr(ctx.expression())
        // The line comes from ctx.start, the first token of the declaration, not from the
        // initializer expression.
        return VariableDeclaration(name, initializer, ctx.start.line)
    }

    override fun visitArrayDeclaration(ctx: ArrayDeclarationContext): ArrayDeclaration {
        val name = ctx.IDENTIFIER().text
        // toInt throws NumberFormatException for a size literal outside the Int range, for example
        // 3000000000.
        val size = ctx.INTEGER().text.toInt()
        // The initializer is optional, and the node gets null when the source gives none.
        val init = if (ctx.expression() != null) visitExpr(ctx.expression()) else null
        return ArrayDeclaration(name, size, init, ctx.start.line)
    }

    override fun visitAssignmentStatement(ctx: AssignmentStatementContext): AssignmentStatement {
        val name = ctx.IDENTIFIER().text
        // "IDENTIFIER '[' expression ']' '=' expression" -> expressions: [index, value]
        // "IDENTIFIER '=' expression" -> expressions: [value]
        
        val value = visitExpr(ctx.expression(if (ctx.expression().size > 1) 1 else 0))
        // With two expressions, expression(0) is the index and expression(1) the value. For
        // example, a[2] = 5 gives index 2 and value 5, while a = 5 gives value 5 and index null.
        val index = if (ctx.expression().size > 1) visitExpr(ctx.expression(0)) else null
        
        return AssignmentStatement(name, value, index, ctx.start.line)
    }

    override fun visitPrintStatement(ctx: PrintStatementContext): PrintStatement {
        val expr = visitExpr(ctx.expression())
        return PrintStatement(expr, ctx.start.line)
    }

    override fun visitWriteStatement(ctx: WriteStatementContext): WriteStatement {
        val expr = visitExpr(ctx.expression())
        return WriteStatement(expr, ctx.start.line)
    }

    override fun visitFileWriteStatement(ctx: FileWriteStatementContext): FileWriteStatement {
        val path = visitExpr(ctx.expression(0))
        val content = visitExpr(ctx.expression(1))
        return FileWriteStatement(path, content, ctx.start.line)
    }

    override fun visitClearStatement(ctx: ClearStatementContext): ClearStatement {
        // The node carries no data from the context; the flag is always true.
        return ClearStatement(true, ctx.start.line)
    }

    override fun visitIfStatement(ctx: IfStatementContext): IfStatement {
        val condition = visitExpr(ctx.expression())
        // All nested statements are built up front in source order, and the else split below only
        // picks from this list, so each statement is visited once.
        val allStatements = ctx.statement().map { visit(it) as StatementNode }

        // Check for else
        val lainToken = ctx.LAIN()
        // Without the else token, every nested statement goes to the then-branch and the
        // else-branch is empty.
        if (lainToken != null) {
            // Statements before 'lain' form the then-branch, those after it the else-branch
            val thenBranch = mutableListOf<StatementNode>()
            val elseBranch = mutableListOf<StatementNode>()
            var foundLain = false
            var statementIndex = 0
            // statementIndex counts only StatementContext children, so it stays aligned with
            // allStatements, which ctx.statement() lists in the same order. For children cond, s1,
            // s2, lain, s3 this gives then [s1, s2] and else [s3].
            for (child in ctx.children) {
                // This is a reference comparison with the terminal node that LAIN() returned, so
                // only that exact child flips the split.
                if (child == lainToken) {
                    foundLain = true
                    continue
                }
                if (child is StatementContext) {
                    if (foundLain) {
                        elseBranch.add(allStatements[statementIndex])
                    } else {
                        thenBranch.add(allStatements[statementIndex])
                    }
                    statementIndex++
                }
            }
            return IfStatement(condition, thenBranch, elseBranch, ctx.start.line)
        }

        return IfStatement(condition, allStatements, emptyList(), ctx.start.line)
    }

    override fun visitWhileStatement(ctx: WhileStatementContext): StatementNode {
        val condition = visitExpr(ctx.expression())
        val body = ctx.statement().map { visit(it) as StatementNode }
        return WhileStatement(condition, body, ctx.start.line)
    }

    override fun visitDoWhileStatement(ctx: DoWhileStatementContext): StatementNode {
        // The body is built before the condition, matching source order; the node takes them in
        // that order as well.
        val body = ctx.statement().map { visit(it) as StatementNode }
        val condition = visitExpr(ctx.expression())
        return DoWhileStatement(body, condition, ctx.start.line)
    }

    override fun visitForStatement(ctx: ForStatementContext): ForStatement {
        val variable = ctx.IDENTIFIER().text
        // expression(0) is the start bound and expression(1) the end bound, both kept as
        // unevaluated expressions.
        val start = visitExpr(ctx.expression(0))
        val end = visitExpr(ctx.expression(1))
        val body = ctx.statement().map { visit(it) as StatementNode }
        return ForStatement(variable, start, end, body, ctx.start.line)
    }

    override fun visitFunctionDeclaration(ctx: FunctionDeclarationContext): FunctionDeclaration {
        val name = ctx.IDENTIFIER().text
        val parameters = if (ctx.parameterList() != null) {
            ctx.parameterList().parameter().map { param ->
                val paramName = param.IDENTIFIER().text
                // A missing type gives null text, and null or any unlisted name falls back to INT.
                val paramType = when (param.type()?.text) {
                    "int" -> BahasaType.INT
                    "float" -> BahasaType.FLOAT
                    "string" -> BahasaType.STRING
                    "boolean" -> BahasaType.BOOLEAN
                    else -> BahasaType.INT
                }
                Parameter(paramName, paramType)
            }
        } else emptyList()

        // The return type uses the same mapping, so a function with no declared type is treated as
        // returning INT.
        val returnType = when (ctx.type()?.text) {
            "int" -> BahasaType.INT
            "float" -> BahasaType.FLOAT
            "string" -> BahasaType.STRING
            "boolean" -> BahasaType.BOOLEAN
            else -> BahasaType.INT
        }

        val body = ctx.statement().map { visit(it) as StatementNode }
        return FunctionDeclaration(name, parameters, returnType, body, ctx.start.line)
    }

    override fun visitReturnStatement(ctx: ReturnStatementContext): ReturnStatement {
        // A bare return becomes an integer literal 0 on the same line, so the node never holds a
        // null value.
        val value = if (ctx.expression() != null) visitExpr(ctx.expression())
        else IntegerLiteral(0, ctx.start.line) // Default return
        return ReturnStatement(value, ctx.start.line)
    }

    override fun visitExpressionStatement(ctx: ExpressionStatementContext): ExpressionStatement {
        val expr = visitExpr(ctx.expression())
        return ExpressionStatement(expr, ctx.start.line)
    }

    override fun visitImportStatement(ctx: ImportStatementContext): ImportStatement {
        // Only the surrounding quote characters are removed. Unlike visitStringLiteral, no escape
        // sequences are processed in the import path.
        val path = ctx.STRING().text.let { it.substring(1, it.length - 1) }
        return ImportStatement(path, ctx.start.line)
    }

    override fun visitBreakStatement(ctx: BreakStatementContext): BreakStatement {
        return BreakStatement(ctx.start.line)
    }

    override fun visitContinueStatement(ctx: ContinueStatementContext): ContinueStatement {
        return ContinueStatement(ctx.start.line)
    }

    override fun visitSleepStatement(ctx: SleepStatementContext): SleepStatement {
        val duration = visitExpr(ctx.expression())
        return SleepStatement(duration, ctx.start.line)
    }

    // === Expressions ===

    private fun visitExpr(ctx: ExpressionContext): ExpressionNode {
        // Shared cast helper; it fails with a ClassCastException if a context yields a
        // non-expression node.
        return visit(ctx) as ExpressionNode
    }

    override fun visitMultiplicativeExpression(ctx: MultiplicativeExpressionContext): ExpressionNode {
        val left = visitExpr(ctx.expression(0))
        val right = visitExpr(ctx.expression(1))
        // Child 1 is the operator token between the two operands, for example a % b gives MODULO.
        // An unlisted token raises IllegalStateException through error.
        val op = when (ctx.getChild(1).text) {
            "*" -> BinaryOperator.MULTIPLY
            "/" -> BinaryOperator.DIVIDE
            "%" -> BinaryOperator.MODULO
            else -> error("Unknown operator: ${ctx.getChild(1).text}")
        }
        return BinaryExpression(left, op, right, ctx.start.line)
    }

    override fun visitAdditiveExpression(ctx: AdditiveExpressionContext): ExpressionNode {
        val left = visitExpr(ctx.expression(0))
        val right = visitExpr(ctx.expression(1))
        val op = when (ctx.getChild(1).text) {
            "+" -> BinaryOperator.ADD
            "-" -> BinaryOperator.SUBTRACT
            else -> error("Unknown operator: ${ctx.getChild(1).text}")
        }
        return BinaryExpression(left, op, right, ctx.start.line)
    }

    override fun visitComparisonExpression(ctx: ComparisonExpressionContext): ExpressionNode {
        val left = visitExpr(ctx.expression(0))
        val right = visitExpr(ctx.expression(1))
        // Two-character operators such as <= arrive as one token, so they match whole strings
        // here.
        val op = when (ctx.getChild(1).text) {
            "<" -> BinaryOperator.LESS
            ">" -> BinaryOperator.GREATER
            "<=" -> BinaryOperator.LESS_EQUAL
            ">=" -> BinaryOperator.GREATER_EQUAL
            "==" -> BinaryOperator.EQUAL
            "!=" -> BinaryOperator.NOT_EQUAL
            else -> error("Unknown operator: ${ctx.getChild(1).text}")
        }
        return BinaryExpression(left, op, right, ctx.start.line)
    }

    override fun visitLogicalAndExpression(ctx: LogicalAndExpressionContext): ExpressionNode {
        val left = visitExpr(ctx.expression(0))
        val right = visitExpr(ctx.expression(1))
        // The operator token is not inspected; every node of this kind becomes AND.
        return BinaryExpression(left, BinaryOperator.AND, right, ctx.start.line)
    }

    override fun visitLogicalOrExpression(ctx: LogicalOrExpressionContext): ExpressionNode {
        val left = visitExpr(ctx.expression(0))
        val right = visitExpr(ctx.expression(1))
        return BinaryExpression(left, BinaryOperator.OR, right, ctx.start.line)
    }

    override fun visitUnaryExpression(ctx: UnaryExpressionContext): ExpressionNode {
        val operand = visitExpr(ctx.expression())
        // Every unary expression becomes NOT, whatever the operator token text is.
        return UnaryExpression(UnaryOperator.NOT, operand, ctx.start.line)
    }

    override fun visitArrayAccessExpression(ctx: ArrayAccessExpressionContext): ExpressionNode {
        val arrayExpr = visitExpr(ctx.expression(0))
        val indexExpr = visitExpr(ctx.expression(1))
        
        // If arrayExpr is VariableReference, convert to ArrayAccess
        if (arrayExpr is VariableReference) {
            // Only name-based indexing is accepted, so arr[i] works, while an indexed call result
            // or another indexed expression throws UnsupportedOperationException.
            return ArrayAccess(arrayExpr.name, indexExpr, ctx.start.line)
        } else {
           throw UnsupportedOperationException("Array access only supported on variables.")
        }
    }

    override fun visitInputExpression(ctx: InputExpressionContext): ExpressionNode {
        // The flag is always true; nothing from the context is read.
        return InputExpression(true, ctx.start.line)
    }

    override fun visitInputStringExpression(ctx: InputStringExpressionContext): ExpressionNode {
        return InputStringExpression(true, ctx.start.line)
    }

    override fun visitFileReadExpression(ctx: FileReadExpressionContext): ExpressionNode {
        val path = visitExpr(ctx.expression())
        return FileReadExpression(path, ctx.start.line)
    }

    override fun visitFunctionCallExpression(ctx: FunctionCallExpressionContext): ExpressionNode {
        // The callee is built as an ordinary expression first and then checked, so f(1, 2) becomes
        // FunctionCall("f", [1, 2]). Any other callee throws below.
        val callee = visitExpr(ctx.expression())
        val arguments = if (ctx.argumentList() != null) {
            // An absent argument list gives an empty argument list rather than null.
            ctx.argumentList().expression().map { visitExpr(it) }
        } else {
            emptyList()
        }

        // If callee is a VariableReference, treat it as a function call by name
        if (callee is VariableReference) {
            return FunctionCall(callee.name, arguments, ctx.start.line)
        } 
        
        throw UnsupportedOperationException("Function call only supported on identifiers.")
    }

    override fun visitRandomExpression(ctx: RandomExpressionContext): ExpressionNode {
        val min = visitExpr(ctx.expression(0))
        val max = visitExpr(ctx.expression(1))
        return RandomExpression(min, max, ctx.start.line)
    }

    override fun visitParenthesizedExpression(ctx: ParenthesizedExpressionContext): ExpressionNode {
        // Parentheses produce no node of their own; grouping survives only in the shape of the
        // child tree.
        return visitExpr(ctx.expression())
    }

    override fun visitPrimaryExpression(ctx: PrimaryExpressionContext): ExpressionNode {
        // Delegates to the primary alternative's own visitor, such as a literal or an identifier.
        return visit(ctx.primary()) as ExpressionNode
    }

    // === Primary ===

    override fun visitIntegerLiteral(ctx: IntegerLiteralContext): ExpressionNode {
        // toInt throws NumberFormatException for literals outside the Int range.
        val value = ctx.INTEGER().text.toInt()
        return IntegerLiteral(value, ctx.start.line)
    }

    override fun visitFloatLiteral(ctx: FloatLiteralContext): ExpressionNode {
        val value = ctx.FLOAT().text.toDouble()
        return FloatLiteral(value, ctx.start.line)
    }

    override fun visitStringLiteral(ctx: StringLiteralContext): ExpressionNode {
        val text = ctx.STRING().text
        // Drops the first and last characters, which are taken to be the quotes.
        val unquoted = text.substring(1, text.length - 1)
        // One pass, so an escaped backslash is not read again as the start of \n, \r or \t
        val value = Regex("\\\\(.)").replace(unquoted) {
            // Each match is a backslash plus one character, handled in one pass. A doubled
            // backslash followed by n yields one backslash and a plain n, not a newline. An
            // unknown escape such as a backslash before q is kept as both characters.
            when (val c = it.groupValues[1]) { "n" -> "\n"; "r" -> "\r"; "t" -> "\t"; "\"", "\\" -> c; else -> it.value }
        }
        return StringLiteral(value, ctx.start.line)
    }

    override fun visitBooleanLiteral(ctx: BooleanLiteralContext): ExpressionNode {
        // Only the exact text benar gives true; any other BOOLEAN token text gives false.
        val value = ctx.BOOLEAN().text == "benar"
        return BooleanLiteral(value, ctx.start.line)
    }

    override fun visitIdentifierExpression(ctx: IdentifierExpressionContext): ExpressionNode {
        // The name is stored as written, with no check here that it was declared.
        return VariableReference(ctx.IDENTIFIER().text, ctx.start.line)
    }

    override fun visitLengthExpression(ctx: LengthExpressionContext): ExpressionNode {
        // Builds the length node around any expression; whether the target's type supports length
        // is not checked here.
        val target = visitExpr(ctx.expression())
        return LengthExpression(target, ctx.start.line)
    }

    override fun visitUppercaseExpression(ctx: UppercaseExpressionContext): ExpressionNode {
        val target = visitExpr(ctx.expression())
        return UppercaseExpression(target, ctx.start.line)
    }

    override fun visitLowercaseExpression(ctx: LowercaseExpressionContext): ExpressionNode {
        val target = visitExpr(ctx.expression())
        return LowercaseExpression(target, ctx.start.line)
    }
}
