/*
 * After a failed licence check, asks the user for a key, saves it and checks again.
 */
package com.brabeza.viewer;

import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Permissions {
    public static boolean handleFailure(int errorCode) {
        Logger.logPrintError("Licence check failed: " + errorCode);
        // Preset to cancel so a dialog closed without choosing reads as refused.
        KeyEntryDialog.result = JOptionPane.CANCEL_OPTION;
        KeyEntryDialog.display(SPVFrame.mainFrame, errorCode != 1, false);
        if (KeyEntryDialog.result != 1)
            return false;

        // The entered key is written to the data file; a write error is only logged and the check
        // below still runs.
        try (FileWriter out = new FileWriter(ViewUtil.getDataFilePath())) {
            out.write(KeyEntryDialog.getEnteredText());
        } catch (IOException e) {
            Logger.logError(e.getMessage());
        }
        return ViewUtil.checkStatus(false, SPVFrame.PRODUCT_CODE, false);
    }
}
