/*
 * Decodes camera preview frames into barcode results on the looper thread this handler is bound
 * to. The capture side posts a decode message with the frame bytes in obj and the width and height
 * in arg1 and arg2. The frame becomes a luminance source, is binarized and is read by one
 * MultiFormatReader set up once with the caller's hints. A found code goes to the activity's
 * handler as decode_succeeded with a greyscale bitmap, otherwise as decode_failed, and a quit
 * message stops the looper.
 */
package com.zxing.decodeing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.CaptureActivity;
import com.zxing.camera.CameraManager;
import com.zxing.camera.PlanarYUVLuminanceSource;
import com.zxing.config.ViewFinderConfig;

import java.util.Hashtable;

/**
 * <b> 功能描述 </b>：扫码工作线程，负责处理图像识别任务 <br /><br />
 */
final class DecodeHandler extends Handler {
    /** TAG */
	private static final String logTag = DecodeHandler.class.getSimpleName();

    /** 父Activity */
    private final CaptureActivity activity;
    /** 条码解码器 */
    private final MultiFormatReader reader;

    /**
     * The reader is reused for every frame, and the looper delivers messages one at a time, so it
     * never decodes two frames at once.
     */
    DecodeHandler(final CaptureActivity activity, final Hashtable<DecodeHintType, Object> hints) {
        this.reader = new MultiFormatReader();
        this.reader.setHints(hints);
        this.activity = activity;
    }

    /******************************************************
     * 功能描述：处理各种消息
     * @see android.os.Handler#handleMessage(Message)
     *******************************************************/
    @Override
    public final void handleMessage(final Message message) {
        // Any other what code is ignored.
        switch (message.what) {
            //--- 1) 退出此工作线程
            case ViewFinderConfig.quit:
                // Quit ends the loop of the current thread and drops any queued frames, so nothing
                // is decoded after it.
                Looper.myLooper().quit();
                break;
            //--- 1) 开始识别
            case ViewFinderConfig.decode:
                this.decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
        }
    }


    /******************************************************
     * 功能描述： 真正的解码操作
     * @param data the content of the camera	相机预览图像的数据
     * @param width The width of the picture
     * @param height The height of the picture
     *******************************************************/
    private void decode(final byte[] data, final int width, final int height) {
        Result rawResult = null;
        //--- 1) 对原始数据中的框内数据进行灰度处理
        final PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        // HybridBinarizer thresholds by local blocks rather than one global level, which helps
        // with uneven lighting.
        final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            //--- 2) 进行解码操作
            // decodeWithState keeps the hints given in the constructor instead of setting them
            // again for each frame.
            rawResult = this.reader.decodeWithState(bitmap);
        } catch (final ReaderException re) {
            // continue
            //--- 3) 图片识别异常，不处理！
        } finally {
            // Runs after success and failure alike, so no state from this frame carries into the
            // next.
            this.reader.reset();
        }
        //--- 4) 扫码OK，把结果相关信息返回给界面！
        if (rawResult != null) {
            //--- 6) 通知父Activity申请消息副本
            final Message message = Message.obtain(this.activity.getHandler(), ViewFinderConfig.decode_succeeded, rawResult);
            final Bundle bundle = new Bundle();
            // The receiver must read the bitmap with this same key.
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            //--- 7) 把识别信息设置到消息中（扫码结果、条码位图）
            message.setData(bundle);
            //--- 8) 给父类发送该消息
            message.sendToTarget();
        } else {
            //--- 9) 解码失败，同样消息通知父Activity
            final Message message = Message.obtain(this.activity.getHandler(), ViewFinderConfig.decode_failed);
            message.sendToTarget();
        }
    }
}
