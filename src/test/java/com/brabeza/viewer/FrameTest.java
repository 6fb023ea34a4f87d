/*
 * Checks that opening the sample fills the entry table and the resource combo, and that
 * validatePath returns the path only for a document file, returning null for plain text, an entry
 * without field 1 and a missing file.
 */
package com.brabeza.viewer;

import static org.junit.Assert.*;

import javax.swing.JComboBox;

import org.junit.Test;

public class FrameTest {

    @Test(timeout = 20000)
    public void openedDocumentFillsTableAndResourceList() throws Exception {
        SPVFrame frame = UiTest.open(UiTest.SAMPLE);
        assertEquals("Bonds,Equities", EntryViewTest.rows());

        StringBuffer resources = new StringBuffer();
        UiTest.edt(() -> {
            JComboBox combo = EntryViewTest.find(frame.getContentPane(), FilterToolBar.class).getResourceCombo();
            for (int i = 0; i < combo.getItemCount(); i++) {
                resources.append(combo.getItemAt(i)).append(',');
            }
        });
        // The items must start with an empty choice followed by alpha and beta; the whole list is
        // the assertion message.
        assertTrue(resources.toString(), resources.toString().startsWith(",alpha,beta,"));
    }

    @Test(timeout = 20000)
    public void pathThatIsNoDocumentIsRefused() throws Exception {
        SPVFrame frame = UiTest.frame();
        assertNull(frame.validatePath(UiTest.writeDocument("just some text\n").getPath()));
        assertNull(frame.validatePath(UiTest.writeDocument("[entry]\n2=March\n").getPath()));
        assertNull(frame.validatePath(UiTest.writeDocument("name=x").getPath() + ".missing"));
        String path = UiTest.writeDocument(UiTest.SAMPLE).getPath();
        assertEquals(path, frame.validatePath(path));
    }
}
