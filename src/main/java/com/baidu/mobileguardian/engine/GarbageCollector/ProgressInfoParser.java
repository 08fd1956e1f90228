package com.baidu.mobileguardian.engine.GarbageCollector;

/**
 * Parses the progress lines of a garbage scan. A line is "ID|PROGRESS|BYTES|TEXT": the category
 * id, the progress (0 to 100), the bytes and a text to show. For category 2 BYTES is three sizes
 * "A,B,C"; for category 64 it is "INDEX:BYTES". Line types: 2 scan progress, 6 a category's trash
 * is found, 7 a category is cleaned, 8 clean progress, 9 the scan is over.
 */
public class ProgressInfoParser {
    public static final int TYPE_SCAN_PROGRESS = 2;
    public static final int TYPE_TRASH_FOUND = 6;
    public static final int TYPE_CLEANED = 7;
    public static final int TYPE_CLEAN_PROGRESS = 8;
    public static final int TYPE_FINISHED = 9;
    public static final int ID_APP_TRASH = 2;
    public static final int ID_INDEXED = 64;

    private PartInfo current;

    /**
     * @throws NumberFormatException where a number of the line does not parse
     */
    public void addLine(int type, String line) {
        String[] fields = line.split("\\|", 4);
        if (fields.length < 3) {
            throw new NumberFormatException(line);
        }
        int id = Integer.parseInt(fields[0].trim());
        PartInfo part;
        if (id == ID_APP_TRASH && fields[2].contains(",")) {
            PartTimesInfo times = new PartTimesInfo();
            String[] sizes = fields[2].split(",");
            for (int i = 0; i < times.times.length && i < sizes.length; i++) {
                times.times[i] = Long.parseLong(sizes[i].trim());
                times.lastBytes += times.times[i];
            }
            part = times;
        } else if (id == ID_INDEXED && fields[2].contains(":")) {
            IndexedPartInfo indexed = new IndexedPartInfo();
            String[] pair = fields[2].split(":");
            indexed.index = Integer.parseInt(pair[0].trim());
            indexed.lastBytes = Long.parseLong(pair[1].trim());
            part = indexed;
        } else {
            part = new PartInfo();
            part.lastBytes = Long.parseLong(fields[2].trim());
        }
        part.id = id;
        part.progress = Integer.parseInt(fields[1].trim());
        part.text = fields.length > 3 ? fields[3] : "";
        current = part;
    }

    public PartInfo getCurrentPart() {
        return current;
    }

    public int getProgress() {
        return current == null ? 0 : current.progress;
    }

    public int getCurrentId() {
        return current == null ? -1 : current.id;
    }

    /** Formats a line in the format addLine reads. */
    public static String line(int id, int progress, String bytes, String text) {
        return id + "|" + progress + "|" + bytes + "|" + (text == null ? "" : text);
    }
}
