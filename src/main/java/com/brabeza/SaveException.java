/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.brabeza;

public class SaveException extends Exception {
    public SaveException(String message) {
        super(message);
    }
}
