package com.zenroro.tuidan.globalsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.model.StringPair;
import com.zenroro.tuidan.globalsearch.util.SearchWordChecker;
import com.zenroro.tuidan.globalsearch.view.NumberPadCallback;
import com.zenroro.tuidan.globalsearch.view.NumberPadPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void theFiveStrokesBecomeTheirDigits() {
        assertEquals("12345", new VideoSearcher().convertNumerals("一丨丿丶乛"));
    }

    @Test
    public void theT9PadEntersTheLetterOfEachSideAndNothingFromAnEmptySide() {
        NumberPadPopup popup = new NumberPadPopup(RuntimeEnvironment.getApplication());
        final StringBuilder typed = new StringBuilder();
        popup.setListener(new NumberPadCallback() {
            public void onShow() {
            }

            public void onInput(CharSequence digit) {
                typed.append(digit);
            }

            public void onDismiss() {
            }
        });
        popup.setDigits("ABC", "2");
        View center = popup.getContentView().findViewById(R.id.t_nine_txt_center);
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN}) {
            center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        center.performClick();
        assertEquals("ABC2", typed.toString());
    }

    @Test
    public void historyKeepsTheFiveNewestFirstWithoutRepeatingTheNewest() {
        SearchHistory history = new SearchHistory();
        for (String word : new String[]{"A", "B", "C", "D", "E", "F", "F"}) {
            history.saveSearch("1", word);
        }
        history.saveSearch("5", "");
        List<String> words = new ArrayList<>();
        for (StringPair pair : history.getHistory()) {
            words.add(pair.first + pair.second);
        }
        assertEquals("[1F, 1E, 1D, 1C, 1B]", words.toString());
    }

    @Test
    public void onlyWordsBeyondLettersAndDigitsAreSearchedAsWords() {
        assertFalse(SearchWordChecker.check(""));
        assertFalse(SearchWordChecker.check("NBA80"));
        assertTrue(SearchWordChecker.check("直播"));
    }
}
