/*
 * Plays a sequence of image frames in an image view: a small pool of background threads decodes
 * the frames, and each redraw draws one of them. setFrameIds records the frames and reads the
 * first frame's size for measuring. setThreadCount then creates the decoder threads and Options
 * slots and enables drawing, so the frames must be set first. Each onDraw takes the bitmap from
 * one thread, draws it scaled into the view, hands a later frame to another thread, advances the
 * rotating thread, slot and frame indices, and schedules the next redraw from the fixed or
 * per-frame interval. Threads end on detach and are recreated on reattach, and drawing continues
 * from the frame reached.
 */
package com.vivo.animationhelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <pre>
 * An image view supporting animation based on successive frames.
 * Frames are set by setFrameIds(int[]) and decoded on background threads, whose number can be set by
 * setThreadCount(int).
 * </pre>
 * <p>
 * 一个支持基于连续帧播放动画的ImageView。通过setFrameIds(int[])设置帧，帧在后台线程中解码，
 * setThreadCount(int)可以设置解码线程数目。
 */
public class SequentialFrameView extends AppCompatImageView {

    private final int MSG_INVALIDATE = 0;
    private Paint mPaint = null;

    private static final String TAG = "SequentialFrameView";
    // Android定义的几种版本, 用这个TYPE判断当前版本是不是ENG版本
    public static final boolean IS_ENG = Build.TYPE.equals("eng");
    /**
     * Gates the timing capture and the per-frame log in onDraw; true on eng builds or when the tag
     * is loggable at VERBOSE.
     */
    public static boolean sbLogEnable = IS_ENG || Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * One Options object per buffered slot, created by setThreadCount; each in-flight decode is
     * handed its own slot, so concurrent decodes never share one.
     */
    protected BitmapFactory.Options[] mBitmapOptions = null;
    /**
     * Set to bounds-only decoding in the constructor, so setFrameIds reads the first frame's width
     * and height without decoding pixels.
     */
    protected BitmapFactory.Options mBitmapOptionForMeasure = new BitmapFactory.Options();


    /**
     * Shared by every decoder thread so the threads reach the view without keeping it alive; once
     * it is cleared, a thread that wakes stops.
     */
    private WeakReference<SequentialFrameView> mThisWeakRef = new WeakReference<SequentialFrameView>(this);

    private int[] mDrawableIds = null;
    private List<String> mFiles = null;
    private int mFrameCount = 0;
    private int mThreadsCount = 1;
    // 用于缓冲解码后位图的位图的数目
    private int mBitmapAndOptionCount = 2;
    /**
     * How many frames ahead of the drawn frame each decode request is; with the default two slots
     * a thread is asked for frame n+1 while frame n is drawn.
     */
    private int mBitmapAndOptionCountMinus1 = mBitmapAndOptionCount - 1;
    private int mDrawingFrameId = 0;
    /**
     * Index of the thread that receives this draw's decode request; the bitmap is read from the
     * next thread in rotation.
     */
    private int mThreadIndex = 0;
    /**
     * Starts on the last slot because first-draw priming uses the lower slots, so the first
     * regular request doesn't reuse a slot still being filled.
     */
    private int mBitmapAndOptionDecodingIndex = mBitmapAndOptionCountMinus1;
    private DecoderThread[] mDecoderThreads = null;
    private BitmapProvider mBitmapProvider = null;

    /**
     * Becomes true only in setThreadCount when frames were already set, and turns false once the
     * repeat count is reached.
     */
    private boolean mCanDraw = false;
    /**
     * Drawing state seen by the previous onDraw; a change from false to true fires the start
     * callback.
     */
    private boolean mCanDrawLast = mCanDraw;
    private boolean mHasStarted = false;
    private Context mContext = null;
    private Bitmap mBitmap = null;

