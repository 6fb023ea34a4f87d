package com.brabeza.viewer;

/** AppConfig - the application's vendor and name, and the folder a view was last saved in. */
public class AppConfig {
    /**
     * One instance for the whole run; lastSaveDir stays null until setLastSaveDir is first called.
     */
    private static final AppConfig instance = new AppConfig();
    private String lastSaveDir = null;

    public static String getVendor() {
        return ConfigStore.vendorName;
    }

    public static String getAppName() {
        return ConfigStore.productName;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getLastSaveDir() {
        return lastSaveDir;
    }

    public void setLastSaveDir(String dir) {
        lastSaveDir = dir;
    }
}
