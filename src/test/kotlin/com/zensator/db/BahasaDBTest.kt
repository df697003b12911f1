/*
 * Drives the database functions from a compiled program against a temporary SQLite file, checking
 * the insert's row count, the rows read back and the values returned once handles are closed or
 * invalid.
 */
package com.zensator.db

import com.zensator.TestSupport.run
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BahasaDBTest {
    @Test
    fun `a compiled program writes and reads back an SQLite database`() {
        val file = Files.createTempDirectory("db").resolve("ujian.db")
        // The first connection gives a bare file path, while the second passes a full jdbc:sqlite:
        // URL with a user and password; both open the same file.
        val output = run("""
            biar db = sambungDatabase("$file")
            executeDatabase(db, "CREATE TABLE murid (nama TEXT, umur INTEGER)")
            papar "<" + executeDatabase(db, "INSERT INTO murid VALUES ('Ali', 12), ('Siti', 13)") + ">"
            tutupDatabase(db)
            biar db2 = sambungDatabase("jdbc:sqlite:$file", "pengguna", "rahsia")
            biar hasil = queryDatabase(db2, "SELECT nama, umur FROM murid ORDER BY umur")
            selagi nextResult(hasil) == 1 buat
                papar "<" + getResultString(hasil, "nama") + " " + getResultInt(hasil, "umur") + ">"
            tamat
            tutupResult(hasil)
            tutupDatabase(db2)
            papar "<" + queryDatabase(db2, "SELECT 1") + executeDatabase(99, "x") + getResultString(hasil, "nama") + ">"
        """)
        // Only lines starting with < are compared, so any other output is ignored. The insert
        // reports 2 rows. After both handles are closed, the query, the execute on handle 99 and
        // the read from the closed result give -1, -1 and empty text, printed together as
        // "<-1-1>".
        assertEquals(listOf("<2>", "<Ali 12>", "<Siti 13>", "<-1-1>"), output.lines().filter { it.startsWith("<") })
    }
}
