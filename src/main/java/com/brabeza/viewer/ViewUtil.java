/*
 * Provides the viewer's shared Swing helpers and static state: font scaling and font choice pushed
 * into UIManager, startup locale selection, paths to install, config, data and licence files, a
 * save dialog, opening files through OS-specific handlers, and a licence status check. Every text
 * constant comes from stringTable by fixed index, and that table is built once at class load by
 * xorDecode. initLookAndFeel fills supportedLocales and may raise fontScale, which the gap and
 * large-display helpers read later. applyFonts sets the font that getFont returns, and
 * applyFileSettings replaces the exclusion state read by isNotExcluded and isRestricted.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ConfigStore;
import com.brabeza.SaveException;

/**
 * Apart from applyFileSettings, every member is static, so settings applied through any instance
 * change the state seen by all callers.
 */
public class ViewUtil implements Configurable
{
	public final static Color lightColor = Color.lightGray; /* not pure white */
	public final static Color blueColor = Color.blue;
	
	/**
	 * Stays null until applyFonts runs, so getFont returns null before then.
	 */
	private static Font currentFont = null;
		
	/**
	 * Starts at 1.0 and is only changed by initLookAndFeel, which sets 1.2 when getSystemFlag is
	 * nonzero.
	 */
	private static float fontScale = 1.0f;
	
	/**
	 * Each entry is built at class load by passing xorKeyChars output to xorDecode, and every
	 * method reads entries only by numeric index, so inserting or reordering entries shifts what
	 * each index means everywhere.
	 */
	private static final String stringTable[] = {xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")), xorDecode(xorKeyChars("")),
		xorDecode(xorKeyChars(""))};
	protected static void setFontScale(float scale) {
		fontScale = scale;
	}
	
	public static float getFontScale() {
		return fontScale;
	}
	
	/**
	 * Example: with the 1.2 scale, a length of 10 becomes 12.0.
	 */
	public static float scaleByFontScale(float length) {
		return length * getFontScale();
	}
	
