/*
 * Every message is printed to standard error. The methods that take a level also show it in a
 * modal dialog. Methods taking only a string don't show anything, and status writes to the status
 * bar only.
 */
package com.brabeza.viewer;

import javax.swing.JOptionPane;

/**
 * Logger - writes messages to the log; a message with a level
 * (10 information, 20 warning, 30 error) is also shown to the user.
 */
public class Logger {

    public static void log(int level, String message) {
        System.err.println(message);
        // The level picks the icon: 30 or more is an error, 20 to 29 a warning, anything lower
        // information; 25 shows a warning.
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // The dialog blocks until dismissed; while mainFrame is still null it has no owner window.
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "", type);
    }

    public static void warn(int level, String message) {
        log(level, message);
    }

    public static void info(int level, String message) {
        log(level, message);
    }

    public static void log(String message) {
        System.err.println(message);
    }

    public static void logError(String message) {
        log(message);
    }

    public static void error(String message) {
        log(message);
    }

    public static void info(String message) {
        log(message);
    }

    public static void warn(String message) {
        log(message);
    }

    public static void logPrintError(String message) {
        log(message);
    }

    public static void status(String message) {
        StatusBar.setStatus(message);
    }
}
