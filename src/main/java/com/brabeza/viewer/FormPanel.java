/*
 * Fixed-size panel for building forms: a constructor chooses either a BoxLayout along one axis or
 * a left-aligned FlowLayout with the gaps given, and both pass through applySize. Each add helper
 * appends one component after those already there, so calling order is display order. Most helpers
 * return the new control, and the caller keeps it to read its value later.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel of a given size whose parts run in a row (axis 0) or stack in a column (axis 1).
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        // Any axis value other than BoxLayout.Y_AXIS gives a horizontal row.
        if (axis == BoxLayout.Y_AXIS)
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        else
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        applySize(size);
    }

    public FormPanel(Dimension size, int hGap, int vGap) {
        setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
        applySize(size);
    }

    /**
     * The maximum equals the preferred size, so a BoxLayout parent can't stretch the panel past
     * it, and left alignment keeps stacked panels flush on one edge.
     */
    private void applySize(Dimension size) {
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (int i = 0; i < components.length; i++)
            add(components[i]);
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    public void addTitle(JLabel title) {
        add(title);
    }

    /**
     * The strut is 10 pixels wide and is added in a column panel too, where it spaces nothing
     * vertically.
     */
    public void addSpacer() {
        add(Box.createHorizontalStrut(10));
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The action command is the label text, so a ButtonGroup's selected model gives the label
        // back.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    /**
     * The selection is applied before the combo is added; an item that isn't in the list won't
     * become the selection of a non-editable combo.
     */
    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox combo = new JComboBox(items);
        combo.setSelectedItem(selected);
        add(combo);
        return combo;
    }

    public IntField addIntField(String text, int minimum, int maximum, int columns) {
        IntField field = new IntField(text, minimum, maximum, columns);
        add(field);
        return field;
    }

    public AmountInputField addAmountField(String text, int minimum, int maximum, int columns) {
        AmountInputField field = new AmountInputField(text, minimum, maximum, columns);
        add(field);
        return field;
    }
}
