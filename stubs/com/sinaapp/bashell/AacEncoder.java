// Stand-in for the native AAC encoder library (a JNI library that no registry serves): it hands
// out encoder handles and takes 1024-sample frames, but without the native codec a frame encodes
// to no bytes.
package com.sinaapp.bashell;

public class AacEncoder {
    public int inputSamples = 1024;
    private int nextHandle = 1;

    public int AACEncoderOpen(int sampleRate, int channels) {
        return nextHandle++;
    }

    public byte[] AACEncoderEncode(int handle, byte[] pcm, int length) {
        return new byte[0];
    }

    public int AACEncoderClose(int handle) {
        return 0;
    }
}
