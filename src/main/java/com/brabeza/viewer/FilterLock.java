/*
 * Global lock flag, false at start, read through isLocked and set directly.
 */
package com.brabeza.viewer;

class FilterLock {
	static boolean locked = false;

	static boolean isLocked() {
		return locked;
	}
}
