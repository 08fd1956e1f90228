// Stand-in for the camera vendor SDK's IO-control message definitions (a native device SDK that no
// registry serves): the request bodies the app sends to a camera and the replies it reads back,
// in the stand-in's own little-endian layouts, in which the camera stand-in
// (com.xiaomi.router.stub.CameraStandIn) reads the requests and writes its replies. Times are in the
// phone's time zone.
package com.tutk.IOTC;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds little-endian IO-control request bodies as fixed-size byte arrays through static
 * parseContent helpers, and decodes reply bodies through constructors or parse. STimeDay is the
 * 8-byte date record that both directions share. Decoding through getInt and getByte gives 0 for
 * any field past the end of a short or null body, so a truncated reply yields zeroed fields rather
 * than an exception. SAvEvent and STimeDay(byte[], int) index the array directly and throw on
 * short input. In a list-event reply, any event whose 12 bytes do not fit in the body is left null
 * in stEvent. Encoders leave every byte they do not set at zero.
 */
public class AVIOCTRLDEFs {

    /** The bytes of data from offset up to the first zero byte (at most length bytes). */
    public static byte[] getString(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && end < data.length && data[end] != 0) {
            end++;
        }
        byte[] out = new byte[end - offset];
        System.arraycopy(data, offset, out, 0, out.length);
        return out;
    }

    private static void putInt(byte[] b, int at, int v) {
        System.arraycopy(Packet.intToByteArray_Little(v), 0, b, at, 4);
    }

    private static int getInt(byte[] b, int at) {
        return b != null && b.length >= at + 4 ? Packet.byteArrayToInt_Little(b, at) : 0;
    }

    private static int getByte(byte[] b, int at) {
        return b != null && b.length > at ? b[at] & 0xff : 0;
    }

    /** A calendar time: year, month (1-12), day, weekday (0 = Sunday), hour, minute, second. */
    public static class STimeDay {
        public static final int SIZE = 8;
        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(long timeInMillis) {
            updateCurrentTime(timeInMillis);
        }

        public STimeDay(int year, int month, int day, int hour, int minute, int second) {
            this(year, month, day, 0, hour, minute, second);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getTimeInMillis());
            this.wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        public STimeDay(int year, int month, int day, int wday, int hour, int minute, int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.wday = wday;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        public STimeDay(byte[] data, int offset) {
            this(Packet.byteArrayToShort_Little(data, offset), data[offset + 2], data[offset + 3], data[offset + 4],
                    data[offset + 5], data[offset + 6], data[offset + 7]);
        }

        public void updateCurrentTime(long timeInMillis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeInMillis);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            wday = c.get(Calendar.DAY_OF_WEEK) - 1;
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            second = c.get(Calendar.SECOND);
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        public byte[] getContent() {
            byte[] b = new byte[SIZE];
            b[0] = (byte) year;
            b[1] = (byte) (year >>> 8);
            b[2] = (byte) month;
            b[3] = (byte) day;
            b[4] = (byte) wday;
            b[5] = (byte) hour;
            b[6] = (byte) minute;
            b[7] = (byte) second;
            return b;
        }

        public String getLocalFormatString(String format) {
            return formatLocalString(format, getTimeInMillis());
        }

        public static String formatLocalString(String format, long timeInMillis) {
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeInMillis));
        }
    }

    /** One recorded event: its start, kind, status and length in seconds (12 bytes). */
    public static class SAvEvent {
        public static final int SIZE = 12;
        public STimeDay utctime;
        public byte event;
        public byte status;
        public short duration;

        public SAvEvent(byte[] data, int offset) {
            utctime = new STimeDay(data, offset);
            event = data[offset + 8];
            status = data[offset + 9];
            duration = Packet.byteArrayToShort_Little(data, offset + 10);
        }
    }

    /** Frame header sent along with data on a channel (16 bytes; see AVFrame for the layout). */
    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timestamp) {
            byte[] b = new byte[16];
            b[0] = (byte) codecId;
            b[1] = (byte) (codecId >>> 8);
            b[2] = flags;
            b[3] = camIndex;
            b[4] = onlineNum;
            putInt(b, 12, timestamp);
            return b;
        }
    }

    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            byte[] b = new byte[8];
            putInt(b, 0, channel);
            return b;
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlDeviceVersionReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlDeviceSwitchReq {
        public static byte[] parseContent(int value) {
            byte[] b = new byte[8];
            putInt(b, 0, value);
            return b;
        }
    }

    public static class SMsgAVIoctrlUpgradeDeviceVersionReq {
        public static byte[] parseContent(String url) {
            byte[] u = url == null ? new byte[0] : url.getBytes();
            byte[] b = new byte[u.length + 1];
            System.arraycopy(u, 0, b, 0, u.length);
            return b;
        }
    }

    public static class SMsgAVIoctrlSetResolutionReq {
        public static byte[] parseContent(int resolution, byte seq) {
            byte[] b = new byte[8];
            putInt(b, 0, resolution);
            b[4] = seq;
            return b;
        }
    }

    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(STimeDay start, STimeDay end) {
            byte[] b = new byte[4 + 2 * STimeDay.SIZE + 4];
            System.arraycopy(start.getContent(), 0, b, 4, STimeDay.SIZE);
            System.arraycopy(end.getContent(), 0, b, 4 + STimeDay.SIZE, STimeDay.SIZE);
            return b;
        }
    }

    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time, byte seq) {
            byte[] b = new byte[12 + STimeDay.SIZE + 4];
            putInt(b, 0, channel);
            putInt(b, 4, command);
            putInt(b, 8, param);
            System.arraycopy(time, 0, b, 12, Math.min(time.length, STimeDay.SIZE));
            b[12 + STimeDay.SIZE] = seq;
            return b;
        }
    }

    /** Reply to a play-record command: channel, command, result. */
    public static class SMsgAVIoctrlPlayRecordResp {
        public int channel;
        public int command;
        public int result;

        public SMsgAVIoctrlPlayRecordResp(byte[] data) {
            channel = getInt(data, 0);
            command = getInt(data, 4);
            result = getInt(data, 8);
        }
    }

    /** One page of the event list: channel, total, page index, end flag, count, then the events. */
    public static class SMsgAVIoctrlListEventResp {
        public int channel;
        public int total;
        public int index;
        public int endflag;
        public int count;
        public SAvEvent[] stEvent;

        public SMsgAVIoctrlListEventResp(byte[] data) {
            channel = getInt(data, 0);
            total = getInt(data, 4);
            index = getByte(data, 8);
            endflag = getByte(data, 9);
            count = getByte(data, 10);
            stEvent = new SAvEvent[count];
            for (int i = 0; i < count; i++) {
                int at = 12 + i * SAvEvent.SIZE;
                if (data.length >= at + SAvEvent.SIZE) {
                    stEvent[i] = new SAvEvent(data, at);
                }
            }
        }
    }

    /** Device state: free storage (MB), upgrade status and progress, camera, light, record mode. */
    public static class SMsgAVIoctrlDeviceInfoResp {
        public int total;
        public int free;
        public int updateStatus;
        public int updateProgress;
        public int closeCamera;
        public int closeLight;
        public int recordmode;

        public static SMsgAVIoctrlDeviceInfoResp parse(byte[] data) {
            SMsgAVIoctrlDeviceInfoResp r = new SMsgAVIoctrlDeviceInfoResp();
            r.total = getInt(data, 0);
            r.free = getInt(data, 4);
            r.updateStatus = getByte(data, 8);
            r.updateProgress = getByte(data, 9);
            r.closeCamera = getByte(data, 10);
            r.closeLight = getByte(data, 11);
            r.recordmode = getByte(data, 12);
            return r;
        }
    }
}
