/*
 * Save filter whose extension is .txt, returned with its leading dot.
 */
package com.brabeza.viewer;

public class DefaultSaveFileFilter extends SaveFileFilter {

    @Override
    public String getExtension() {
        return ".txt";
    }
}
