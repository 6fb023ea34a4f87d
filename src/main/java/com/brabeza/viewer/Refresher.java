package com.brabeza.viewer;

/**
 * Refresher - the window that help and info actions act for.
 */
public interface Refresher {
}
