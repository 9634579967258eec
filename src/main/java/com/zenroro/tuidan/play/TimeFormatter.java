package com.zenroro.tuidan.play;

import com.common.dev.base.AppContext;
import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.play.model.ProgramInfo;
import com.zenroro.tuidan.play.source.SourceManager;

import java.util.List;

/** Picks the quality of a page to play. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** The page's quality chosen last (PlaybackConfig.saveSelectedType), else its first; null when it does not resolve. Blocks. */
    public static ProgramInfo findProgram(String url) {
        return pick(SourceManager.loadPrograms(url));
    }

    public static ProgramInfo pick(List<ProgramInfo> programs) {
        int type = SettingsPrefs.getVodQuality(AppContext.get());
        for (ProgramInfo program : programs) {
            if (program.type == type) {
                return program;
            }
        }
        return programs.isEmpty() ? null : programs.get(0);
    }
}
