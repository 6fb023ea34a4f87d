/*
 * Serves string settings for a fixed set of accepted keys, reading a properties file on the first
 * lookup and filling keys the file lacks with per-key defaults. lookup wraps resolve, which
 * rejects keys failing isKnownKey, creates the shared Properties and loads the file once, then
 * stores defaultFor's value for each missing key via applyDefault. getFilePath builds the file
 * location from getBaseDirectory, or from a fallback directory when that yields "", plus a
 * space-stripped user-derived name and a suffix. All string constants are produced at class
 * initialisation by rotateChars and buildString, and other members pick them from encodedStrings
 * by index.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {
    /**
     * Stays null until the first resolve and is assigned before the file is read, so even a failed
     * load leaves an empty but non-null store and the file is never read again.
     */
    private static Properties properties = null;
    private static boolean loaded = false;
    /**
     * Built once at class initialisation; static fields initialise in textual order, so this must
     * precede keyList and the other fields that index into it. Members refer to entries only by
     * position, up to index 81, so inserting or reordering entries changes which string every
     * reference gets.
     */
    private static final String[] encodedStrings = {buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")),
            buildString(rotateChars("")), buildString(rotateChars("")), buildString(rotateChars(""))};
    /**
     * Name of the file in the fallback directory whose presence lets getFilePath(true) return a
     * path even when the user-specific file is missing.
     */
    private static String profileName = buildString(rotateChars(""));
    /**
     * Appended to both the user-derived name and profileName in getFilePath.
     */
    private static String fileSuffix = buildString(rotateChars(""));
    /**
     * Empty when the system property is unset, in which case paths built from it have no
     * separators between their parts.
     */
    public static final String fileSeparator = System.getProperties().getProperty(buildString(rotateChars("")), "");
    /**
     * Each of these four entries also passes isKnownKey.
     */
    public static final String[] keyList = {encodedStrings[64], encodedStrings[72], encodedStrings[69], encodedStrings[65]};
    /**
     * Resolved through Messages when the class loads; defaultFor returns these three as the
     * defaults for key entries 38, 52 and 8.
     */
    public static final String productName = Messages.getMessage(buildString(rotateChars("")));
    public static final String versionName = Messages.getMessage(buildString(rotateChars("")));
    public static final String vendorName = Messages.getMessage(buildString(rotateChars("")));
    /**
     * The text "0", the default for key entry 32.
     */
    public static final String zeroString = Integer.toString(0);
    private static final Vector<ConfigEntry> entryQueue = new Vector<>();
    private static final Map<String, Vector<ConfigEntry>> entryMap = new HashMap<>();
    public static boolean ready;

    /**
     * Never throws a checked exception: an unknown key, or a null key whose equals call throws
     * NullPointerException inside isKnownKey, is logged with the key appended and answered with
     * "".
     */
    public static String lookup(String key) {
        try {
            return resolve(key);
        } catch (Exception e) {
            Logger.error(Messages.getMessage(encodedStrings[2]) + encodedStrings[1] + key);
            return "";
        }
    }

    /**
     * The key check runs before anything is loaded, so a rejected key never causes the file to be
     * read. An IOException from loadFile, including FileNotFoundException for a missing file or an
     * empty path, is discarded, leaving every accepted key to take its default.
     */
    private static String resolve(String key) throws Exception {
        if (!isKnownKey(key)) {
            StringBuffer message = new StringBuffer(Messages.getMessage(encodedStrings[78]));
            message.append(key);
            throw new Exception(message.toString());
        } else {
            if (properties == null) {
                properties = new Properties();

                try {
                    loadFile();
                } catch (IOException e) {
                }
            }

            // The default is written into the store, so it is computed once per key and later
            // lookups return the stored value; for entry 60, whose default comes from DateFormats,
            // the value fixed at first lookup does not change afterwards.
            if (!properties.containsKey(key)) {
                applyDefault(key);
            }

            return properties.getProperty(key);
        }
    }

    /**
     * Exact, case-sensitive comparison against a fixed list of table entries; this list, not
     * defaultFor, decides which keys are accepted.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(encodedStrings[75]) ||
                key.equals(encodedStrings[66]) ||
                key.equals(encodedStrings[68]) ||
                key.equals(encodedStrings[32]) ||
                key.equals(encodedStrings[11]) ||
                key.equals(encodedStrings[60]) ||
                key.equals(encodedStrings[33]) ||
                key.equals(encodedStrings[76]) ||
                key.equals(encodedStrings[73]) ||
                key.equals(encodedStrings[77]) ||
                key.equals(encodedStrings[67]) ||
                key.equals(encodedStrings[74]) ||
                key.equals(encodedStrings[36]) ||
                key.equals(encodedStrings[27]) ||
                key.equals(encodedStrings[43]) ||
                key.equals(encodedStrings[12]) ||
                key.equals(encodedStrings[51]) ||
                key.equals(encodedStrings[52]) ||
                key.equals(encodedStrings[9]) ||
                key.equals(encodedStrings[39]) ||
                key.equals(encodedStrings[8]) ||
                key.equals(encodedStrings[38]) ||
                key.equals(encodedStrings[64]) ||
                key.equals(encodedStrings[72]) ||
                key.equals(encodedStrings[69]) ||
                key.equals(encodedStrings[65]) ||
                key.equals(encodedStrings[41]) ||
                key.equals(encodedStrings[56]) ||
                key.equals(encodedStrings[44]) ||
                key.equals(encodedStrings[23]) ||
                key.equals(encodedStrings[58]) ||
                key.equals(encodedStrings[16]) ||
                key.equals(encodedStrings[48]) ||
                key.equals(encodedStrings[26]) ||
                key.equals(encodedStrings[46]) ||
                key.equals(encodedStrings[20]) ||
                key.equals(encodedStrings[10]) ||
                key.equals(encodedStrings[22]) ||
                key.equals(encodedStrings[6]) ||
                key.equals(encodedStrings[54]) ||
                key.equals(encodedStrings[59]) ||
                key.equals(encodedStrings[53]) ||
                key.equals(encodedStrings[21]) ||
                key.equals(encodedStrings[49]) ||
                key.equals(encodedStrings[37]) ||
                key.equals(encodedStrings[13]) ||
                key.equals(encodedStrings[40]) ||
                key.equals(encodedStrings[71]) ||
                key.equals(encodedStrings[42]) ||
                key.equals(encodedStrings[63]) ||
                key.equals(encodedStrings[70]) ||
                key.equals(encodedStrings[57]) ||
                key.equals(encodedStrings[61]) ||
                key.equals(encodedStrings[17]) ||
                key.equals(encodedStrings[47]);
    }

    /**
     * Does not consult the loaded properties, so it can be called before any file is read.
     * Accepted keys with no branch of their own, such as entries 75, 66 and 68, fall through to
     * the final "", as do 11 and 36 through the outer test. Example: a key equal to entry 32
     * returns zeroString, "0".
     */
    public static String defaultFor(String key) {
        if (!key.equals(encodedStrings[11]) && !key.equals(encodedStrings[36])) {
            if (key.equals(encodedStrings[40])) {
                return encodedStrings[30];
            } else if (key.equals(encodedStrings[57])) {
                return "";
            } else if (key.equals(encodedStrings[32])) {
                return zeroString;
            } else if (key.equals(encodedStrings[33])) {
                return encodedStrings[14];
            } else if (key.equals(encodedStrings[60])) {
                // Entry 14 serves both as key 33's literal default and as the input DateFormats
                // formats for key 60.
                return DateFormats.format(encodedStrings[14]);
            } else if (key.equals(encodedStrings[27]) || key.equals(encodedStrings[9])
                    || key.equals(encodedStrings[61]) || key.equals(encodedStrings[17])) {
                return "";
            } else if (key.equals(encodedStrings[43])) {
                return encodedStrings[5];
            } else if (key.equals(encodedStrings[52])) {
                return versionName;
            } else if (key.equals(encodedStrings[8])) {
                return vendorName;
            } else if (key.equals(encodedStrings[12]) || key.equals(encodedStrings[51])) {
                return "";
            } else if (key.equals(encodedStrings[38])) {
                return productName;
            } else if (key.equals(encodedStrings[26])) {
                // Keys 26, 20 and 22 share default entry 28, while 46, 10 and 6 share entry 29.
                return encodedStrings[28];
            } else if (key.equals(encodedStrings[46])) {
                return encodedStrings[29];
            } else if (key.equals(encodedStrings[20])) {
                return encodedStrings[28];
            } else if (key.equals(encodedStrings[10])) {
                return encodedStrings[29];
            } else if (key.equals(encodedStrings[22])) {
                return encodedStrings[28];
            } else if (key.equals(encodedStrings[6])) {
                return encodedStrings[29];
            } else if (key.equals(encodedStrings[41])) {
                return encodedStrings[55];
            } else if (key.equals(encodedStrings[56])) {
                return encodedStrings[7];
            } else if (key.equals(encodedStrings[44])) {
                return encodedStrings[25];
            } else if (key.equals(encodedStrings[23])) {
                return encodedStrings[25];
            } else if (key.equals(encodedStrings[58])) {
                return encodedStrings[45];
            } else if (key.equals(encodedStrings[16])) {
                return encodedStrings[18];
            } else if (key.equals(encodedStrings[48])) {
                return "";
            } else if (key.equals(encodedStrings[54])) {
                return encodedStrings[19];
            } else if (key.equals(encodedStrings[59])) {
                return encodedStrings[35];
            } else if (key.equals(encodedStrings[53])) {
                return encodedStrings[31];
            } else if (key.equals(encodedStrings[21])) {
                return encodedStrings[34];
            } else if (key.equals(encodedStrings[49])) {
                return encodedStrings[50];
            } else if (key.equals(encodedStrings[37])) {
                return encodedStrings[15];
            } else if (key.equals(encodedStrings[39])) {
                return "";
            } else if (key.equals(encodedStrings[13])) {
                return "";
            } else if (key.equals(encodedStrings[42])) {
                return encodedStrings[62];
            } else if (key.equals(encodedStrings[47])) {
                return encodedStrings[24];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Requires properties to be non-null, which only resolve guarantees; calling this before the
     * first lookup throws NullPointerException.
     */
    static void applyDefault(String key) {
        properties.setProperty(key, defaultFor(key));
    }

    private static void loadFile() throws IOException {
        // With mustExist true this may be "", for which new File("").exists() is false and the
        // FileInputStream below fails.
        String path = getFilePath(true);
        File file = new File(path);
        if (!file.exists()) {
            // migrate a file left at the old location
            File oldFile = new File(encodedStrings[0]);
            if (oldFile.exists()) {
                // If the move does not happen, the open below throws FileNotFoundException, which
                // resolve discards.
                oldFile.renameTo(file);
            }
        }

        // The stream is closed even if load throws on malformed content.
        try (FileInputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
    }

    /**
     * Drops only U+0020 spaces; tabs and other whitespace stay. Example: "a b  c" becomes "abc".
     */
    private static String removeSpaces(String text) {
        StringBuffer result = new StringBuffer();
        int length = text.length();
        int index = 0;

        while(index < length) {
            char ch = text.charAt(index);
            if (ch != ' ') {
                result.append(ch);
            }

            ++index;
        }

        return result.toString();
    }

    public static String getFilePath(boolean mustExist) {
        // Table default for the user part, kept if reading the system property throws, for
        // instance a SecurityException.
        String userPart = encodedStrings[81];

        try {
            userPart = System.getProperty(encodedStrings[80]);
        } catch (Exception e) {
        }

        String baseDirectory = getBaseDirectory();
        String fallbackDirectory = encodedStrings[79] + fileSeparator;
        String fileName = removeSpaces(userPart) + fileSuffix;
        // An empty baseDirectory means getBaseDirectory could not create its folder, so the file
        // goes in the fallback directory instead.
        String path = (baseDirectory.equals("") ? fallbackDirectory : baseDirectory) + fileName;
        File file = new File(path);
        // Returns "" only when neither the computed file nor the fallback profile file exists. If
        // only the profile file exists, the computed path is still returned, not the profile
        // file's path.
        if (mustExist && !file.exists() && !new File(fallbackDirectory + profileName + fileSuffix).exists()) {
            return "";
        }
        return path;
    }

    /**
     * Uses mkdir, which creates only the last folder, so if the parent named by the system
     * property is missing the call fails and "" is returned. The trailing separator lets callers
     * append a file name directly.
     */
    public static String getBaseDirectory() {
        String path = System.getProperties().getProperty(encodedStrings[4], "") + fileSeparator + encodedStrings[3] + fileSeparator;
        File directory = new File(path);
        if (!directory.exists()) {
            return directory.mkdir() ? path : "";
        } else {
            return path;
        }
    }

    // single-character literals get an extra xor before decoding
    private static char[] rotateChars(String value) {
        // The array comes from toCharArray and is changed in place. A one-character literal is
        // XORed with 0xc here and with 116 in buildString, so its net key is 120.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string literal
    private static String buildString(char[] chars) {
        // XORs each char with a key chosen by index % 5 from 116, 121, 95, 32, 12, changing the
        // array in place. Example: index 7 gives 7 % 5 = 2, key 95. XOR is its own inverse, so
        // running the same keys again restores the input.
        int index = 0;

        while (index < chars.length) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 12;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }

        // Interned, so equal constants share one String instance.
        return (new String(chars)).intern();
    }
}
