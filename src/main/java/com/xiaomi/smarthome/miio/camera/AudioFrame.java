/*
 * Plain holder for one audio buffer, its valid length and its timestamp.
 */
package com.xiaomi.smarthome.miio.camera;

class AudioFrame {
    public byte[] data;
    public int length;
    public int timestamp;
}
