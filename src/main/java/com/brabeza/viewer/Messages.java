/*
 * Provides localized text through getMessage and small helpers that build on it: yes/no words,
 * checking an affirmative answer, array lookup and page labels. getMessage loads the bundle named
 * by strings[4] on every call, re-decodes text for one particular locale, and ends the program
 * after an error dialog when a resource is missing. The string table and the keys are built
 * through the same XOR helpers used elsewhere in the package.
 */
package com.brabeza.viewer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Retrieves localized messages from a resource bundle.
 */
public class Messages {
   /**
    * Shared list seeded with three entries when the class loads.
    */
   public static Vector<String> history = new Vector<String>();
   static {
      history.add("");
      history.add("");
      history.add("");
   }
   private static final int keys[] = {70, 56, 38, 32, 109};
   private static final String[] strings = {
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer("")),
         fromCharBuffer(toCharBuffer(""))};

   /**
    * Reads a system property whose name is built by the XOR helpers, falling back to the literal
    * default when the property is unset.
    */
   public static final String fileSeparator = System.getProperties().getProperty(fromCharBuffer(toCharBuffer("")), "");
   /**
    * When nonzero, changes indexOf and formatLabel as described on each.
    */
   public static int flag;

   public static String yesOrNo(Boolean value) {
      return value ? getMessage(strings[1]) : getMessage(strings[0]);
   }

   /**
    * Lowercases the answer, so answer must not be null, and accepts either the localized
    * strings[1] message or the unlocalized strings[11].
    */
   public static boolean isAffirmative(String answer) {
      answer = answer.toLowerCase();
      return answer.equals(getMessage(strings[1]).toLowerCase())
            || answer.equals(strings[11].toLowerCase());
   }

   public static String getMessage(String key) {
      try {
         ResourceBundle bundle = ResourceBundle.getBundle(strings[4]);
         String result = bundle.getString(key);
         if (null == result) return "";
         Locale locale = bundle.getLocale();
         // For the converted locale, turns each character back into one ISO-8859-1 byte and
         // decodes those bytes with the charset named by strings[3]; when that charset is
         // unsupported, it logs and keeps the undecoded text.
         if (locale.equals(LocaleCodes.convertedLocale)) {
            try {
               result = new String(result.getBytes(StandardCharsets.ISO_8859_1), strings[3]);
            } catch (UnsupportedEncodingException e) {
               Logger.log(strings[6] + locale.getLanguage());
            }
         }
         return result;
      } catch (MissingResourceException mre) {
         JOptionPane.showMessageDialog(null, strings[2] + mre.getMessage(), strings[5],
               JOptionPane.ERROR_MESSAGE);
         // Ends the process, so the return below is reached only to satisfy the compiler.
         System.exit(0);
         return "";
      }
   }

   /**
    * Returns the first index whose element equals value, for example 1 for "b" in {"a","b"}, or -1
    * for a null array, a null value or no match; a null element throws. When flag is nonzero, only
    * the first element is checked, and the method returns 1 or 0.
    */
   public static int indexOf(final String[] array, final String value) {
      boolean flowFlag = flag != 0;
      if (null != array && null != value) {
         for (int index = 0; index < array.length; index++) {
            boolean found = array[index].equals(value);
            if (flowFlag) return found ? 1 : 0;
            if (found) return index;
         }
      }
      return -1;
   }

   /**
    * Types 1, 2 and 3 map to strings[8], strings[7] and strings[10], and any other type maps to
    * strings[9]; for example, formatLabel(2, 7) gives the strings[7] message, a space and "7".
    * When flag is nonzero, each case falls through, so the label always ends as strings[9].
    */
   public static String formatLabel(int type, int pageNumber) {
      boolean flowFlag = flag != 0;
      String label = null;
      switch (type) {
         case 1:
            label = getMessage(strings[8]);
            if (!flowFlag) break;
         case 2:
            label = getMessage(strings[7]);
            if (!flowFlag) break;
         case 3:
            label = getMessage(strings[10]);
            if (!flowFlag) break;
         default:
            label = getMessage(strings[9]);
      }
      return label + " " + Integer.toString(pageNumber);
   }

   /**
    * A one-character input is XORed with 109 here and then again with keys[0], 70, in
    * fromCharBuffer.
    */
   private static char[] toCharBuffer(String x) {
      char[] buf = x.toCharArray();
      if (buf.length == 1) buf[0] ^= 109;
      return buf;
   }

   private static String fromCharBuffer(char[] buf) {
      for (int i = 0, len = buf.length; i < len; i++) {
         buf[i] = (char) (buf[i] ^ keys[i % 5]);
      }
      return new String(buf).intern();
   }

}
