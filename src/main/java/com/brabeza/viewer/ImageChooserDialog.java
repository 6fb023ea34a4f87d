/*
 * Shows a modal dialog in which the user picks an annotation icon from a combo box and types a
 * description, then applies the choice to a PageEntry. annotate calls show, which creates the
 * single shared instance the first time, loads the entry's annotation into the controls and blocks
 * on setVisible until a button hides the dialog. actionPerformed records the chosen button in the
 * static result, and annotate reads it to add, replace or remove the entry's annotation. The combo
 * box, icons and description area are static, so getIcon can use the icons without a dialog ever
 * having been shown.
 */
package com.brabeza.viewer;

import com.brabeza.PageEntry;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ImageChooserDialog - dialog for choosing an annotation icon and entering
 * the annotation description.
 */
public class ImageChooserDialog extends JDialog implements ActionListener {
   /**
    * XOR keys used by fromCharBuffer, selected by character position modulo 5.
    */
   private static final int keys[] = {41, 41, 104, 69, 91};
   /**
    * Single dialog reused by every call to show; getAnnotationId reads it and needs show to have
    * run first.
    */
   private static ImageChooserDialog instance = null;
   private static JPanel contentPanel = null;
   private static JComboBox imageCombo = null;
   private static JTextArea descriptionArea = null;
   /**
    * Outcome of the last dialog: 1 for the button labelled by strings[1], and also for closing the
    * window, since show sets 1 before opening; 2 for the strings[6] button; 3 for the strings[5]
    * button.
    */
   public static int result = 2;
   /**
    * Icon file names relative to the data directory; their order fixes both the combo item order
    * and the index into icons.
    */
   private static final String[] imageNames = {
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer(""))};
   /**
    * Parallel to imageNames, so icons[i] is the image loaded for imageNames[i].
    */
   private static ImageIcon icons[] = null;
   private PageEntry entry;
   private Annotation annotation;
   private JButton removeButton;

   private static final String[] strings = {
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")), fromCharBuffer(toCharBuffer(""))};

   public ImageChooserDialog() throws HeadlessException {
      super(SPVFrame.mainFrame);
      setModal(true);
      setResizable(false);

      buildUi();

      getContentPane().add(contentPanel, strings[9]);

      pack();

      // Widens the packed dialog by 25 pixels and keeps the packed height.
      setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
      // Hides instead of disposing, so the same instance and its controls can be shown again.
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
   }

   /**
    * Lays out, from top to bottom, the icon row, the description area and a centered button row.
    * contentPanel is rebuilt for each instance, but the combo box and the text area are created
    * only once and shared.
    */
   private void buildUi() {
      contentPanel = new JPanel();
      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JLabel iconLabel = new JLabel(Messages.getMessage(strings[0]) + "");//$NON-NLS-1$
      iconLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

      if (imageCombo == null)
         createImageCombo();

      imageCombo.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

      JPanel iconPanel = new JPanel();
      iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.LINE_AXIS));
      iconPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

      iconPanel.add(iconLabel);
      iconPanel.add(Box.createHorizontalStrut(10));
      iconPanel.add(imageCombo);
      iconPanel.add(Box.createHorizontalGlue());

      contentPanel.add(Box.createVerticalStrut(10));
      contentPanel.add(iconPanel);
      contentPanel.add(Box.createVerticalStrut(10));

      if (descriptionArea == null)
         descriptionArea = new JTextArea(5, 40);

      JLabel descriptionLabel = new JLabel(Messages.getMessage(strings[2]));//$NON-NLS-1$
      descriptionLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

      JScrollPane scrollPane = new JScrollPane(descriptionArea);
      scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);

      JPanel descriptionPanel = new JPanel();
      descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.Y_AXIS));
      descriptionPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

      descriptionPanel.add(descriptionLabel);
      descriptionPanel.add(Box.createVerticalStrut(5));
      descriptionPanel.add(scrollPane);

      contentPanel.add(descriptionPanel);
      contentPanel.add(Box.createVerticalStrut(10));

      JButton okButton = ViewUtil.createButton(Messages.getMessage(strings[6]), this);
      JButton cancelButton = ViewUtil.createButton(Messages.getMessage(strings[1]), this);
      removeButton = ViewUtil.createButton(Messages.getMessage(strings[5]), this);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(cancelButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(removeButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(okButton);
      buttonPanel.add(Box.createHorizontalGlue());

      Container contentPane = this.getContentPane();
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.add(contentPanel, strings[3]);
      contentPane.add(buttonPanel, strings[4]);

      // Pressing Enter activates the strings[1] button, which sets result to 1, so annotate leaves
      // the entry unchanged.
      getRootPane().setDefaultButton(cancelButton);
   }

   /**
    * Gives the combo box and its renderer a fixed 50 by 20 size, then fills the box through
    * loadIcons. It runs from buildUi or from getIcon, whichever needs the icons first.
    */
   private static void createImageCombo() {

      imageCombo = new JComboBox();
      Dimension size = new Dimension(50, 20);
      imageCombo.setSize(size);
      imageCombo.setPreferredSize(size);
      imageCombo.setMaximumSize(size);

      ComboRenderer renderer = new ComboRenderer();
      renderer.setMaximumSize(size);
      renderer.setSize(size);
      renderer.setPreferredSize(size);
      imageCombo.setRenderer(renderer);

      loadIcons();
   }

   /**
    * Loads each icon from the data directory path joined directly to its file name and adds the
    * name as a combo item, keeping icons and the items in the same order. When Constants.flowFlag
    * is nonzero, only the first image is loaded.
    */
   private static void loadIcons() {
      int flowFlag = Constants.flowFlag;
      int i = 0;
      String dataDir = ViewUtil.getDataDir();

      icons = new ImageIcon[imageNames.length];

      for (String image : imageNames) {
         icons[i++] = new ImageIcon(dataDir + image);
         imageCombo.addItem(image);
         if (flowFlag != 0) break;
      }
   }

   /**
    * Matches the action command against the same messages that labelled the buttons. When
    * Constants.flowFlag is 0, the first match sets result and hides the dialog at once; otherwise
    * control falls through, later matches overwrite result, and an unmatched command only hides
    * the dialog.
    */
   public void actionPerformed(ActionEvent e) {
      int flowFlag = Constants.flowFlag;

      String command = e.getActionCommand();

      if (command.equals(Messages.getMessage(strings[6]))) {
         result = 2;
         if (flowFlag == 0) {
            setVisible(false);
            return;
         }
      }

      if (command.equals(Messages.getMessage(strings[1]))) {
         result = 1;
         if (flowFlag == 0) {
            setVisible(false);
            return;
         }
      }

      if (command.equals(Messages.getMessage(strings[5])))
         result = 3;

      setVisible(false);
   }

   public static void show(PageEntry entry, Annotation annotation) {
      if (instance == null)
         instance = new ImageChooserDialog();

      instance.setEntry(entry);
      instance.setAnnotation(annotation);
      // Resets the outcome before the modal setVisible blocks, so a dialog closed without a button
      // still reports 1.
      result = 1;

      Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);

      instance.setLocationRelativeTo(frame);
      instance.setVisible(true);
   }

   /**
    * A result of 2 stores a new Annotation with the chosen icon and text. Its id is the entry
    * index plus one when none existed, so index 4 gives id 5; otherwise the old annotation keeps
    * its id. A result of 3 clears the field, and 1 changes nothing.
    */
   public static void annotate(PageEntry entry) {
      Annotation annotation = (Annotation) entry.getValue(Annotation.FIELD);

      show(entry, annotation);

      if (result == 2)
         entry.setValue(Annotation.FIELD, new Annotation((annotation == null) ? entry.getIndex() + 1 : getAnnotationId(),
               getSelectedImageName(), getDescriptionText()));
      else if (result == 3)
         entry.setValue(Annotation.FIELD, null);
   }

   private void setEntry(PageEntry entry) {
      this.entry = entry;
   }

   /**
    * Titles the dialog strings[8] for a new annotation or strings[7] for an existing one. When
    * editing, it selects the combo item equal to the stored image name, or leaves the previous
    * selection when none matches, and it enables Remove. A new annotation resets the controls to
    * the first icon and an empty text and disables Remove. When flowFlag is nonzero, the reset
    * also runs after an existing annotation is loaded.
    */
   private void setAnnotation(Annotation annotation) {
      int flowFlag = Constants.flowFlag;

      this.annotation = annotation;

      setTitle((annotation == null) ? Messages.getMessage(strings[8])//$NON-NLS-1$
            : Messages.getMessage(strings[7]));//$NON-NLS-1$

      if (annotation != null) {
         for (int i = 0; i < imageCombo.getItemCount(); i++) {
            if (imageCombo.getItemAt(i).equals(annotation.getImageName()))
               imageCombo.setSelectedIndex(i);

            if (flowFlag != 0) break;
         }
         descriptionArea.setText(annotation.getDescription());
         removeButton.setEnabled(true);
         if (flowFlag == 0) return;
      }
      imageCombo.setSelectedIndex(0);
      descriptionArea.setText("");//$NON-NLS-1$
      removeButton.setEnabled(false);
   }

   /**
    * Returns 0 when no annotation is loaded; instance must already exist, so show has to run
    * first.
    */
   public static long getAnnotationId() {
      return (instance.annotation == null) ? 0 : instance.annotation.getId();
   }

   public static String getSelectedImageName() {
      return imageCombo.getSelectedItem().toString();
   }

   public static String getDescriptionText() {
      return descriptionArea.getText();
   }

   /**
    * Finds the icon whose name equals iconName ignoring case by counting positions through
    * imageNames, and returns null when none matches. It builds the combo box and icons on first
    * use.
    */
   public static ImageIcon getIcon(String iconName) {
      int flowFlag = Constants.flowFlag;
      int i = 0;

      if (icons == null)
         createImageCombo();

      for (String imageName : imageNames) {
         if (imageName.equalsIgnoreCase(iconName))
            return icons[i];
         ++i;
         if (flowFlag != 0) break;
      }

      return null;
   }

   static ImageIcon[] getIcons() {
      return icons;
   }

   static JComboBox getImageCombo() {
      return imageCombo;
   }

   /**
    * A one-character input is XORed with 91 here and then again with keys[0], 41, in
    * fromCharBuffer; longer inputs pass through unchanged.
    */
   private static char[] toCharBuffer(String x) {
      char[] buf = x.toCharArray();
      if (buf.length == 1) buf[0] ^= 91;
      return buf;
   }

   private static String fromCharBuffer(char[] buf) {
      for (int i = 0, len = buf.length; i < len; i++) {
         buf[i] = (char) (buf[i] ^ keys[i % 5]);
      }
      return new String(buf).intern();
   }

}
