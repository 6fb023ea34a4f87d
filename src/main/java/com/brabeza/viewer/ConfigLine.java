/*
 * Holds one configuration entry as a key plus exactly one of three payloads: a single string
 * value, a copied list of string values, or a list of integer indices. Each constructor and setter
 * fills one payload and resets the others, so hasNoValues and hasIndices tell which kind is
 * present. toString writes the key and then the string list, with the two separators built in the
 * static block.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * ConfigLine - holds a key together with a single value, a list of values
 * or a list of indices.
 */
public class ConfigLine {

   private String key;
   private String value;
   /**
    * Stored as a copy made by the list constructor and by setValues, so later changes to the
    * caller's list do not reach this line.
    */
   private ArrayList<String> values;
   /**
    * Stored as the caller's own list reference, unlike values.
    */
   private LinkedList<Integer> indices;

   private static final String[] strings;
   /**
    * XOR keys applied in turn by character position, so position 7 uses keys[7 % 5], which is 112.
    */
   private static final int keys[] = {4, 49, 112, 14, 82};
   static {
      // Builds two separators by XORing each character with keys[i % 5] and interning the result;
      // strings[0] follows the key and strings[1] follows each listed value.
      String x = "";
      String y = "";
      char[] temp = x.toCharArray();
      for (int i = 0, len = temp.length; i < len; i++) {
         temp[i] = (char) (temp[i] ^ keys[i % 5]);
      }
      x = new String(temp).intern();
      temp = y.toCharArray();
      for (int i = 0, len = temp.length; i < len; i++) {
         temp[i] = (char) (temp[i] ^ keys[i % 5]);
      }
      y = new String(temp).intern();
      strings = new String[]{x, y};

   }

   public ConfigLine(String key, String value) {
      this.key = key;
      this.value = value;
      values = null;
      indices = null;
   }

   public ConfigLine(String key, ArrayList<String> values) {
      this.key = key;
      this.values = new ArrayList<String>(values);
      value = "";
      indices = null;
   }

   public ConfigLine(String key, LinkedList<Integer> indices) {
      this.key = key;
      values = null;
      value = "";
      this.indices = indices;
   }

   public String getKey() {
      return key;
   }

   public String getValue() {
      return value;
   }

   /**
    * Switches the line to single-value form, so afterwards both hasNoValues and hasIndices report
    * no list.
    */
   public void setValue(String value) {
      this.value = value;
      values = null;
      indices = null;
   }

   public ArrayList<String> getValues() {
      return values;
   }

   public void setValues(ArrayList<String> values) {
      this.values = new ArrayList<String>(values);
      value = "";
      indices = null;
   }

   public LinkedList<Integer> getIndices() {
      return indices;
   }

   /**
    * True whenever the value list is absent, which includes lines built with a single value or
    * with indices.
    */
   public boolean hasNoValues() {
      return values == null;
   }

   public boolean hasIndices() {
      return indices != null;
   }

   @Override
   public String toString() {
      // When Flags.flowFlag is true, the method returns right after the first value and its
      // separator, with no trailing newline.
      boolean flowFlag = Flags.flowFlag;
      StringBuffer buf = new StringBuffer();
      // Only the key and the value list are written; the single value and the indices never appear
      // in the output.
      buf.append(key).append(strings[0]);
      if (values != null) {
         for (Iterator<String> i = values.iterator(); i.hasNext();) {
            buf.append(i.next()).append(strings[1]);
            if (flowFlag) return buf.toString();
         }
      }
      buf.append("\n");
      return buf.toString();
   }
}
