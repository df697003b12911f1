package com.zensator.gui;

import javax.swing.JPanel;

/**
 * Custom Panel Component (expandable)
 */
public class PanelGUI extends JPanel {

    public PanelGUI() {
        super();
    }
}
