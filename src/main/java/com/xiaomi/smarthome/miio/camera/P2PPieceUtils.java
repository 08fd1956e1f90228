/*
 * Joins received pieces into one array and builds reply packets. Each reply is three 4-byte values
 * (a sequence number, the channels argument and an entry count), followed by one byte per list
 * entry. REPLY_SEQ is a static counter shared by every call, and it starts at 0.
 */
package com.xiaomi.smarthome.miio.camera;

import com.tutk.IOTC.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class P2PPieceUtils {
    
    static int REPLY_SEQ = 0;
    
    /**
     * Returns null if any piece is null. Otherwise pieces are joined in array order; for example,
     * lengths 3 and 5 give an 8-byte result.
     */
    public static byte[] mergePieces(byte[][] subData) {
        for (int i=0; i<subData.length; i++) {
            if (subData[i] == null) {
                return null;
            }
        }
        int len = 0;
        for (int i=0; i<subData.length; i++) {
            len += subData[i].length;
        }
        byte[] data = new byte[len];
        int pos = 0;
        for (int i=0; i<subData.length; i++) {
            System.arraycopy(subData[i], 0, data, pos, subData[i].length);
            pos += subData[i].length;
        }
        return data;
    }
    
    
    public static byte[] getReplyPieceData(int channels, ArrayList<Integer> recvedChannels) {
        byte[] replyData = null;
        
        // A null or empty list gives only the 12-byte header, with the count field set to 0.
        if(recvedChannels == null || recvedChannels.size() == 0) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                
                dos.write(Packet.intToByteArray_Little(REPLY_SEQ), 0, 4);
                dos.write(Packet.intToByteArray_Little(channels), 0, 4);
                // size 0
                dos.write(Packet.intToByteArray_Little((0)), 0, 4);
                baos.close();
                dos.close();
                replyData = baos.toByteArray();
            }
            catch (Exception ex) {}
        }
        else {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                
                dos.write(Packet.intToByteArray_Little(REPLY_SEQ), 0, 4);
                dos.write(Packet.intToByteArray_Little(channels), 0, 4);
                dos.write(Packet.intToByteArray_Little(recvedChannels.size()), 0, 4);
                for(int i=0; i < recvedChannels.size(); i++) {
                    int pieces = recvedChannels.get(i);
                    // DataOutputStream.write(int) keeps only the low 8 bits, so a value of 300 is
                    // written as 44.
                    dos.write(pieces);
                }
                baos.close();
                dos.close();
                replyData = baos.toByteArray();
            }
            catch (Exception ex) {}
        }
        
        // The sequence advances once per call, so successive replies carry 0, 1, 2 and so on.
        REPLY_SEQ += 1;
        return replyData;
    }
}
