/*
 * Package-private type with no fields or methods of its own.
 */
package com.brabeza.viewer;

class FilterEntry {
}
