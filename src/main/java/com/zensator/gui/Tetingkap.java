/*
 * Wraps a JFrame whose content pane is a panel with 10-pixel BorderLayout gaps and a 10-pixel
 * empty border, and lets callers add components by region, by grid cell or in order. The layout
 * can be swapped later: setGrid installs a GridLayout, and tambahKeGrid installs a GridBagLayout
 * on first use.
 */
package com.zensator.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Tetingkap {

    private final JFrame frame;
    private JPanel contentPanel;

    public Tetingkap(String tajuk, int lebar, int tinggi) {
        this.frame = new JFrame(tajuk);
        this.frame.setSize(lebar, tinggi);
        // Closing any window made here ends the whole JVM, not just this frame.
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.frame.setLocationRelativeTo(null);

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(10, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        frame.setContentPane(contentPanel);
    }

    public void setGrid(int baris, int lajur) {

        // One of baris or lajur may be 0 to let the other decide; for example, setGrid(0, 3) with
        // 7 components gives 3 rows.
        contentPanel.setLayout(new GridLayout(baris, lajur, 5, 5));
    }

    public void tambahKomponen(JComponent komponen) {
        contentPanel.add(komponen);
    }

    public void tambahKeGrid(JComponent komponen, int x, int y) {
        // Column x, row y of a grid that grows with the places used
        if (!(contentPanel.getLayout() instanceof GridBagLayout)) contentPanel.setLayout(new GridBagLayout());
        // The other constraint fields keep their defaults, so each component sits centred in its
        // cell at its preferred size.
        GridBagConstraints kedudukan = new GridBagConstraints();
        kedudukan.gridx = x;
        kedudukan.gridy = y;
        contentPanel.add(komponen, kedudukan);
    }

    public void tambahKePosisi(JComponent komponen, String posisi) {
        contentPanel.add(komponen, posisi);
    }

    public void papar() {
        // The frame is shown on the Swing event thread, so this returns before it is visible.
        SwingUtilities.invokeLater(() -> frame.setVisible(true));
    }

    public void sembunyi() {
        frame.setVisible(false);
    }

    public void tutup() {
        frame.dispose();
    }

    public JFrame getFrame() {
        return frame;
    }
}
