/*
 * Compiles a Swing program and runs its main inside this JVM with TestSupport.start. The test then
 * reaches the created components through BahasaGUI, using the integer ids the program stored in
 * its static fields. A programmatic click checks that the function registered by name runs with
 * its extra argument, 7. The grid window checks where components are placed.
 */
package com.zensator.gui

import com.zensator.TestSupport.start
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Needs a display: run under xvfb-run. */
class BahasaGUITest {
    @Test
    fun `a compiled window's button calls the program back`() {
        val program = start("""
            biar tetingkap = buatTetingkap("Ujian", 400, 300)
            biar label = buatLabel("Belum")
            biar medan = buatTextField(10)
            biar kawasan = buatTextArea(3, 20)
            biar panel = buatPanel()
            biar butang = buatButang("Tekan")
            fungsi tekan(x)
                setTeksLabel(label, "Hai " + getTeksField(medan))
                setTeksArea(kawasan, "kali " + x)
                setAktifButang(butang, salah)
            tamat
            setOnClick(butang, "tekan", 7)
            tambahBarisPanelDenganLabel(panel, "Nama:", medan)
            tambahKomponenPenuhKePanel(panel, label)
            tambahKomponenPenuhKePanel(panel, kawasan)
            tambahBarisButang(panel, butang)
            tambahPanelKeWindow(tetingkap, panel)
            setTeksField(medan, "Ali")
            paparTetingkap(tetingkap)
            biar grid = buatTetingkap("Grid", 300, 200)
            biar satu = buatLabel("1")
            biar dua = buatLabel("2")
            tambahKeGrid(grid, satu, 0, 0)
            tambahKeGrid(grid, dua, 1, 1)
            paparTetingkap(grid)
        """, "gui")
        // Each top-level variable of the program is read as a static int field of the loaded class
        // Gui.
        fun id(name: String) = program.getField(name).getInt(null)

        // The click runs on the event dispatch thread, and invokeAndWait returns only after it
        // finishes, so the checks below see the handler's changes.
        SwingUtilities.invokeAndWait { BahasaGUI.getObject<Butang>(id("butang")).doClick() }
        assertEquals("Hai Ali", BahasaGUI.getObject<LabelGUI>(id("label")).teks)
        assertEquals("kali 7", BahasaGUI.getTeksArea(id("kawasan")))
        assertEquals(false, BahasaGUI.getObject<Butang>(id("butang")).isEnabled)
        SwingUtilities.invokeAndWait {
            val (satu, dua) = listOf("satu", "dua").map { BahasaGUI.getObject<LabelGUI>(id(it)) }
            // Label dua, placed at cell 1,1, must lie to the right of and below satu at 0,0, and
            // satu must have been laid out with a width above zero.
            assertEquals(listOf(true, true, true), listOf(satu.width > 0, dua.x >= satu.x + satu.width, dua.y >= satu.y + satu.height))
            listOf("tetingkap", "grid").forEach { BahasaGUI.getObject<Tetingkap>(id(it)).tutup() }
        }
    }
}