	public static String parentPath(String path, boolean includeTerminalDelimiter)
	{
		try
		{
			// With no separator, lastIndexOf gives -1 and substring(0, -1) throws; the catch below
			// turns that, and a null path, into an empty string.
			int delimPos = path.lastIndexOf(Messages.fileSeparator);
			// For "a/b/c" with separator "/", this gives "a/b", or "a/b/" when
			// includeTerminalDelimiter is true.
			return path.substring(0, delimPos) + 
				(includeTerminalDelimiter ? Messages.fileSeparator : "");
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	public static String baseName(String path)
	{
		int delimPos = path.lastIndexOf(Messages.fileSeparator);
		// A path without any separator yields an empty base name rather than the whole path.
		if (delimPos > -1)
		{
			String res = path.substring(delimPos + 1, path.length());
			// strip the trailing suffix one character at a time
			while (res.endsWith(""))
			{
				res = res.substring(0, res.length() - 1);
			}
			return res;
		}
		return "";
	}
	
	public static JButton createButton(String name,ActionListener listener) {
		JButton newInstance = new JButton(name);
		// The action command equals the label, so listeners can tell buttons apart by the text
		// they were created with.
		newInstance.setActionCommand(name);
		newInstance.addActionListener(listener);
		return newInstance;
	}
	
	public static Component createHorizontalGap() {
		// This horizontal gap is a fixed 5 pixels and, unlike the vertical gap, is not scaled.
		return createHorizontalStrut(5);
	}
	
	public static Component createHorizontalStrut(int length) {
		return Box.createRigidArea(new java.awt.Dimension(length, 0));
	}
	
	public static Component createVerticalGap() {
		// The cast truncates: 10 pixels at scale 1.0, 12 at 1.2.
		return createVerticalStrut((int) ViewUtil.scaleByFontScale(10));
	}
	
	public static Component createVerticalStrut(int length) {
		return Box.createRigidArea(new java.awt.Dimension(0, length));
	}
	
	
	public static String getInstallDir() {
		// The parts are joined with no separator inserted, so any delimiter must already be in the
		// root path or the table entry.
		return SPVFrame.getRootPath() + 
				stringTable[76];
	}
	public static String getDataDir() {
		String dataDirSuffix = stringTable[66];
		return getInstallDir() + dataDirSuffix;
	}
	/**
	 * Built from the root path directly, not from getInstallDir, so the config directory does not
	 * sit under the install suffix.
	 */
	public static String getConfigDir() {
		String configDirName = stringTable[75];
		return SPVFrame.getRootPath() + configDirName;
	}
	public static String getLocalizedPath() {
		String basePath = System.getProperties().getProperty(stringTable[74], "");
		String localeDirName = stringTable[72];
		Locale currentLocale = Locale.getDefault();
		// Each locale group picks its own directory name; any other locale keeps the default entry
		// set just above.
		if (currentLocale.equals(LocaleCodes.FIRST_LANGUAGE) ||
				currentLocale.equals(LocaleCodes.FIRST_LANGUAGE_VARIANT) ||
				currentLocale.equals(LocaleCodes.FIRST_LANGUAGE_OTHER_VARIANT)) {
			localeDirName = stringTable[71];
		}
		else if (currentLocale.equals(LocaleCodes.SECOND_LANGUAGE) ||
				currentLocale.equals(LocaleCodes.SECOND_LANGUAGE_VARIANT)) {
			localeDirName = stringTable[70];
		}
		else if (currentLocale.equals(LocaleCodes.THIRD_LANGUAGE)) {
			localeDirName = stringTable[69];
		}
		String delim = "";
		// Adds a separator only when the property value lacks a trailing one; an unset property
		// gives "" and so always receives one.
		if (!basePath.endsWith(Messages.fileSeparator)) {
			delim = Messages.fileSeparator;
		}
		String dataDirSeg = delim + resourceDir;
		// Result is entry 68, the base path, resourceDir (which already ends with a separator),
		// the locale directory, then entry 73, with a separator after each of the last two.
		return stringTable[68] + basePath + dataDirSeg +
				localeDirName + Messages.fileSeparator + stringTable[73] + Messages.fileSeparator;
	}
	
	/**
	 * Declared after getLocalizedPath but, as a static initializer, it is set at class load before
	 * any method can read it.
	 */
	private static final String resourceDir = xorDecode(xorKeyChars("")) + Messages.fileSeparator;
	
	public static String getDataFilePath() {
		// Looks first in the per-user directory derived from vendor and application name; uses
		// java.io.File.separator rather than Messages.fileSeparator.
		StoragePaths configPath = new StoragePaths(AppConfig.getVendor(), AppConfig.getAppName());
		String configPathDir = configPath.getDirectory();
		String configFileStr = configPathDir + 
				java.io.File.separator + 
				stringTable[82];
		java.io.File configFile = new java.io.File(configFileStr);
		if (configFile.exists()) {
			Logger.info(
					stringTable[81]
							);
			// The per-user file wins whenever it exists.
			return configFile.getPath();
		}
		String propertyDir = System.getProperties().getProperty(stringTable[83], "");
		String suffix = java.io.File.separator + stringTable[79] + 
				java.io.File.separator + stringTable[82];
		// The fallback sits under the directory in system property 83 and is returned whether or
		// not it exists; existence only chooses between a warning and an info log.
		String fallbackPath = propertyDir + suffix;
		java.io.File fallbackFile = new java.io.File(fallbackPath);
		if (!fallbackFile.exists()) {
			Logger.warn(stringTable[78] + 
				fallbackPath);
		}
		else
		{
			Logger.info(stringTable[80]);
		}
		return fallbackPath;
	}
	
	
	public static String getConfigFilePath() {
		String configFileName = stringTable[67];
		return getConfigDir() + configFileName;
	}
	
	/**
	 * Opens and closes the config file only to test access; a missing or unreadable file, or any
	 * other exception, gives false.
	 */
	public static boolean canReadConfig() {
		try {
			java.io.FileReader configIn = null;
			String configFilePath = getConfigFilePath();
			configIn = new java.io.FileReader(configFilePath);
			configIn.close();
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	private static boolean restricted = false;
	
	@SuppressWarnings("unchecked")
	public void applyFileSettings(ConfigStore c) {
		// Resets to unrestricted with an empty exclusion list, so a null store clears any earlier
		// settings.
		excludedIds.clear();
	    restricted = false;
		
		if(c != null) {
	    	// The field now refers to whatever list the store returns instead of the list cleared
	    	// above.
	    	excludedIds = c.getExcludedIds();
			restricted = c.isRestricted();
	    }
		
	}
	
	
	public static boolean isNotExcluded(int num) {
		// The int is boxed to Integer, and contains compares with equals, so matching is by value.
		return !excludedIds.contains(num);
	}
	
	public static boolean isRestricted() {
		return restricted;
	}
	
	
	public static void chooseSaveFile() {
		JFileChooser fc = new JFileChooser();
		SaveFileFilter saveFilter = new DefaultSaveFileFilter();
		AppConfig config= AppConfig.getInstance();
	    // An empty or missing previous directory leaves the chooser at its own default location.
	    String previous = config.getLastSaveDir();
	    if (previous != null && previous.length() > 0) {
			java.io.File prevFile = new java.io.File(previous);
			fc.setCurrentDirectory(prevFile);
		}
		
		fc.setFileFilter(saveFilter);
		
		int returnVal = fc.showSaveDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().getAbsolutePath();
			// Records the chosen file's path (not its parent) as the last save location for the
			// next dialog.
			AppConfig.getInstance().setLastSaveDir(fc.getSelectedFile().getPath());
			
			// Appends the filter's extension only when the typed name lacks it, so "report" gains
			// it but a name already carrying it is left as is.
			if(!saveFilter.hasExtension(path)) {
				path += (saveFilter.getExtension());
			}
			// With no active view, nothing is written and the saved flag is left unchanged.
			if (SPVFrame.getActiveView() != null) {
				SPVFrame.syncState();
				try {
					SPVFrame.syncState();
					SPVFrame.getActiveView().save(path);
					Logger.status(Messages.getMessage(
							stringTable[4])
							 + path);
				} catch (SaveException e) {
					// On failure this returns early, so setSaved(true) runs only after a
					// successful save.
					Logger.warn(30, Messages.getMessage(
							stringTable[3]));
					return;
				}
				SPVFrame.setSaved(true);
			}
		}
	}
	
	/**
	 * Replaces each space with table entry 88 and copies every other character; for "a b" the
	 * result is "a", the entry, then "b". A null string throws.
	 */
	public static String encodeSpaces(String str) {
		StringBuffer encodeBuffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch != ' ') {
				encodeBuffer.append(ch);
			}
			else {
				encodeBuffer.append(stringTable[88]);
			}
		}
		return encodeBuffer.toString();
	}
	
	public static boolean tryProcess(String filepath,String password) {
		boolean res = false;
		OsDetector detector = new OsDetector();
		
		// The detected OS enum's ordinal indexes osTypeCases, which maps it to a handler case;
		// unmatched cases return false without opening anything.
		switch (OsTypeMap.osTypeCases[detector.detect().ordinal()]) {
			case 1:
			case 2:
				// Only this handler receives the password; the other handlers ignore it.
				res = new ZipHandler().open(filepath, password);
				return res;
			case 3:
				res = new FileHandler().open(filepath);
				return res;
			case 4:
			case 5:
				res = new ExternalHandler().open(filepath);
				return res;
			default:
				return res;
		}
	}
	
	public static boolean tryProcessPath(String path) {
		// Uses an empty password, which matters only for cases 1 and 2 in tryProcess.
		return tryProcessWithFallback(path, "");
	}
	
	
	
	public static boolean tryProcessWithFallback(String filename, String password) {
		boolean result = tryProcess(filename, password);
		
		if (!result) {
			// The second attempt prepends table entry 84 to the name; an info message is logged
			// only when both attempts fail.
			String prefixedPath = stringTable[84] + filename;
			
			result = tryProcess(prefixedPath, password);
		}
		if (!result) {
			Logger.info(20, 
				stringTable[85]);
		}
		return result;
	}
	
	
	/**
	 * Checks run in a fixed order, each giving its own code: system verification 4, missing
	 * licence file 1, content not matching the code 2, expired 3, disabled 7. The only success is
	 * matching, unexpired, not disabled content.
	 */
	static boolean checkStatus(boolean systemVerify, int code, boolean continuable) {
		int errorCode;
		
		if(systemVerify) {
			errorCode = 4;
			
			// Short-circuit: when continuable is false, handleFailure is never called and the
			// method returns false.
			return continuable && Permissions.handleFailure(errorCode);
		}
		
		
		if(!LicenseFiles.exists(getDataFilePath())) {
			
			errorCode = 1;
			
			return continuable && Permissions.handleFailure(errorCode);
		}
		
		String licenseContent;
		try {
			licenseContent = LicenseFiles.read(getDataFilePath());
		}
		catch(Exception e) {
			// A read failure is treated as empty content, which then goes through the match test
			// and usually ends in code 2.
			licenseContent = "";
		}
		if(LicenseFiles.matches(licenseContent, code)) {
			if(LicenseFiles.isExpired(licenseContent)) {
				errorCode = 3;
				return continuable && Permissions.handleFailure(errorCode);
			}
			if(!LicenseFiles.isDisabled(licenseContent)) {
				return true;
			}
			// Matching and unexpired but disabled content falls through to the shared failure
			// return below with code 7.
			errorCode = 7;
		}
		else {
			errorCode = 2;
		}
		return continuable && Permissions.handleFailure(errorCode);
	}
	
	public static int getSystemFlag() {
		// Returns 0 when the property is unset or empty, and 1 for any other value.
		String propertyValue = System.getProperties().getProperty(stringTable[77], "");
		boolean isEmpty = propertyValue.equals("");
		if(isEmpty) {
			return 0;
		}
		return 1;
	}
	
	
	public static boolean isNativePlatform() {
		// The property value is lower-cased before the prefix test, so the match ignores case; an
		// unset property gives "" and false.
		String propertyValue = System.getProperties().getProperty(stringTable[1], "").toLowerCase();
		boolean testResult = propertyValue.startsWith(stringTable[2]);

		return testResult;
	}

	public static boolean isSystemLookAndFeel() {
		boolean result = false;
		if(isNativePlatform()) {
			final String lafName = UIManager.getSystemLookAndFeelClassName();

			// True only on the native platform and only when the installed look-and-feel class is
			// the system one.
			if(lafName.equals(UIManager.getLookAndFeel().getClass().getName())) {
				return true;
			}
		}
		return result;
	}
	
	
	
	static String readFirstLine() {
		// Reads once into an 80-character buffer, so at most 80 characters are returned, trimmed,
		// and a longer file is cut off; a missing file gives "".
		char readData[] = new char[80];
		int readLen = 0;
		try {
			try (java.io.FileReader languageIn = new java.io.FileReader(stringTable[0])) {
				readLen = languageIn.read(readData);
			}
		}
		catch (Exception e) {
			return "";
		}
		return new String(readData, 0, readLen).trim();
	}
	
	
	
	static void initLookAndFeel() {
		// This property is set before anything else, whichever branch runs.
		System.getProperties().setProperty(stringTable[62], stringTable[65]);

		if (ViewUtil.getSystemFlag() == 0) {
			try {
				// If setting the look and feel throws, the locale lines are skipped and only a
				// warning is logged.
				UIManager.setLookAndFeel(SPVFrame.getLookAndFeelName());
				String lang = readFirstLine();
				if (lang.compareTo(stringTable[64]) == 0) {
					Locale.setDefault(LocaleCodes.FIRST_LANGUAGE);
				}
				else if (lang.compareTo(stringTable[59]) == 0) {
					Locale.setDefault(LocaleCodes.SECOND_LANGUAGE);
				}
				else if (lang.compareTo(stringTable[61]) == 0) {
					Locale.setDefault(LocaleCodes.THIRD_LANGUAGE);
				}
				else {
					// Any other text keeps the current default locale.
					Locale.setDefault(Locale.getDefault());
				}
			}
			catch (Exception e) {
				Logger.warn(e.getMessage());
			}
		}
		else {
			// Under a nonzero system flag, locale setup is skipped and the UI is scaled by 1.2,
			// which makes isLargeDisplay true and vertical gaps 12 pixels.
			ViewUtil.setFontScale(1.2f);
		}

		// Runs on both branches; a second call appends duplicates, which contains still handles.
		supportedLocales.add(LocaleCodes.FIRST_LANGUAGE_VARIANT);
		supportedLocales.add(LocaleCodes.FIRST_LANGUAGE);
		supportedLocales.add(LocaleCodes.FIRST_LANGUAGE_OTHER_VARIANT);
		supportedLocales.add(LocaleCodes.SECOND_LANGUAGE);
		supportedLocales.add(LocaleCodes.SECOND_LANGUAGE_VARIANT);
		supportedLocales.add(LocaleCodes.THIRD_LANGUAGE);
		if (isNativePlatform()) {
			System.getProperties().setProperty(stringTable[63], stringTable[60]);
		}
	}

	/**
	 * Empty until initLookAndFeel fills it, so isSupportedLocale returns false before that call.
	 */
	private static Vector<Locale> supportedLocales = new Vector<Locale>();

	public static boolean isSupportedLocale() {
		if (supportedLocales.contains(Locale.getDefault())) {
			return true;
		}
		else {
			return false;
		}
	}

	private static boolean notificationsEnabled = false;

	public static boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	public static void setNotificationsEnabled(boolean enabled) {
		notificationsEnabled = enabled;
		// Logs with level 10 and message 87 when enabling, 86 when disabling.
		Logger.warn(10,
			enabled ?
			stringTable[87] :
			stringTable[86]
			);
	}

	public static boolean confirm(String message, String titleText) {
		int response = JOptionPane.showOptionDialog(
				SPVFrame.mainFrame,
				message,
				titleText,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				null
				);
		// Only YES counts; NO or closing the dialog both give false.
		boolean accepted = (response == JOptionPane.YES_OPTION);
		return accepted;
	}

	static void applyFonts(final SPVFrame frame) {
		Locale currentLocale = Locale.getDefault();
		// The base size comes from the UIManager font under entry 24, or a new JLabel's font if
		// none; because entry 24 is overwritten below, a second call reuses the size the first one
		// set.
		Font uiFont = (Font)UIManager.getDefaults().getOrDefault(stringTable[24], new JLabel().getFont());

		// Sets a fallback font first, so currentFont is never null even if no candidate below is
		// installed.
		try {
			Font defaultFont = new Font(stringTable[50], Font.PLAIN, uiFont.getSize());
			currentFont = defaultFont;
		}
		catch (Exception e) {
			Font defaultFont = new Font(stringTable[11], Font.PLAIN, uiFont.getSize());
			currentFont = defaultFont;
		}

		// Family names are requested in Locale.US so they compare with the candidate names,
		// whatever the current locale is.
		final String fontList[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);

		// Every candidate list starts with entry 50, so that family is preferred whenever it is
		// installed; the later entries differ by locale.
		String fontChoices[];
		if (currentLocale.equals(LocaleCodes.FIRST_FONT_LOCALE) ||
				currentLocale.equals(LocaleCodes.FIRST_FONT_LOCALE_VARIANT)) {
			fontChoices = new String[]{
					stringTable[50],
					stringTable[17],
					stringTable[8],
					stringTable[43]
			};
		}
		else if (currentLocale.equals(LocaleCodes.SECOND_FONT_LOCALE) ||
				currentLocale.equals(LocaleCodes.SECOND_FONT_LOCALE_VARIANT) ||
				currentLocale.equals(LocaleCodes.SECOND_FONT_LOCALE_OTHER_VARIANT)) {
			fontChoices = new String[]{
					stringTable[50],
					stringTable[20],
					stringTable[7],
					stringTable[30]
			};
		}
		else if (currentLocale.equals(LocaleCodes.THIRD_FONT_LOCALE) ||
				currentLocale.equals(LocaleCodes.THIRD_FONT_LOCALE_VARIANT)
				) {
			fontChoices = new String[]{
					stringTable[50],
					stringTable[18],
					stringTable[58],
					stringTable[57]
			};
		}
		else if (currentLocale.equals(LocaleCodes.FOURTH_FONT_LOCALE) ||
				currentLocale.equals(LocaleCodes.FOURTH_FONT_LOCALE_VARIANT)) {
			fontChoices = new String[]{
					stringTable[50],
					stringTable[37],
					stringTable[34],
					stringTable[31]
			};
		}
		else {
			fontChoices = new String[]{
					stringTable[50],
					stringTable[11]
			};
		}
		// the first installed font of the list wins
		for (String fontChoice : fontChoices) {
			if (Messages.indexOf(fontList, fontChoice) > -1) {
				// Keeps the base UI font size; fontScale is not applied here.
				Font newFont = new Font(fontChoice, Font.PLAIN, uiFont.getSize());
				currentFont = newFont;
				break;
			}
		}

		// Every UIManager key below receives the same chosen font, so components created
		// afterwards share one family and size.
		UIManager.put(stringTable[13], currentFont);
		UIManager.put(stringTable[19], currentFont);
		UIManager.put(stringTable[45], currentFont);
		UIManager.put(stringTable[24], currentFont);
		UIManager.put(stringTable[38], currentFont);
		UIManager.put(stringTable[10], currentFont);
		UIManager.put(stringTable[23], currentFont);
		UIManager.put(stringTable[48], currentFont);
		UIManager.put(stringTable[14], currentFont);
		UIManager.put(stringTable[32], currentFont);
		UIManager.put(stringTable[9], currentFont);
		UIManager.put(stringTable[33], currentFont);
		UIManager.put(stringTable[56], currentFont);
		UIManager.put(stringTable[25], currentFont);
		UIManager.put(stringTable[49], currentFont);
		UIManager.put(stringTable[51], currentFont);
		UIManager.put(stringTable[15], currentFont);
		UIManager.put(stringTable[28], currentFont);
		UIManager.put(stringTable[27], currentFont);
		UIManager.put(stringTable[29], currentFont);
		UIManager.put(stringTable[21], currentFont);
		UIManager.put(stringTable[12], currentFont);
		UIManager.put(stringTable[41], currentFont);
		UIManager.put(stringTable[47], currentFont);
		UIManager.put(stringTable[40], currentFont);
		UIManager.put(stringTable[16], currentFont);
		UIManager.put(stringTable[46], currentFont);
		UIManager.put(stringTable[42], currentFont);
		UIManager.put(stringTable[55], currentFont);
		UIManager.put(stringTable[35], currentFont);
		UIManager.put(stringTable[54], currentFont);
		UIManager.put(stringTable[36], currentFont);
		UIManager.put(stringTable[53], currentFont);
		UIManager.put(stringTable[52], currentFont);
		UIManager.put(stringTable[22], currentFont);
		UIManager.put(stringTable[6], currentFont);
		UIManager.put(stringTable[39], currentFont);
		UIManager.put(stringTable[44], currentFont);
		UIManager.put(stringTable[26], currentFont);

		frame.setFont(currentFont);
		ViewUtil.currentFont = currentFont;
		// Stores the chosen family name in ConfigStore.
		ConfigStore.setFontName(currentFont.getName());
	}

	public static Font getFont() {
		return currentFont;
	}

	
	
	public static Image getIconImage() {
		// Loaded from the install directory; ImageIcon does not throw on a missing file.
		final String imageFileName = ViewUtil.getInstallDir() + stringTable[5];
		final ImageIcon icon = new ImageIcon(imageFileName);
		return icon.getImage();
	}

	/**
	 * Returns an empty string when the licence file is missing or cannot be read, so callers
	 * cannot tell those two cases apart.
	 */
	public static String getLicenseData() {
		String path = getDataFilePath();
		if (!LicenseFiles.exists(path))
			return "";
		try {
			return LicenseFiles.read(path);
		}
		catch (Exception e) {
			return "";
		}
	}

	public static void copyText(String text) {
		java.awt.datatransfer.StringSelection selection = new java.awt.datatransfer.StringSelection(text);
		// The selection is passed as both contents and owner.
		java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	public static boolean isLargeDisplay() {
		// True only when fontScale is above 1, which in the shown code happens only via
		// initLookAndFeel's 1.2 branch.
		return getFontScale() > 1;
	}

	// single-character strings get their only character flipped
	private static char[] xorKeyChars(String str) {
		// toCharArray returns a new array, so xorDecode can change it in place without touching
		// the source string.
		char arr[] = str.toCharArray();
		// Only a one-character input is changed here; longer and empty inputs pass through
		// unchanged.
		if (arr.length == 1) {
			arr[0] ^= 0x34;
		}
		return arr;
	}

	// reverses the XOR encoding of the string table entries
	private static String xorDecode(char[] xorData) {
		String res = "";

		for (int i = 0; i < xorData.length; i++) {
			char curChar = xorData[i];
			int xorKey = 0;
			// The key repeats every five characters: 48, 4, 105, 90, 52. For example, index 7
			// gives 7 % 5 = 2 and key 105.
			switch (i % 5) {
				case 0:
					xorKey = 48;
					break;
				case 1:
					xorKey = 4;
					break;
				case 2:
					xorKey = 105;
					break;
				case 3:
					xorKey = 90;
					break;
				default:
					xorKey = 52;
					break;
			}
			curChar ^= xorKey;
			xorData[i] = curChar;
		}
		// Interning makes equal decoded entries share a single String instance.
		res = new String(xorData).intern();
		return res;
	}
}
