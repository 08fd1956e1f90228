package com.baidu.mobileguardian.engine.GarbageCollector;

/**
 * Receives the progress lines of a garbage scan, one at a time.
 *
 * @see ProgressInfoParser for the line format and the types
 */
public interface PartLineListener {
    void onProgress(int type, String line);
}
