/*
 * Scroll pane holding a wrapping 12-point text area; the text methods act on that inner area, not
 * on the pane.
 */
package com.zensator.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Custom Text Area with scroll support
 */
public class TextAreaGUI extends JScrollPane {

    private JTextArea textArea;

    public TextAreaGUI(int rows, int cols) {
        textArea = new JTextArea(rows, cols);
        textArea.setFont(textArea.getFont().deriveFont(12f));
        textArea.setLineWrap(true);
        // Wrapping at word boundaries keeps long lines within the view, so only vertical scrolling
        // is needed.
        textArea.setWrapStyleWord(true);
        setViewportView(textArea);
    }

    public String getTeks() {
        return textArea.getText();
    }

    public void setTeks(String teks) {
        textArea.setText(teks);
    }

    public void appendTeks(String teks) {
        textArea.append(teks);
    }
}
