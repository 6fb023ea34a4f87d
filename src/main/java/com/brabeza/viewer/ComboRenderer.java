/*
 * Draws each image combo row as its icon, looked up by row position, and drops any text.
 */
package com.brabeza.viewer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * draws the icon of each image name in the image combo
 */
public class ComboRenderer extends JLabel implements ListCellRenderer {

   public ComboRenderer() {
      setOpaque(true);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus) {
      // The icons must line up one to one with the combo's items, since a row index picks the
      // icon.
      ImageIcon icons[] = ImageChooserDialog.getIcons();
      // The combo asks with index -1 for its closed box, so the selected index is used; with
      // nothing selected that is also -1, and no icon is shown.
      int i = (index < 0) ? ImageChooserDialog.getImageCombo().getSelectedIndex() : index;

      setIcon((i < 0) ? null : icons[i]);
      setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      return this;
   }
}
