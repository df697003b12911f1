/*
 * Vertical form panel: each helper wraps its components in a new row panel and appends it below
 * the previous rows, inside a 10-pixel empty margin.
 */
package com.zensator.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Enhanced Panel with form layout helper methods
 */
public class PanelForm extends JPanel {

    public PanelForm() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Add a labeled row (Label: [Component])
     */
    public void tambahBaris(String label, JComponent komponen) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        // BoxLayout stretches children up to their maximum size, so capping height at 40 keeps the
        // row from growing when the panel is taller; width stays unbounded.
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 40));

        JLabel lbl = new JLabel(label);
        // A fixed 100-pixel label width lines components up in one column across rows.
        lbl.setPreferredSize(new Dimension(100, 25));
        row.add(lbl);
        row.add(komponen);

        add(row);
    }

    /**
     * Add a component that spans the full width
     */
    public void tambahKomponenPenuh(JComponent komponen) {
        JPanel row = new JPanel(new BorderLayout());
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 200));
        row.add(komponen, BorderLayout.CENTER);
        add(row);
    }

    /**
     * Add buttons row (multiple buttons side by side)
     */
    public void tambahButang(JComponent... buttons) {
        // One row with one equal-width cell per button; with three buttons the preferred width is
        // 3×80 + 2×10 gaps + 10 border = 270.
        JPanel row = new JPanel(new GridLayout(1, buttons.length, 10, 10));
        row.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        for (JComponent btn : buttons) {
            btn.setPreferredSize(new Dimension(80, 80));
            row.add(btn);
        }

        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 90));
        add(row);
    }
}
