/*
 * Builds Swing windows, buttons, labels, text fields, text areas and form panels on request, and
 * hands the caller an int handle instead of the object. Each creator method constructs the
 * wrapper, stores it in one shared registry and returns its handle. Every other method looks the
 * handle up and casts it to the type it expects. When the handle is unknown, it does nothing or
 * returns an empty string. Button clicks are routed through CallbackBridge by button handle, so a
 * caller names a function and an argument rather than supplying a listener.
 */
package com.zensator.gui;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class BahasaGUI {

    /**
     * All kinds of object share this map, so a handle says nothing about its type, and nothing in
     * this class removes entries.
     */
    private static final Map<Integer, Object> objectRegistry = new HashMap<>();
    /**
     * Starts at 1 and only increments, so 0 and negative values never name an object and a handle
     * is never reused.
     */
    private static int nextId = 1;

    static int register(Object obj) {
        int id = nextId++;
        objectRegistry.put(id, obj);
        return id;
    }

    /**
     * The cast is erased at runtime, so a handle of the wrong kind passes through here and fails
     * with ClassCastException at the caller's typed assignment, before any null check runs.
     */
    @SuppressWarnings("unchecked")
    static <T> T getObject(int id) {
        return (T) objectRegistry.get(id);
    }

    public static int buatTetingkap(String tajuk, int lebar, int tinggi) {
        Tetingkap tetingkap = new Tetingkap(tajuk, lebar, tinggi);
        return register(tetingkap);
    }

    public static int buatButang(String teks) {
        Butang butang = new Butang(teks);
        return register(butang);
    }

    public static int buatLabel(String teks) {
        LabelGUI label = new LabelGUI(teks);
        return register(label);
    }

    public static int buatPanel() {
        PanelForm panel = new PanelForm();
        return register(panel);
    }

    public static void paparTetingkap(int id) {
        Tetingkap tetingkap = getObject(id);
        if (tetingkap != null)
            tetingkap.papar();
    }

    /**
     * x is the column and y the row; the first such call switches the window's content panel to
     * GridBagLayout.
     */
    public static void tambahKeGrid(int tetingkapId, int komponenId, int x, int y) {
        Tetingkap tetingkap = getObject(tetingkapId);
        JComponent komponen = getObject(komponenId);
        if (tetingkap != null && komponen != null)
            tetingkap.tambahKeGrid(komponen, x, y);
    }

    public static void setTeksButang(int butangId, String teks) {
        Butang butang = getObject(butangId);
        if (butang != null)
            butang.setTeks(teks);
    }

    public static String getTeksButang(int butangId) {
        Butang butang = getObject(butangId);
        // An unknown handle gives an empty string rather than null, so callers can use the result
        // without checking.
        return butang != null ? butang.getTeks() : "";
    }

    public static void setAktifButang(int butangId, boolean aktif) {
        Butang butang = getObject(butangId);
        if (butang != null)
            butang.setAktif(aktif);
    }

    public static void setTeksLabel(int labelId, String teks) {
        LabelGUI label = getObject(labelId);
        if (label != null)
            label.setTeks(teks);
    }

    public static void paparMesej(String mesej) {
        JOptionPane.showMessageDialog(null, mesej);
    }

    public static void paparMesejDenganTajuk(String tajuk, String mesej) {
        JOptionPane.showMessageDialog(null, mesej, tajuk,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The registration is passed to CallbackBridge on every call, but a listener is attached only
     * while the button has none, so repeated calls do not stack listeners.
     */
    public static void setOnClick(int butangId, String functionName, int arg) {
        Butang butang = getObject(butangId);
        if (butang != null) {
            CallbackBridge.registerButtonClick(butangId, functionName, arg);
            // The listener calls whatever callback is registered now, so one is enough
            if (butang.getActionListeners().length == 0)
                butang.addActionListener(e -> {
                    // The lambda captures only the handle, not functionName or arg.
                    CallbackBridge.invokeButtonClick(butangId);
                });
        }
    }

    public static int buatTextField(int columns) {
        TextFieldGUI field = new TextFieldGUI(columns);
        return register(field);
    }

    public static String getTeksField(int fieldId) {
        TextFieldGUI field = getObject(fieldId);
        return field != null ? field.getTeks() : "";
    }

    public static void setTeksField(int fieldId, String teks) {
        TextFieldGUI field = getObject(fieldId);
        if (field != null)
            field.setTeks(teks);
    }

    public static int buatTextArea(int rows, int cols) {
        TextAreaGUI area = new TextAreaGUI(rows, cols);
        return register(area);
    }

    public static String getTeksArea(int areaId) {
        TextAreaGUI area = getObject(areaId);
        return area != null ? area.getTeks() : "";
    }

    public static void setTeksArea(int areaId, String teks) {
        TextAreaGUI area = getObject(areaId);
        if (area != null)
            area.setTeks(teks);
    }

    public static void tambahBarisPanelDenganLabel(int panelId, String label, int komponenId) {
        PanelForm panel = getObject(panelId);
        JComponent komponen = getObject(komponenId);
        if (panel != null && komponen != null)
            panel.tambahBaris(label, komponen);
    }

    public static void tambahKomponenPenuhKePanel(int panelId, int komponenId) {
        PanelForm panel = getObject(panelId);
        JComponent komponen = getObject(komponenId);
        if (panel != null && komponen != null)
            panel.tambahKomponenPenuh(komponen);
    }

    /**
     * The array keeps the order and length of buttonIds. A handle that is not found becomes a null
     * entry rather than being skipped, and only the panel handle is checked here.
     */
    public static void tambahBarisButang(int panelId, int... buttonIds) {
        PanelForm panel = getObject(panelId);
        if (panel != null) {
            JComponent[] buttons = new JComponent[buttonIds.length];
            for (int i = 0; i < buttonIds.length; i++) {
                buttons[i] = getObject(buttonIds[i]);
            }
            panel.tambahButang(buttons);
        }
    }

    /**
     * Puts the panel in the CENTER region, which relies on the window still using the BorderLayout
     * installed by its constructor.
     */
    public static void tambahPanelKeWindow(int tetingkapId, int panelId) {
        Tetingkap tetingkap = getObject(tetingkapId);
        PanelForm panel = getObject(panelId);
        if (tetingkap != null && panel != null) {
            tetingkap.tambahKePosisi(panel, BorderLayout.CENTER);
        }
    }
}
