/*
 * Shows a full-screen splash ad fetched from the iFlytek voice ads SDK, then moves on to the
 * activity set through setStartClass. The static setters must run before launch: initAdsInfo
 * supplies the ad slot id that onCreate uses when it calls loadAD, and startClass is the target of
 * every exit. A 4000 ms delayed message posted in onCreate lets the page leave even if no ad
 * loads. When an ad arrives, onADLoaded shows it and posts a second 3000 ms message. Whichever
 * timer or click acts first starts the target, sets isFinish and clears pending messages, so a
 * later timer message does nothing.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

//广告加载页面
public class NativeAdActivity extends Activity implements IFLYNativeListener {
    private List<NativeADDataRef> mlist;
    private static final int HANDLER_MSG_HIDE_WLECOME_PAGE = 0;
    /**
     * Static so the click listeners can reach it through the class; each run of onCreate replaces
     * it with a new handler.
     */
    public static Handler	myHandler;
    static Class startClass;
    static String nativeAdsid;
    private NativeADDataRef adItem;
    private IFLYNativeAd nativeAd;
    protected AQuery $;
    private boolean isNeedStartMainActivity;
    /**
     * Set once the page has left for startClass or has been destroyed; the timer handler checks it
     * so a late message does not start the target a second time.
     */
    private boolean isFinish=false;
    /**
     * Must be called before this activity launches, since every exit path builds its Intent from
     * this class.
     */
    public static void setStartClass(Class mClass)
    {
        startClass=mClass;
    }

    /**
     * Slot id handed to IFLYNativeAd on the first loadAD call; set it before launch because
     * onCreate loads at once.
     */
    public static void initAdsInfo(String adsid)
    {
        nativeAdsid =adsid;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.welcome_ads);
        $ = new AQuery(this);

        // Asks for the ad asynchronously; the result comes back through onADLoaded or onAdFailed
        // on this activity as listener.
        loadAD();
        myHandler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MSG_HIDE_WLECOME_PAGE:
                        if(!isFinish){
                            // 停留时间到，跳转到启动页之后的页面并关闭广告页
                            NativeAdActivity.this.startActivity(new Intent(NativeAdActivity.this, startClass));
                            isFinish=true;

                            // Drops the other pending timer message so it cannot reach this
                            // handler after finish.
                            NativeAdActivity.myHandler.removeMessages(HANDLER_MSG_HIDE_WLECOME_PAGE);
                            NativeAdActivity.this.finish();
                        }

                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Fallback timer: if no ad arrives or the load fails, the page still leaves after 4000 ms.
        Message msg = new Message();
        msg.what = HANDLER_MSG_HIDE_WLECOME_PAGE;
        myHandler.sendMessageDelayed(msg, 4000);
    }



    /**
     * Creates the SDK object lazily, with this activity as its listener, and asks for a single ad;
     * repeat calls reuse the same object.
     */
    public void loadAD()
    {
        if(nativeAd==null)
        {
            nativeAd = new IFLYNativeAd(this, nativeAdsid,this);
        }
        int count = 1;//一次拉取的广告条数

        nativeAd.loadAd(count);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        isFinish=true;
        super.onDestroy();
    }
    public void showAD() {
        // AQuery loads the ad image URL into the view; the two booleans are its memory-cache and
        // file-cache flags.
        $.id(R.id.adsIamge).image(adItem.getImage(), false, true);

        // Tapping the image or the details button both leave for startClass, cancel the timer and
        // report the click to the SDK before finishing.
        $.id(R.id.adsIamge).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行跳转
                NativeAdActivity.this.startActivity(new Intent(NativeAdActivity.this, startClass));

                isFinish=true;
                NativeAdActivity.myHandler.removeMessages(HANDLER_MSG_HIDE_WLECOME_PAGE);

                //向广告管理中心报告点击事件

                adItem.onClicked(view);
                finish();
            }
        });
        $.id(R.id.btnShowDetails).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行跳转

                NativeAdActivity.this.startActivity(new Intent(NativeAdActivity.this, startClass));
                isFinish=true;
                NativeAdActivity.myHandler.removeMessages(HANDLER_MSG_HIDE_WLECOME_PAGE);

                //向广告管理中心报告点击事件

                adItem.onClicked(view);
                finish();
            }
        });

        // Records press and release coordinates on the SDK object so the later click report can
        // carry them; returning false passes the event on to the click listener.
        findViewById(R.id.adsIamge).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nativeAd.setParameter(
                                "ACTION_DOWN_X", "" + event.getX());
                        nativeAd.setParameter(
                                "ACTION_DOWN_Y", "" + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        nativeAd.setParameter(
                                "ACTION_UP_X", "" + event.getX());
                        nativeAd.setParameter(
                                "ACTION_UP_Y", "" + event.getY());
                        break;
                }

                return false;
            }
        });

        // Reports the impression for the image view; onExposured returns true when the SDK accepts
        // it.
        if (adItem.onExposured(findViewById(R.id.adsIamge))) {
            Log.d("", "曝光成功");
        }

        // The details button is shown only once an ad is on screen.
        $.id(R.id.btnShowDetails).getButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(AdError error) {
        // A failed load is only logged; the 4000 ms timer from onCreate still moves the page on.
        Log.d("onAdFailed",error.getErrorDescription());

    }

    /**
     * 加载广告成功的回调。
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        Log.d("onADLoaded",list+ Thread.currentThread().toString());

        // Only the first ad is used, matching the count of 1 requested; an empty list leaves the
        // fallback timer in charge.
        if (list.size()>0) {
            adItem=list.get(0);
            showAD();
            Message msg = new Message();
            msg.what = HANDLER_MSG_HIDE_WLECOME_PAGE;
            // Counts 3000 ms from the moment of load, so a slow load can be cut short: an ad
            // loaded 2000 ms after onCreate gets a message at 5000 ms, but the 4000 ms fallback
            // fires first.
            myHandler.sendMessageDelayed(msg, 3000);
        } else {
            Log.i("AD_DEMO", "NOADReturn");
        }

    }
}
