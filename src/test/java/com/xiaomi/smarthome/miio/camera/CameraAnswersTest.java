package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.smarthome.miio.camera.CameraScreens.awaitAtThePaceOfTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.miio.camera.match.CameraPlayerBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera player on the camera stand-in: it switches the camera off and on and sets its
 * resolution, its timeline takes the camera's events, and its menu offers the recordings while the
 * SD card has room; frames that the camera sends in pieces reach the player whole. Each test has
 * a sandbox of its own (the Application sets up process-wide parts once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraswitch"})
public class CameraAnswersTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouterAndCamera() throws Exception {
        router = OlderScreens.startRouter();
        CameraStandIn.start(router);
    }

    @AfterClass
    public static void stopRouterAndCamera() {
        CameraStandIn.stop();
        router.stop();
    }

    @Test
    public void theCameraAnswersItsNewStateAndThePlayerShowsIt() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);
        // The stream has started with no frame yet: the loading view says so.
        assertEquals(activity.getString(R.string.buffer_done), activity.mVideoView.mLoadingProgress.getText().toString());

        // Off: the camera answers that it is closed; the player shows so, its stream controls off.
        activity.mSwitchViewP.performClick();
        awaitAtThePaceOfTime(() -> activity.mVideoView.mCameraClosedView.getVisibility() == View.VISIBLE);
        assertFalse(activity.mTakePhotoP.isEnabled());
        // On again: the closed view goes and the stream comes back.
        activity.mSwitchViewP.performClick();
        awaitAtThePaceOfTime(() -> activity.mVideoView.mCameraClosedView.getVisibility() == View.GONE
                && activity.mTakePhotoP.isEnabled());

        // Low resolution: the camera answers the one it set, and the quality button shows it chosen.
        activity.mCameraVideoQualityView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(2), 2, 2);
        awaitAtThePaceOfTime(activity.mCameraVideoQualityView::isSelected);
        assertEquals(2, CameraPlayerActivity.mCameraInfo.resolution);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraevents"})
    public void theTimelineTakesTheCamerasEvents() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);

        // The player asks for them 2 s into the stream. (The timeline places them against the newest
        // frame's time; the camera sends no frame, so it draws none.)
        awaitAtThePaceOfTime(() -> activity.mCameraTimeLineView.mCameraInfo.mEventList.size() == 2);
        AVIOCTRLDEFs.SAvEvent last = activity.mCameraTimeLineView.mCameraInfo.mEventList.get(1);
        assertEquals(CameraStandIn.on().events.get(1)[0] / 1000, last.utctime.getTimeInMillis() / 1000);
        assertEquals(20, last.duration);
        assertEquals(CameraStandIn.EVENT_MOTION, last.event);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameracard"})
    public void theMenuOffersTheRecordingsOfTheCardWithRoom() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);

        activity.mMoreBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(CameraPlayerBaseActivity.OPTION_MENU_ITEMS.length, items.getAdapter().getCount());
        assertEquals(activity.getString(CameraPlayerBaseActivity.OPTION_MENU_ITEMS[3]),
                items.getAdapter().getItem(3).toString());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.camerapieces"})
    public void aFrameSentInTwoPiecesReachesThePlayerWhole() {
        List<AVFrame> frames = new ArrayList<>();
        P2PClient.VideoReceiveThread receiver = receiverFor(frames);

        // A frame of 1400 bytes in two pieces, in order: 1000 bytes, then the last 400.
        receiver.handlePiecesFrame(piece(7, 2, 0, 1000, (byte) 'a'), 1006, 5);
        receiver.handlePiecesFrame(piece(7, 2, 1, 400, (byte) 'b'), 406, 5);

        assertEquals(1, frames.size());
        assertEquals(1400, frames.get(0).getFrmSize());
        assertEquals('a', frames.get(0).frmData[999]);
        assertEquals('b', frames.get(0).frmData[1000]);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameradropped"})
    public void aWholeFrameAfterADroppedPieceFrameReachesThePlayer() {
        List<AVFrame> frames = new ArrayList<>();
        P2PClient.VideoReceiveThread receiver = receiverFor(frames);

        // The stream's frame 0 comes in two pieces, the last one first; frame 0 is dropped once
        // whole. The next frame comes whole.
        receiver.handlePiecesFrame(piece(7, 2, 1, 400, (byte) 'b'), 406, 0);
        receiver.handlePiecesFrame(piece(7, 2, 0, 1000, (byte) 'a'), 1006, 0);
        byte[] next = new byte[100];
        next[3] = 1;
        receiver.handleFrame(next, next.length, 1);

        assertEquals(1, frames.size());
        assertEquals(1, frames.get(0).getFrmNo());
    }

    /** The video receiver of a camera's client whose frames go to frames. */
    private static P2PClient.VideoReceiveThread receiverFor(List<AVFrame> frames) {
        P2PClient client = new P2PClient("pieces", "admin", "password", "11", new P2PClient.IP2PClientListener() {
            @Override
            public void onStartProgress(int progress) {
            }

            @Override
            public void onSendIOError(int type, int error) {
            }

            @Override
            public void onAudioFrame(byte[] data, int length, int timestamp) {
            }

            @Override
            public void onVideoPlayError(int error) {
            }

            @Override
            public void onVideoFrame(AVFrame videoFrame) {
                frames.add(videoFrame);
            }
        });
        P2PClient.VideoReceiveThread receiver = client.new VideoReceiveThread();
        receiver.report();
        return receiver;
    }

    /** One piece of frame seq, as the camera sends it: seq, piece count and index, then the bytes. */
    private static byte[] piece(int seq, int count, int index, int length, byte fill) {
        byte[] piece = new byte[6 + length];
        piece[0] = (byte) seq;
        piece[4] = (byte) count;
        piece[5] = (byte) index;
        Arrays.fill(piece, 6, piece.length, fill);
        return piece;
    }
}
