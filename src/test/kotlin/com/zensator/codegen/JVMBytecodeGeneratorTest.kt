/*
 * Compiles small ZensaTor programs to classes through TestSupport.run, runs each one in a new java
 * process, and compares the printed lines with the expected values. Each test covers one area of
 * the generated code: operators and text, control flow, functions, arrays, input with files and
 * random numbers, and imported modules.
 */
package com.zensator.codegen

import com.zensator.TestSupport.run
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JVMBytecodeGeneratorTest {
    /**
     * Trimming first drops the final newline, so the last printed line does not add an empty
     * entry.
     */
    private fun lines(output: String) = output.trim().lines()

    @Test
    fun `arithmetic, text and logic`() {
        // The expectations show several rules. Ints use integer division and remainder, so 7 / 2
        // is 3. An int meeting a float widens, so 1 + 2.5 is 3.5. Concatenation runs left to right
        // once a string is on the left. Strings compare by content. dan short-circuits, so the 1 /
        // 0 on its right is not evaluated and the line prints false.
        assertEquals(listOf("3", "1", "3.5", "4", "a1true2.0", "true", "false", "true", "true", "false", "ABC def 5"), lines(run("""
            papar 7 / 2
            papar 7 % 3
            papar 1 + 2.5
            papar 10 - 2 * 3
            papar "a" + 1 + benar + 2.0
            papar "ab" == "a" + "b"
            papar "ab" != "ab"
            papar 2.5 > 2 dan 3 <= 3
            papar salah atau !salah
            papar salah dan 1 / 0 == 0
            biar s = "abcde"
            papar hurufBesar("abc") + " " + hurufKecil("DEF") + " " + panjang(s)
        """)))
    }

    @Test
    fun `conditions and every loop form with henti and teruskan`() {
        // In the first loop, i counts from 1 to 5: teruskan skips 2 and henti stops at 5 before
        // printing, giving "1 3 4 ". The lakukan body runs once although its condition is false,
        // setting i to 0. The counted loop prints 1 2 4 5, and the last loop raises i from 0 to 9.
        assertEquals(listOf("kecil", "1 3 4 ", "0", "1 2 4 5 ", "9"), lines(run("""
            biar x = 3
            jika x > 5 maka papar "besar" lain papar "kecil" tamat
            biar i = 0
            selagi benar buat
                i = i + 1
                jika i == 2 maka teruskan tamat
                jika i > 4 maka henti tamat
                tulis i + " "
            tamat
            papar ""
            lakukan i = 0 selagi salah
            papar i
            untuk k dari 1 hingga 6 buat
                jika k == 3 maka teruskan tamat
                jika k == 6 maka henti tamat
                tulis k + " "
            tamat
            papar ""
            sementara i < 9 buat i = i + 1 tamat
            papar i
        """)))
    }

    @Test
    fun `functions with typed parameters, inferred returns and recursion`() {
        // separuh(3) prints 1.5, so the int argument is handled as a float. A function with no
        // return prints 0, and one declared string with no return prints an empty line. tiada
        // changes the top-level jumlah, which is 21 after two calls, so jumlah - 10 prints 11.
        assertEquals(listOf("120", "Hai Ali", "1.5", "0", "", "11"), lines(run("""
            biar jumlah = 1
            fungsi fakt(n: int): int
                jika n <= 1 maka pulang 1 tamat
                pulang n * fakt(n - 1)
            tamat
            fungsi salam(nama: string) pulang "Hai " + nama tamat
            fungsi separuh(x: float) pulang x / 2 tamat
            fungsi tiada() jumlah = jumlah + 10 tamat
            fungsi kosong(): string tamat
            papar fakt(5)
            papar salam("Ali")
            papar separuh(3)
            papar tiada()
            papar kosong()
            tiada()
            papar jumlah - 10
        """)))
    }

    @Test
    fun `arrays`() {
        // A senarai without an initial value is filled with 0, one with a value fills every slot
        // with it, and panjang of an array gives its size, here 3.
        assertEquals(listOf("0 9 0 3", "xx", "2.5"), lines(run("""
            senarai a[3]
            a[1] = 9
            papar a[0] + " " + a[1] + " " + a[2] + " " + panjang(a)
            senarai s[2] = "x"
            papar s[0] + s[1]
            senarai d[1] = 2.5
            papar d[0]
        """)))
    }

    @Test
    fun `standard input, files and rawak`() {
        val file = Files.createTempDirectory("fail").resolve("out.txt").toString()
        // The input "5\nAli\n7\n" is read in order: baca takes 5, bacaTeks takes Ali and baca
        // takes 7, so n is 12. The 50 rawak draws check that every result lies within 1 to 3
        // inclusive.
        assertEquals(listOf("12 Ali", "isi 12", "true"), lines(run("""
            biar n = baca()
            biar nama = bacaTeks()
            n = n + baca()
            papar n + " " + nama
            tulisFail("$file", "isi " + n)
            papar bacaFail("$file")
            biar ok = benar
            untuk i dari 1 hingga 50 buat
                biar r = rawak(1, 3)
                ok = ok dan r >= 1 dan r <= 3
            tamat
            papar ok
        """, input = "5\nAli\n7\n")))
    }

    @Test
    fun `guna compiles a module's functions into the program`() {
        // The module is written beside prog.bah under the name the guna line uses, which is where
        // the compile finds it.
        val output = run("guna \"alat.bah\"\npapar ganda(21)", modules = mapOf("alat.bah" to "fungsi ganda(n) pulang n * 2 tamat"))
        // Only the end of the output is checked, so anything printed before 42 does not matter.
        assertTrue(output.trim().endsWith("42"), output)
    }
}
