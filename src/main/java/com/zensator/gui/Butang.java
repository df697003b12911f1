/*
 * Bold 24-point Arial Swing button without a focus outline, whose methods forward to standard
 * JButton calls.
 */
package com.zensator.gui;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class Butang extends JButton {
    public Butang(String teks) {
        super(teks);
        setFont(new Font("Arial", Font.BOLD, 24));
        setFocusPainted(false);
    }

    public void setTeks(String teks) {
        setText(teks);
    }

    public String getTeks() {
        return getText();
    }

    public void setAktif(boolean aktif) {
        setEnabled(aktif);
    }

    /**
     * Each call adds a listener rather than replacing one, so both fire on a click.
     */
    public void setClickHandler(ActionListener listener) {
        addActionListener(listener);
    }
}
