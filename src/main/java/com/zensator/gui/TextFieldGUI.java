/*
 * Swing text field in 14-point type, built from starting text or a column count, with getTeks and
 * setTeks forwarding to getText and setText.
 */
package com.zensator.gui;

import javax.swing.JTextField;

/**
 * Custom Text Field Component
 */
public class TextFieldGUI extends JTextField {

    public TextFieldGUI(String teks) {
        super(teks);
        setFont(getFont().deriveFont(14f));
    }

    public TextFieldGUI(int columns) {
        super(columns);
        setFont(getFont().deriveFont(14f));
    }

    public String getTeks() {
        return getText();
    }

    public void setTeks(String teks) {
        setText(teks);
    }
}
