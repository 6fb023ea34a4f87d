package com.brabeza.viewer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * RetryTask - opens the file chooser again after a refused choice.
 */
class RetryTask extends TimerTask {
    private final SPVFrame frame;

    RetryTask(SPVFrame frame) {
        this.frame = frame;
    }

    public void run() {
        // Timer tasks run off the event thread, so the chooser is opened through invokeLater.
        SwingUtilities.invokeLater(() -> new OpenFileHandler(frame).actionPerformed(null));
    }
}
