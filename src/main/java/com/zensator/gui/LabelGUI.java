/*
 * Swing label whose text is centered horizontally in plain 16-point Arial, with getTeks and
 * setTeks forwarding to the standard text accessors.
 */
package com.zensator.gui;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Custom Label Component
 */
public class LabelGUI extends JLabel {

    public LabelGUI(String teks) {
        super(teks, SwingConstants.CENTER);
        setFont(new Font("Arial", Font.PLAIN, 16));
    }

    public void setTeks(String teks) {
        setText(teks);
    }

    public String getTeks() {
        return getText();
    }
}
