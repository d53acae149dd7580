// Stand-in for the cmstopcloud library's utils (not served here): the called members only.
package com.cmstopcloud.librarys.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Consecutive pieces of at most max characters, in order, covering the whole text. */
    public static List<String> splitStringToList(String text, int max) {
        List<String> list = new ArrayList<>();
        for (int start = 0; text != null && start < text.length(); start += max) {
            list.add(text.substring(start, Math.min(text.length(), start + max)));
        }
        return list;
    }
}