    private Rect mRectSrc = null;
    private Rect mRectDst = null;
    /**
     * Fixed frame interval in ms, used when no per-frame array is set.
     */
    private int mInvalidateInterval = 16;
    // 下一次刷新前的延时，即刷新间隔减去16毫秒
    private int mInvalidateIntervalDelay = -16;
    /**
     * Per-frame intervals indexed by the frame about to be drawn; kept only while its length
     * equals the frame count.
     */
    private int[] mInvalidateIntervalFromArray = null;
    /**
     * 0 means loop forever; otherwise the number of full passes before drawing stops.
     */
    private int mRepeatCount = 0;
    private int mRepeatingTimes = 0;
    private SequentialFrameAnimationListener mSequentialFrameAnimationListener = null;
    private long mLastOndrawTime = 0, mStartTime = 0, mEndTime = 0;

    /**
     * Starts at Integer.MAX_VALUE so getMeasureSize leaves the spec size unchanged until
     * setFrameIds records the first frame's size.
     */
    private int mMeasureWidth = 0x7FFFFFFF;
    private int mMeasureHeight = 0x7FFFFFFF;

    public SequentialFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Log.d(TAG, "SequentialFrameView constructor version:1.0.0.2");
        mBitmapOptionForMeasure.inJustDecodeBounds = true;
    }

    /**
     * Replaces the size the image view computed with the first frame's size, capped by the
     * parent's spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasureSize(widthMeasureSpec, true);
        int height = getMeasureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
        Log.d(TAG, "SequentialFrameView onMeasure widthMeasureSpec mode:"
                + MeasureSpec.getMode(widthMeasureSpec) + ", specSize:"
                + MeasureSpec.getSize(widthMeasureSpec) + ", heightMeasureSpec mode:"
                + MeasureSpec.getMode(heightMeasureSpec) + ", specSize:"
                + MeasureSpec.getSize(heightMeasureSpec) + ", setMeasuredDimension width:"
                + width + ", height:" + height + ", mMeasureWidth:" + mMeasureWidth
                + ", mMeasureHeight:" + mMeasureHeight);
    }

    /**
     * Uses the spec size for EXACTLY, otherwise the smaller of the spec size and the first frame's
     * dimension; e.g. AT_MOST 500 with a 300-pixel frame gives 300, while EXACTLY 500 gives 500.
     */
    private int getMeasureSize(int spec, boolean bWidth) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);

        if (mode != MeasureSpec.EXACTLY) {
            if (bWidth) {
                size = Math.min(mMeasureWidth, size);
            } else {
                size = Math.min(mMeasureHeight, size);
            }
        }
        return size;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The destination is created once from the first laid-out size, so later layout changes
        // keep drawing into that first rectangle.
        if (mRectDst == null) {
            mRectDst = new Rect(0, 0, getWidth(), getHeight());
        }
        Log.d(TAG, "SequentialFrameView onLayout mRectDst" + mRectDst);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returns before touching the threads when frames or threads are missing or the repeats
        // are done; no further redraw is scheduled from here.
        if (!mCanDraw) {
            return;
        }

        if (!mCanDrawLast && null != mSequentialFrameAnimationListener) {
            mSequentialFrameAnimationListener.onSequentialFrameAnimationStart();
        }

        // The frame this draw asks to decode, ahead of the drawn frame by
        // mBitmapAndOptionCountMinus1 and wrapped once; e.g. with 10 frames and a lead of 2,
        // drawing frame 9 asks for 11 - 10 = 1.
        int decodingFrameId = mDrawingFrameId + mBitmapAndOptionCountMinus1;
        if (decodingFrameId >= mFrameCount) {
            decodingFrameId -= mFrameCount;
        }

        // On the first draw after the threads are made, the threads that will be read before they
        // are first asked to decode are given the next frames, so each read has a request behind it.
        if (!mHasStarted) {
            mHasStarted = true;
            // With three threads two are primed: thread 1 gets frame 0 in slot 0 and thread 2 gets
            // frame 1 in slot 1, and this draw reads thread 1. With one thread, thread 0 alone is
            // primed with the drawn frame.
            int primeCount = mThreadsCount > 1 ? mThreadsCount - 1 : 1;
            for (int index = 0; index < primeCount; ++index) {
                int primeThreadId = (index + 1) % mThreadsCount;
                int primeFrameId = (mDrawingFrameId + index) % mFrameCount;
                if (mDrawableIds != null) {
                    mDecoderThreads[primeThreadId].decode(mDrawableIds[primeFrameId],
                            mBitmapOptions[index]);
                } else {
                    mDecoderThreads[primeThreadId].decode(mFiles.get(primeFrameId),
                            mBitmapOptions[index]);
                }
            }
        }

        // Reads from the thread after mThreadIndex; with three threads, thread 0 is asked for
        // frame 2 on the first draw and read on the third draw, when mThreadIndex has reached 2.
        int obtainingBitmapThreadId = mThreadIndex + 1;
        if (obtainingBitmapThreadId >= mThreadsCount) {
            obtainingBitmapThreadId -= mThreadsCount;
        }

        if (sbLogEnable) {
            mStartTime = System.currentTimeMillis();
        }

        // 绘制mDrawingFrameId帧，解码mDrawingFrameId+mBitmapAndOptionCount-1帧，这样基本能保持一个稳定的帧率
        try {
            // Blocks the drawing thread until that thread finishes its current decode; a thread
            // that has ended returns its last bitmap or null.
            mBitmap = mDecoderThreads[obtainingBitmapThreadId].getDecodedBitmap();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        if (mBitmap != null && mRectDst != null) {
            // A null source rectangle draws the whole bitmap, scaled into mRectDst.
            canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
        }

        // With one thread the reading and decoding threads are the same, so this request must
        // follow the read; otherwise the read would wait for and draw the later frame.
        if (mDrawableIds != null) {
            mDecoderThreads[mThreadIndex].decode(mDrawableIds[decodingFrameId],
                    mBitmapOptions[mBitmapAndOptionDecodingIndex]);
        } else {
            mDecoderThreads[mThreadIndex].decode(mFiles.get(decodingFrameId),
                    mBitmapOptions[mBitmapAndOptionDecodingIndex]);
        }

        if (sbLogEnable) {
            mEndTime = System.currentTimeMillis();
            Log.d(TAG, "SequentialFrameView onDraw    version:1.0.0.2, mDrawingFrameId:"
                    + mDrawingFrameId + ", decodingFrameId:"
                    + decodingFrameId + ", obtainingBitmapThreadId:"
                    + obtainingBitmapThreadId + ", mThreadIndex:" + mThreadIndex
                    + ", mFrameCount:" + mFrameCount + ", mThreadsCount:"
                    + mThreadsCount + ", mBitmap:" + mBitmap + ", mRectDst"
                    + mRectDst + ", mBitmapAndOptionDecodingIndex:"
                    + mBitmapAndOptionDecodingIndex
                    + ", decode take time:" + (mEndTime - mStartTime)
                    + ", onDrawRealInterval:" + (mEndTime - mLastOndrawTime));

            mLastOndrawTime = mEndTime;
        }

        // The three indices advance together on each draw: the thread index wraps at the thread
        // count, the slot index at the slot count and the frame index at the frame count.
        ++mThreadIndex;
        if (mThreadIndex >= mThreadsCount) {
            mThreadIndex -= mThreadsCount;
        }
        ++mBitmapAndOptionDecodingIndex;
        if (mBitmapAndOptionDecodingIndex >= mBitmapAndOptionCount) {
            mBitmapAndOptionDecodingIndex -= mBitmapAndOptionCount;
        }

        ++mDrawingFrameId;
        if (mDrawingFrameId >= mFrameCount) {
            // Each wrap counts one pass; e.g. a repeat count of 2 over 10 frames stops after the
            // 20th draw and calls onSequentialFrameAnimationEnd.
            ++mRepeatingTimes;
            mDrawingFrameId -= mFrameCount;
            if (0 != mRepeatCount && mRepeatingTimes >= mRepeatCount) {
                mCanDrawLast = mCanDraw;
                mCanDraw = false;
                if (null != mSequentialFrameAnimationListener) {
                    mSequentialFrameAnimationListener.onSequentialFrameAnimationEnd();
                }
            }
        }
        // Recorded after any stop, so both flags read false once the repeats are done.
        mCanDrawLast = mCanDraw;

        if (null != mInvalidateIntervalFromArray) {
            // Uses the interval of the frame drawn next, since mDrawingFrameId has already
            // advanced; e.g. an entry of 40 gives a 24 ms delay.
            mInvalidateIntervalDelay = mInvalidateIntervalFromArray[mDrawingFrameId]
                    - 16;
        } else {
            mInvalidateIntervalDelay = mInvalidateInterval - 16;
        }

        // 延时大于0时延迟刷新，否则立即刷新
        if (mInvalidateIntervalDelay > 0) {
            // After a stop one more redraw is still requested, and it returns at the mCanDraw
            // check.
            postInvalidateDelayed(mInvalidateIntervalDelay);
        } else {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Threads ended at detach are made again, and drawing goes on from the frame it reached.
        if (mDecoderThreads != null && mDecoderThreads[0].mExit) {
            for (int index = 0; index < mThreadsCount; ++index) {
                mDecoderThreads[index] = new DecoderThread(mThisWeakRef, index);
                mDecoderThreads[index].start();
            }
            // Thread and slot indices return to their starting values and priming is rearmed, so
            // the next draw feeds the new threads from mDrawingFrameId onward.
            mThreadIndex = 0;
            mBitmapAndOptionDecodingIndex = mBitmapAndOptionCountMinus1;
            mHasStarted = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The decoder threads wait for requests forever, so they are ended here.
        if (mDecoderThreads != null) {
            for (DecoderThread thread : mDecoderThreads) {
                thread.exit();
            }
        }
    }

    /**
     * set up a Paint for this view to draw with
     *
     * @param paint the Paint for this view to draw with
     */
    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    /**
     * 设置解码线程数目，只在解码线程尚未创建时生效。
     *
     * @param threadsCount how many background threads you want to use to decode those successive frame files,
     * from 1 to 8; other values keep the current count.<br>
     */
    public void setThreadCount(int threadsCount) {
        // Once threads exist the count can't change, so a later call does nothing.
        if (mDecoderThreads != null) {
            return;
        }
        if (threadsCount >= 1 && threadsCount <= 8) {
            mThreadsCount = threadsCount;
        }
        // There are at least as many Options slots as threads, so each in-flight decode has its
        // own slot. Decoding runs one frame ahead per slot after the first, so that lead and the
        // first slot used follow the count.
        if (mBitmapAndOptionCount < mThreadsCount) {
            mBitmapAndOptionCount = mThreadsCount;
            mBitmapAndOptionCountMinus1 = mBitmapAndOptionCount - 1;
            mBitmapAndOptionDecodingIndex = mBitmapAndOptionCountMinus1;
        }
        // Each thread starts at once and waits for its first request.
        mDecoderThreads = new DecoderThread[mThreadsCount];
        for (int index = 0; index < mThreadsCount; ++index) {
            mDecoderThreads[index] = new DecoderThread(mThisWeakRef, index);
            mDecoderThreads[index].start();
        }

        mBitmapOptions = new BitmapFactory.Options[mBitmapAndOptionCount];
        for (int index = 0; index < mBitmapAndOptionCount; ++index) {
            mBitmapOptions[index] = new BitmapFactory.Options();
        }
        // Drawing is enabled only if setFrameIds ran before; with no frames the view never draws.
        mCanDraw = mFrameCount > 0;
    }

    /**
     * @param drawableIds set up the frames for this sequential frame animation
     */
    public void setFrameIds(int[] drawableIds) {
        if (null == drawableIds) {
            return;
        }
        // Frames can't change after setThreadCount has created the threads.
        if (mDecoderThreads != null) {
            return;
        }
        // Frames are read by id from the app's resources, since the asset flag is false.
        mBitmapProvider = new BitmapProvider(mContext, false, false);

        mDrawableIds = drawableIds;
        mFiles = null;
        mFrameCount = mDrawableIds.length;
        // A per-frame interval array set earlier is dropped if its length doesn't match the new
        // frame count.
        if (null != mInvalidateIntervalFromArray
                && mInvalidateIntervalFromArray.length != mFrameCount) {
            mInvalidateIntervalFromArray = null;
        }

        // read the first frame's original size only
        try {
            // Bounds-only decoding returns no bitmap; it only fills outWidth and outHeight of the
            // measure Options.
            mBitmap = mBitmapProvider.decodeBitmap(mDrawableIds[0], mBitmapOptionForMeasure);
        } catch (IOException e) {
            Log.e(TAG, "IOException when setFrameIds ! cause : " + e.getCause());
        }
        // These cap the measured size in getMeasureSize.
        mMeasureWidth = mBitmapOptionForMeasure.outWidth;
        mMeasureHeight = mBitmapOptionForMeasure.outHeight;
        Log.d(TAG, "SequentialFrameView setFrameIds mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:"
                + mMeasureHeight + ", mBitmap:" + mBitmap);
    }

    /**
     *
     * @param interval how long in millisecond intervals between two frames. 代表每帧的刷新间隔（毫秒）。
     * 16毫秒的刷新间隔相当于帧率为60FPS.
     */

    public void setInvalidateInterval(int interval) {
        // Zero or negative values are ignored; a valid value replaces any per-frame array.
        if (interval > 0) {
            mInvalidateInterval = interval;
            mInvalidateIntervalFromArray = null;
            mInvalidateIntervalDelay = -16;
        }
    }

    /**
     * 设置基于每帧的刷新间隔，可用于用户需要先快后慢的场景。
     * 注意：刷新间隔的数组大小应当和播放的帧数一致，否则会清除已设置的数组。
     *
     * @param invalidateIntervalFromArray 每帧的刷新间隔
     *
     * @see SequentialFrameView#setInvalidateInterval
     */
    public void setInvalidateIntervalFromArray(int[] invalidateIntervalFromArray) {
        if (null != invalidateIntervalFromArray) {
            // Before frames are set any length is accepted, and setFrameIds later drops the array
            // if the lengths differ.
            if (0 < mFrameCount && mFrameCount != invalidateIntervalFromArray.length) {
                mInvalidateIntervalFromArray = null;
            } else {
                mInvalidateIntervalFromArray = invalidateIntervalFromArray;
                // The fixed interval returns to 16 ms, which applies again if the array is later
                // dropped.
                mInvalidateInterval = 16;
            }

        }
    }

    /**
     * 动画循环播放次数。0或负数表示无限循环。
     *
     * @param repeatTime 重复次数
     */
    public void setRepeatCount(int repeatTime) {
        // Negative values map to 0, which loops forever.
        mRepeatCount = repeatTime < 0 ? 0 : repeatTime;
    }

    /**
     * Start fires on the first draw after drawing was off; end fires on the draw that completes
     * the last repeat.
     */
    public interface SequentialFrameAnimationListener {
        void onSequentialFrameAnimationStart();

        void onSequentialFrameAnimationEnd();
    }

    public void setSequentialFrameAnimationListener(SequentialFrameAnimationListener listener) {
        mSequentialFrameAnimationListener = listener;
    }

    /**
     * Runs one decode at a time on request. decode() stores the frame and Options and wakes the
     * thread, the thread decodes while holding its lock, and getDecodedBitmap waits for the
     * result. mNeedDecode keeps a request made before the thread first waits, and mDecoded tells
     * readers the result is ready.
     */
    static class DecoderThread extends Thread {
        public DecoderThread(WeakReference<SequentialFrameView> sequentialFrameViewWeakRef,
                int threadId) {
            mSequentialFrameViewWeakRef = sequentialFrameViewWeakRef;
            mThreadId = threadId;
        }

        @Override
        public void run() {
            setName("DecoderThread " + mThreadId);
            Log.i("DecoderThread", "starting tid=" + this.getId());
            try {
                guardedRun();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Marks the result ready and notifies, so a reader waiting in getDecodedBitmap is
                // released even when the thread stops through an exception or a lost view.
                synchronized (mSyncObject) {
                    mDecoded = true;
                    mExited = true;
                    mSyncObject.notifyAll();
                }
                mSequentialFrameViewWeakRef = null;
            }
        }

        private void guardedRun() throws InterruptedException, IOException {
            SequentialFrameView view;
            // The lock is held across the whole loop and released only inside wait, so decode,
            // exit and readers block until a running decode finishes.
            synchronized (mSyncObject) {
                while (!mExit) {
                    // A pending request skips the wait, so one made before the thread first
                    // reaches here is not lost.
                    if (!mNeedDecode) {
                        mSyncObject.wait();
                    }
                    view = mSequentialFrameViewWeakRef.get();
                    // The view has been garbage collected, so the thread stops.
                    if (view == null) {
                        mSyncObject.notifyAll();
                        return;
                    }
                    // After exit clears both the name and the id, the wakeup stores null, dropping
                    // the bitmap before the loop ends.
                    if (mFileName != null) {
                        mBitmap = view.mBitmapProvider.decodeBitmap(mFileName, mOptions);
                    } else if (mFrameId != -1) {
                        mBitmap = view.mBitmapProvider.decodeBitmap(mFrameId, mOptions);
                    } else {
                        mBitmap = null;
                    }
                    mDecoded = true;
                    mNeedDecode = false;
                    mSyncObject.notifyAll();
                }
            }
        }

        /**
         * Replaces any pending request and clears mDecoded, so readers wait for this new result
         * rather than the previous one.
         */
        public void decode(int frameId, BitmapFactory.Options options) {
            synchronized (mSyncObject) {
                mFrameId = frameId;
                mFileName = null;

                mNeedDecode = true;
                mDecoded = false;

                mOptions = options;
                mSyncObject.notifyAll();
            }
        }

        /**
         * -1 marks that no resource id is requested, so the thread decodes by name.
         */
        public void decode(String fileName, BitmapFactory.Options options) {
            synchronized (mSyncObject) {
                mFileName = fileName;
                mFrameId = -1;

                mNeedDecode = true;
                mDecoded = false;

                mOptions = options;
                mSyncObject.notifyAll();
            }
        }

        /** Ends the thread once it is free, and drops its bitmap. */
        public void exit() {
            synchronized (mSyncObject) {
                mExit = true;
                mFrameId = -1;
                mFileName = null;
                mSyncObject.notifyAll();
            }
        }

        /**
         * mDecoded stays true until the next request, so repeated reads return the same bitmap.
         */
        public Bitmap getDecodedBitmap() throws InterruptedException {
            synchronized (mSyncObject) {
                while (!mDecoded) {
                    mSyncObject.wait();
                }
            }
            return mBitmap;
        }

        private final Object mSyncObject = new Object();
        /**
         * -1 means no resource frame is requested.
         */
        private int mFrameId = -1;
        private String mFileName = null;
        private boolean mNeedDecode = false;
        private boolean mDecoded = false;
        private boolean mExit = false;
        private boolean mExited = false;
        private Bitmap mBitmap = null;
        private BitmapFactory.Options mOptions = null;
        private WeakReference<SequentialFrameView> mSequentialFrameViewWeakRef;
        private int mThreadId;
    }

    /**
     * Decodes frames either by resource id or by name, from assets or from a file path.
     */
    static class BitmapProvider {
        private Resources mRes = null;
        private AssetManager mAssetManager = null;
        private boolean mIsFromAssets = true;

        /**
         * With asset false only the resources are taken; with asset true, fromAssets chooses
         * between the asset manager and plain file paths.
         */
        public BitmapProvider(Context context, boolean asset, boolean fromAssets) {
            if (context != null) {
                if (asset) {
                    mIsFromAssets = fromAssets;
                    if (mIsFromAssets) {
                        mAssetManager = context.getAssets();
                    }
                } else {
                    mRes = context.getResources();
                }
            }
        }

        public Bitmap decodeBitmap(int drawableId, BitmapFactory.Options options)
                throws IOException {
            return BitmapFactory.decodeResource(mRes, drawableId, options);
        }

        /**
         * mIsFromAssets decides whether the name is opened as an asset or read as a file path.
         */
        public Bitmap decodeBitmap(String filename, BitmapFactory.Options options)
                throws IOException {
            if (mIsFromAssets) {
                return BitmapFactory.decodeStream(mAssetManager.open(filename), null, options);
            } else {
                return BitmapFactory.decodeFile(filename, options);
            }
        }
    }
}
