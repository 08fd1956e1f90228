// Stand-in for a network camera (a device, not rebuilt): one camera in memory on the router
// stand-in's network at a loopback address, which the camera SDK's stand-in (com.tutk.IOTC)
// connects to by its uid and signs in to with its account and password. It keeps its switches
// (camera off, light off, record mode), its resolution, its SD card (size and free space, in MB),
// its firmware version, the motion events it recorded and what it streams, and answers the
// IO-control requests of a channel from them, in the layouts that the stand-in's AVIOCTRLDEFs
// reads: device info, version, resolution, the switches (answered with the device info they leave),
// the event list (in pages) and record playback. It has no image sensor or encoder, so it sends no
// video or audio frame. The router stand-in lists it under the name such cameras take
// ("antscam-MODEL-UID-PASSWORD").
package com.xiaomi.router.stub;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraStandIn {
    public static final String MAC = "28:6C:07:00:00:31";
    public static final String UID = "ABCDEFGHIJ0123456789";
    public static final String ACCOUNT = "admin";
    public static final String PASSWORD = "k3y9q2";
    public static final String HOST_NAME = "antscam-v1-" + UID + "-" + PASSWORD;
    public static final String IP = "127.0.0.3";
    /** Motion, the kind of event it records. */
    public static final int EVENT_MOTION = 1;
    /** Events per page of the event list. */
    private static final int EVENTS_PER_PAGE = 32;

    private static volatile CameraStandIn on;

    public final String uid;
    public final String password;
    public int closeCamera;
    public int closeLight;
    public int recordMode;
    public int resolution;
    public int cardTotalMb = 7580;
    public int cardFreeMb = 3120;
    public String firmware = "2.1.3_201509301200";
    /** What it streams: video, audio, speaker (the phone's channel), record playback. */
    public boolean video;
    public boolean audio;
    public int speakerChannel = -1;
    public long playbackFrom;
    /** Its events, oldest first: start (ms), kind, length (s). */
    public final List<long[]> events = Collections.synchronizedList(new ArrayList<long[]>());

    private CameraStandIn(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    /** Turns the camera on, joined to router's network; it saw motion twice in the last hour. */
    public static CameraStandIn start(RouterStandIn router) {
        CameraStandIn camera = new CameraStandIn(UID, PASSWORD);
        long now = System.currentTimeMillis();
        camera.motion(now - 47 * 60 * 1000L, 35);
        camera.motion(now - 12 * 60 * 1000L, 20);
        router.addDevice(MAC, HOST_NAME, IP, 1, "wifi");
        on = camera;
        return camera;
    }

    public static void stop() {
        on = null;
    }

    /** The camera on the network, or null. */
    public static CameraStandIn on() {
        return on;
    }

    /** Records a motion event from start (ms) lasting seconds. */
    public void motion(long start, int seconds) {
        events.add(new long[] {start, EVENT_MOTION, seconds});
    }

    /** A viewer signs in: true only for its account and password. */
    public boolean signIn(String account, String password) {
        return ACCOUNT.equals(account) && this.password.equals(password);
    }

    /** One reply on the channel: its type and body. */
    public static final class Reply {
        public final int type;
        public final byte[] body;

        Reply(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** Carries out the IO-control request type with body and gives the replies it sends back. */
    public synchronized List<Reply> answer(int type, byte[] body) {
        List<Reply> replies = new ArrayList<>();
        switch (type) {
            case 0x1FF: // start video
                video = true;
                break;
            case 767: // stop video
                video = false;
                break;
            case 0x300: // start audio
                audio = true;
                break;
            case 769: // stop audio
                audio = false;
                break;
            case 848: // listen to the phone's speaker channel
                speakerChannel = intAt(body, 0);
                break;
            case 816: // device info
                replies.add(new Reply(817, deviceInfo()));
                break;
            case 4864: // firmware version
                byte[] version = firmware.getBytes(StandardCharsets.US_ASCII);
                replies.add(new Reply(4865, java.util.Arrays.copyOf(version, version.length + 1)));
                break;
            case 4881: // set resolution
                resolution = intAt(body, 0);
                replies.add(new Reply(4882, Packet.intToByteArray_Little(resolution)));
                break;
            case 4883: // resolution
                replies.add(new Reply(4884, Packet.intToByteArray_Little(resolution)));
                break;
            case 4868: // camera off (1) or on (0)
                closeCamera = intAt(body, 0);
                video = video && closeCamera == 0;
                replies.add(new Reply(4876, deviceInfo()));
                break;
            case 4869: // light off (1) or on (0)
                closeLight = intAt(body, 0);
                replies.add(new Reply(4877, deviceInfo()));
                break;
            case 4874: // record mode: always (0) or on motion (1)
                recordMode = intAt(body, 0);
                replies.add(new Reply(4875, deviceInfo()));
                break;
            case 792: // event list between two times, all of them when both are zero
                replies.addAll(eventList(new AVIOCTRLDEFs.STimeDay(body, 4),
                        new AVIOCTRLDEFs.STimeDay(body, 4 + AVIOCTRLDEFs.STimeDay.SIZE)));
                break;
            case 794: // record playback: start (16) at a time, or stop (1)
                replies.add(new Reply(795,
                        playRecord(intAt(body, 0), intAt(body, 4), new AVIOCTRLDEFs.STimeDay(body, 12))));
                break;
            default:
                break;
        }
        return replies;
    }

    private byte[] deviceInfo() {
        byte[] b = new byte[16];
        System.arraycopy(Packet.intToByteArray_Little(cardTotalMb), 0, b, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(cardFreeMb), 0, b, 4, 4);
        b[10] = (byte) closeCamera;
        b[11] = (byte) closeLight;
        b[12] = (byte) recordMode;
        return b;
    }

    private List<Reply> eventList(AVIOCTRLDEFs.STimeDay from, AVIOCTRLDEFs.STimeDay to) {
        List<long[]> found = new ArrayList<>();
        boolean all = from.year == 0 && to.year == 0;
        synchronized (events) {
            for (long[] e : events) {
                if (all || e[0] >= from.getTimeInMillis() && e[0] <= to.getTimeInMillis()) {
                    found.add(e);
                }
            }
        }
        List<Reply> pages = new ArrayList<>();
        int index = 0;
        do {
            int count = Math.min(EVENTS_PER_PAGE, found.size() - index * EVENTS_PER_PAGE);
            byte[] b = new byte[12 + count * AVIOCTRLDEFs.SAvEvent.SIZE];
            System.arraycopy(Packet.intToByteArray_Little(found.size()), 0, b, 4, 4);
            b[8] = (byte) index;
            b[9] = (byte) ((index + 1) * EVENTS_PER_PAGE >= found.size() ? 1 : 0);
            b[10] = (byte) count;
            for (int i = 0; i < count; i++) {
                long[] e = found.get(index * EVENTS_PER_PAGE + i);
                int at = 12 + i * AVIOCTRLDEFs.SAvEvent.SIZE;
                System.arraycopy(new AVIOCTRLDEFs.STimeDay(e[0]).getContent(), 0, b, at, AVIOCTRLDEFs.STimeDay.SIZE);
                b[at + 8] = (byte) e[1];
                b[at + 10] = (byte) e[2];
                b[at + 11] = (byte) (e[2] >>> 8);
            }
            pages.add(new Reply(793, b));
            index++;
        } while (index * EVENTS_PER_PAGE < found.size());
        return pages;
    }

    /** Plays back from the card: refused (-1) without a card or for a time still to come. */
    private byte[] playRecord(int channel, int command, AVIOCTRLDEFs.STimeDay time) {
        int result = 0;
        if (command == 16) {
            if (cardTotalMb <= 0 || time.getTimeInMillis() > System.currentTimeMillis()) {
                result = -1;
            } else {
                playbackFrom = time.getTimeInMillis();
            }
        } else if (command == 1) {
            playbackFrom = 0;
        }
        byte[] b = new byte[12];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, b, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(command), 0, b, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(result), 0, b, 8, 4);
        return b;
    }

    private static int intAt(byte[] b, int at) {
        return b != null && b.length >= at + 4 ? Packet.byteArrayToInt_Little(b, at) : 0;
    }
}
