/*
 * Lazily created singleton holding two in-memory boolean flags, selected by int constants. Neither
 * value is persisted, so both start true in each process.
 */
package com.zenroro.tuidan.util;

import com.common.dev.prefs.PrefsUtil;

/**
 * 设置相关的标志位
 */
public class SettingsFlags {
    public static final int ENABLED = 0x100;
    public static final int SETTINGS_HINT = 0x101;

    private static volatile SettingsFlags instance = null;

    private boolean enabled = true;
    private boolean prompted = true;

    private SettingsFlags() {
    }

    /**
     * Double-checked locking; declaring instance volatile makes the fully constructed object
     * visible to other threads.
     */
    public static SettingsFlags getInstance(){
        if (instance == null){
            synchronized (SettingsFlags.class){
                if (instance == null){
                    instance = new SettingsFlags();
                }
            }
        }
        return instance;
    }

    public boolean getFlag(int flag){
        boolean result = false;
        // Any other flag value returns false, and setFlag likewise ignores unknown flags.
        switch (flag){
            case ENABLED:
                result = enabled;
                break;
            case SETTINGS_HINT:
                // Reads an int count through the library PrefsUtil. Example: a count of 4 gives
                // true, while a count of 5 or more gives false.
                result = prompted && PrefsUtil.getInt("key_show_setting_count") < 5;
                break;
        }

        return result;
    }

    public void setFlag(int flag, boolean val){
        switch (flag){
            case ENABLED:
                enabled = val;
                break;
            case SETTINGS_HINT:
                prompted = val;
                break;
        }
    }
}
