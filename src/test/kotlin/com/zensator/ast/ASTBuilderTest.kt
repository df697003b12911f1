/*
 * Parses one ZensaTor source that holds every statement and expression form, using the generated
 * lexer and parser, then builds its AST with ASTBuilder. Each resulting statement is compared with
 * a node built by hand. Both sides are compared as toString text with their line fields removed,
 * so the expected nodes need no line numbers. The helpers i, v and b only shorten the building of
 * literal, variable and binary nodes.
 */
package com.zensator.ast

import com.zensator.ast.BinaryOperator.*
import com.zensator.parser.ZensaTorLexer
import com.zensator.parser.ZensaTorParser
import com.zensator.semantic.BahasaType
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ASTBuilderTest {
    private fun i(v: Int) = IntegerLiteral(v)
    private fun v(n: String) = VariableReference(n)
    private fun b(l: ExpressionNode, op: BinaryOperator, r: ExpressionNode) = BinaryExpression(l, op, r)

    /** Nodes without their line numbers. */
    private fun shape(node: Any) = node.toString().replace(Regex(",? ?line=\\d+"), "")

    @Test
    fun `every statement and expression form parses into its AST node`() {
        val parser = ZensaTorParser(CommonTokenStream(ZensaTorLexer(CharStreams.fromString("""
            biar x = 1 + 2 * 3
            senarai a[3] = 0
            a[1] = x % 2
            x = (x - 1) / 2
            papar "t\"\\n" + 1.5   // comment
            tulis benar atau salah dan !x == 1
            tulisFail("f", bacaFail("g"))
            bersihkan
            jika x > 1 maka henti lain teruskan tamat
            selagi x < 2 buat x = x + 1 tamat
            sementara x >= 0 buat tamat
            lakukan x = x - 1 selagi x != 0
            untuk i dari 1 hingga 3 buat tidur 10 tamat
            fungsi f(n: int, s: string): string pulang s tamat
            fungsi g() pulang tamat
            guna "m.bah"
            f(baca(), bacaTeks())
            papar panjang(hurufBesar(hurufKecil("A"))) <= rawak(1, 2)
            papar a[0]
        """))))
        // program() runs the parse, so the syntax error count read on the next line is complete
        // only after this call.
        val ast = ASTBuilder().visitProgram(parser.program())
        assertEquals(0, parser.numberOfSyntaxErrors)
        // The expected list fixes precedence and grouping: 1 + 2 * 3 nests the multiply inside the
        // add, and (x - 1) / 2 keeps the subtraction as the left operand. In the boolean line, dan
        // binds tighter than atau, and ! applies to the whole x == 1 comparison. An indexed
        // assignment carries its index as the third argument. g, which declares no type and has a
        // bare return, is expected as an INT function that returns 0.
        val expected = listOf(
            VariableDeclaration("x", b(i(1), ADD, b(i(2), MULTIPLY, i(3)))),
            ArrayDeclaration("a", 3, i(0)),
            AssignmentStatement("a", b(v("x"), MODULO, i(2)), i(1)),
            AssignmentStatement("x", b(b(v("x"), SUBTRACT, i(1)), DIVIDE, i(2))),
            PrintStatement(b(StringLiteral("t\"\\n"), ADD, FloatLiteral(1.5))),
            WriteStatement(b(BooleanLiteral(true), OR,
                b(BooleanLiteral(false), AND, UnaryExpression(UnaryOperator.NOT, b(v("x"), EQUAL, i(1)))))),
            FileWriteStatement(StringLiteral("f"), FileReadExpression(StringLiteral("g"))),
            ClearStatement(),
            IfStatement(b(v("x"), GREATER, i(1)), listOf(BreakStatement()), listOf(ContinueStatement())),
            WhileStatement(b(v("x"), LESS, i(2)), listOf(AssignmentStatement("x", b(v("x"), ADD, i(1))))),
            WhileStatement(b(v("x"), GREATER_EQUAL, i(0)), emptyList()),
            DoWhileStatement(listOf(AssignmentStatement("x", b(v("x"), SUBTRACT, i(1)))), b(v("x"), NOT_EQUAL, i(0))),
            ForStatement("i", i(1), i(3), listOf(SleepStatement(i(10)))),
            FunctionDeclaration("f", listOf(Parameter("n", BahasaType.INT), Parameter("s", BahasaType.STRING)),
                BahasaType.STRING, listOf(ReturnStatement(v("s")))),
            FunctionDeclaration("g", emptyList(), BahasaType.INT, listOf(ReturnStatement(i(0)))),
            ImportStatement("m.bah"),
            ExpressionStatement(FunctionCall("f", listOf(InputExpression(), InputStringExpression()))),
            PrintStatement(b(LengthExpression(UppercaseExpression(LowercaseExpression(StringLiteral("A")))),
                LESS_EQUAL, RandomExpression(i(1), i(2)))),
            PrintStatement(ArrayAccess("a", i(0)))
        )
        // Both lists go through shape, so line numbers set by the builder never affect the result,
        // and a different count of statements also fails.
        assertEquals(expected.map(::shape), ast.statements.map(::shape))
    }
}
