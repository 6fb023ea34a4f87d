/*
 * Picker modes; DATE is the only constant.
 */
package com.brabeza.viewer;

enum PickerMode {
	DATE
}
