// Stands in for lrcview_master's DefaultLrcParser: parses LRC text ("[mm:ss.xx]line", several time
// tags per line allowed) into rows sorted by time.
package com.lg.lrcview_master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultLrcParser {

    private static final DefaultLrcParser INSTANCE = new DefaultLrcParser();
    private static final Pattern TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    public static DefaultLrcParser getIstance() {
        return INSTANCE;
    }

    public List<LrcRow> getLrcRows(String text) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (text == null) {
            return rows;
        }
        for (String line : text.split("\\r?\\n")) {
            Matcher m = TAG.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            while (m.find() && m.start() == end) {
                String frac = m.group(3) == null ? "0" : m.group(3);
                long ms = Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                end = m.end();
            }
            String content = line.substring(end).trim();
            for (Long t : times) {
                rows.add(new LrcRow(t, content));
            }
        }
        Collections.sort(rows);
        return rows;
    }
}
