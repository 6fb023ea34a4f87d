/*
 * Accepts directories and any file whose lowercased name ends with the extension a subclass
 * supplies, and describes itself as "*" followed by that extension.
 */
package com.brabeza.viewer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** SaveFileFilter - the files of one extension, for saving a view. */
public abstract class SaveFileFilter extends FileFilter {

    public abstract String getExtension();

    public boolean hasExtension(String path) {
        // Only the path is lowercased, so a subclass must return its extension in lower case for
        // mixed-case names like "A.TXT" to match.
        return path.toLowerCase().endsWith(getExtension());
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    @Override
    public String getDescription() {
        return "*" + getExtension();
    }
}
