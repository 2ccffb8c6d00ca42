/*
 * Displays image ads and rotates them on a timer. checkAD reads share, which only the
 * ApplicationShare constructor sets. It copies the items, the weighted index list and the show
 * times from share.adHelper, shows a first image and schedules a daemon Timer. On each tick,
 * timerTask calls changeAD, which draws a new position on a worker thread; showImage decodes that
 * file and posts the bitmap to the UI thread. stopTimer only raises a flag, the next tick cancels
 * the timer, and a later checkAD restarts the rotation.
 */
package com.dradetor.mobile.register.common.libary.adhelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.adhelper.data.ADItem;
import com.dradetor.mobile.register.hota.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ADView extends FrameLayout {
    private Context context;
    private ApplicationShare share;

    private Timer timer;

    private volatile ArrayList<ADItem> allADItems;
    private BitmapFactory.Options options;

    private int firstShowTime, normalShowTime;

    private ImageView adImage;

    /**
     * Holds indexes into allADItems, and a uniformly random position is drawn from it, so an index
     * listed three times is picked three times as often as one listed once.
     */
    private volatile ArrayList<Integer> percentArray;
    /**
     * firstShowIndex is an item index, or -1 for none; nowShowIndex is a position in percentArray,
     * not an item index.
     */
    private volatile int firstShowIndex, nowShowIndex;

    private int count;

    /**
     * isStop is true while no rotation runs, and isCancal is true when there is no live timer.
     * Both start true so the first checkAD creates a timer without cancelling one.
     */
    private volatile boolean isStop, isCancal;

    private String callServerString, intentFilterString;

    private static final String allADItem = "all ad item";

    public ADView(Context context, ApplicationShare share) {
        super(context);
        this.share = share;
        initView(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.adview, this);
        callServerString = "null";
        intentFilterString = "null";
        percentArray = new ArrayList<Integer>();
        allADItems = new ArrayList<ADItem>();
        this.context = context;
        this.count = 0;
        this.isStop = true;
        this.isCancal = true;
        android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parm.gravity = android.view.Gravity.CENTER;
        adImage = new ImageView(context);
        adImage.setBackgroundColor(Color.TRANSPARENT);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setLayoutParams(parm);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doItByClick();
            }
        });
        this.addView(adImage);
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    /**
     * Finds the item on show through percentArray.get(nowShowIndex); clickType 0 opens a web
     * address, 1 places a call, and any other value does nothing.
     */
    protected void doItByClick() {
        if (allADItems != null) {
            // Before checkAD runs, percentArray is empty, and after an unmatched indexOf
            // nowShowIndex is -1; in both cases the tap is ignored.
            if (nowShowIndex >= 0 && percentArray.size() > nowShowIndex) {
                ADItem adItem = allADItems.get(percentArray.get(nowShowIndex));
                if (adItem.getClickType() == 0) {
                    String openUrlString = "http://" + adItem.getToDo();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlString));
                    context.startActivity(intent);

                }
                if (adItem.getClickType() == 1) {
                    String telUrlString = "tel:" + adItem.getToDo();
                    // ACTION_CALL dials at once rather than opening the dialer, and Android
                    // requires the CALL_PHONE permission for it.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(telUrlString));
                    context.startActivity(intent);

                }
            }
        }
    }

    /**
     * Only sets the flag: the timer keeps going until its next tick, which cancels it and still
     * changes the ad once.
     */
    public void stopTimer() {
        this.isStop = true;
        nslog("Stop timer");
    }

    /**
     * A Timer cannot schedule again once cancelled. Setting isCancal tells the next checkAD that
     * this timer is already cancelled. changeAD still runs once on the tick that cancels. The
     * check holds the view's lock, so it cannot cancel the timer checkAD is scheduling on.
     */
    public class timerTask extends TimerTask {
        @Override
        public void run() {
            nslog("Time up");
            synchronized (ADView.this) {
                if (isStop) {
                    timer.cancel();
                    isCancal = true;
                }
            }
            changeAD();
            count++;
        }
    }

    /**
     * Runs on the timer thread. With a single entry the current ad stays; otherwise a new thread
     * draws the next position.
     */
    public void changeAD() {

        if (percentArray.size() == 1) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int tempIndex = (int) (Math.random() * percentArray.size()) % percentArray.size();
                    // Redraws until the position differs from the one on show; for example, size 3
                    // with nowShowIndex 1 accepts only 0 or 2.
                    while (tempIndex == nowShowIndex) {
                        tempIndex = (int) (Math.random() * percentArray.size()) % percentArray.size();
                    }
                    nowShowIndex = tempIndex;
                    nslog("Now index=" + percentArray.get(tempIndex));
                    showImage(allADItems.get(percentArray.get(tempIndex)));
                }
            }).start();
        }
    }

    /**
     * Does nothing until adHelper is ready, and starts only while isStop is true, so calls made
     * during a rotation are ignored.
     */
    public void checkAD() {

        if (share.adHelper.isReady()) {
            if (isStop) {
                isStop = false;
                firstShowIndex = share.adHelper.getFirstShowIndex();
                percentArray = share.adHelper.getPercentArray();
                normalShowTime = share.adHelper.getNormalShowTime();
                // adHelper gives seconds and Timer takes milliseconds, so 5 becomes 5000.
                normalShowTime = normalShowTime * 1000;
                allADItems = share.adHelper.getAllADItems();
                if (firstShowIndex < allADItems.size()) {
                    // A set first ad stays up for its own firstShow seconds, and nowShowIndex
                    // becomes its first position in percentArray, or -1 if it is not listed.
                    if (firstShowIndex != -1) {
                        ADItem item = allADItems.get(firstShowIndex);
                        firstShowTime = item.getFirstShow();
                        firstShowTime = firstShowTime * 1000;
                        nslog(item.getFileName());
                        showImage(item);
                        nowShowIndex = percentArray.indexOf(firstShowIndex);
                    } else {
                        firstShowTime = normalShowTime;
                        int rand = (int) (Math.random() * percentArray.size());
                        rand = rand % percentArray.size();
                        showImage(allADItems.get(percentArray.get(rand)));
                        nowShowIndex = rand;
                    }
                    synchronized (this) {
                        // A timer not yet cancelled since the stop still holds the old task, so it
                        // is cancelled and the rotation starts on a new one.
                        if (!isCancal) {
                            timer.cancel();
                        }
                        timer = new Timer(true);
                        isCancal = false;
                        // The first tick comes after firstShowTime and later ones every
                        // normalShowTime; with 8000 and 5000 they fall at 8, 13 and 18 s.
                        timer.schedule(new timerTask(), firstShowTime, normalShowTime);
                    }
                }

            } else {
                nslog("Get allADItem is null");
            }
        }
    }

    /**
     * Builds the path from the directory getDir returns for "adTemp", which Android creates if
     * needed. decodeFile returns null for a missing or unreadable file, which clears the image.
     */
    public void showImage(final ADItem item) {
        ContextWrapper cw = new ContextWrapper(context);
        File myADSDir = cw.getDir("adTemp", Context.MODE_PRIVATE);
        String fullPathString = myADSDir.toString() + "/" + item.getFileName();

        try {

            final Bitmap bitmap = BitmapFactory.decodeFile(fullPathString, options);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adImage.setImageBitmap(bitmap);
                }
            });

        } catch (Exception ex) {
            nslog(ex.getMessage());
            nslog("out of memory");
        }

    }

    public void nslog(String messageString) {
        if (messageString != null) {
            Log.d("ADView", messageString);
        }
    }

    public void restartAD() {
        checkAD();
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * checkAD reloads only while this is true; setting it false without calling checkAD keeps
     * later checkAD calls from starting.
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

}
