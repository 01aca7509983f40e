/*
 * Turns lyric text into timed rows. getFromFile reads a file as UTF-8 text, or null on failure.
 * getLrcRows splits the text into lines and reads the leading time tags of each line. Each tag
 * gives one row with the same text, translation and roma, and the rows are then sorted.
 */
package com.velneno.lib_coremodel.module.lrcView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析歌词文件。每行为 [分:秒.百分秒]歌词|翻译|罗马音，翻译和罗马音可省略；
 * 一行可带多个时间标签
 */
public class LrcBuilder {

    /**
     * Matches minutes and seconds with an optional fraction after a dot or colon, such as
     * [01:02.45] or [1:02:5].
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    /**
     * 文件内容，读不到时为 null
     */
    public String getFromFile(File file) {
        try {
            // Malformed UTF-8 bytes are replaced rather than throwing, so only I/O errors give
            // null.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 原唱歌词的各行，按时间排序；keepEmpty 为 false 时略去没有歌词的行
     */
    public List<LrcRow> getLrcRows(String content, boolean keepEmpty) {
        List<LrcRow> rows = new ArrayList<>();
        if (content == null) {
            return rows;
        }
        // The pattern accepts both LF and CRLF line endings.
        for (String line : content.split("\\r?\\n")) {
            Matcher m = TIME.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Only tags packed together at the start count; [00:05]a[00:06] yields one time, and a
            // line not starting with a tag is skipped.
            while (m.find() && m.start() == end) {
                // Digit runs too long for a long make parseLong throw NumberFormatException, which
                // is not caught here.
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    // Pads to three digits as milliseconds: "5" gives 500, "45" gives 450, "1234"
                    // gives 123; so [01:02.45] is 60000 + 2000 + 450 = 62450.
                    String frac = (m.group(3) + "00").substring(0, 3);
                    ms += Long.parseLong(frac);
                }
                times.add(ms);
                end = m.end();
            }
            if (times.isEmpty()) {
                continue;
            }
            // The limit -1 keeps trailing empty fields, so "text||" still gives three parts.
            String[] parts = line.substring(end).split("\\|", -1);
            String text = parts[0].trim();
            if (text.isEmpty() && !keepEmpty) {
                continue;
            }
            String translation = parts.length > 1 ? parts[1].trim() : "";
            String roma = parts.length > 2 ? parts[2].trim() : "";
            for (long t : times) {
                rows.add(new LrcRow(t, text, translation, roma));
            }
        }
        // Rows from multiple tags on one line are spread out by time; the sort uses LrcRow's
        // natural ordering.
        Collections.sort(rows);
        return rows;
    }

    /**
     * 教唱（跟读）歌词的各行，格式同原唱歌词
     */
    public List<LrcRow> getSpeakLrcRows(String content, boolean keepEmpty) {
        return getLrcRows(content, keepEmpty);
    }
}
