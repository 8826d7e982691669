/*
 * Shows a full-screen pager of image entries passed in by the launching intent, and saves the
 * visible image through the system DownloadManager. onCreate turns parallel string arrays into
 * Dictionary lists and makes the primary list the shown one through Global.mTotalDic. For the
 * "worship" category it also builds an alternate list that a toggle button can swap in. The pager
 * adapter must exist before init() attaches it, and pagerIndex, kept current by pagerSetting's
 * listener, picks the entry that goImgDown and the completion receiver use. The receiver is
 * registered in onResume and removed in onPause. Flags and panel visibilities carry the bottom-bar
 * state between click handlers, the receiver and delayed callbacks.
 */
package com.evratec;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evratec.common.Dictionary;
import com.evratec.common.Global;
import com.evratec.common.MLog;
import com.evratec.common.Timer;
import com.evratec.common.Timer.TimerListener;
import com.evratec.common.Util;
import com.evratec.common.Util.DialogCallBack;
import com.evratec.widget.ViewPagerAdapter_DetailView;

import java.io.File;
import java.util.ArrayList;

public class Detailview extends Activity {

    /**
     * When true, an existing or just-finished file is passed to messageSendMethod for sharing
     * rather than only saved; messageSendMethod clears it, so each share request fires once.
     */
    private boolean FLAG_MESSAGE_SEND = false;
    /**
     * Set after a share intent is started; onResume consumes it to bring the download bar back two
     * seconds after the user returns.
     */
    private boolean FLAG_MESSAGE_SHOW_POP = false;
    ViewPager pagerDetailView;

    //여기부턴 받은 배열
    String[] strArr_numArr;
    /**
     * Parallel arrays: index i of each array describes the same entry, and the url and name arrays
     * must be at least as long as the num array or the build loop throws.
     */
    String[] strArr_urlArr;
    String[] strArr_nameArr;

    /**
     * English-side counterparts of the arrays above, read only when the category is "worship".
     */
    String[] strArr_numEngArr;
    String[] strArr_urlEngArr;
    String[] strArr_nameEngArr;

    /**
     * True while the save-choice panel or its result panel is up; the body tap handler on
     * ll_detailView ignores taps while it is set.
     */
    boolean bottomFlag = false;
    /**
     * Alternates between 0 and 1 on body taps: 0 means the next tap hides the download bar, 1
     * means it shows it again.
     */
    int touch = 0;
    String category = null;
    /**
     * 1 to 4 for the "view" extras faith, blessing, thank and love; 0 for any other value or none.
     */
    int view = 0;
    /**
     * Absolute path of the file to share, or the marker "NotConnect" when goImgDown found no
     * connection; messageSendMethod checks for that marker.
     */
    String strMmsFileName = null;
    LinearLayout ll_download_choice, ll_download, ll_download_ok, ll_detailView, ll_share_choice;

    Button btnDownload, btnCancel, btnDown, btnMsg, btnShare, shareCancle, btnNivChange, btnFacebook;
    ViewPagerAdapter_DetailView mPagerDetailAdapter;

    /**
     * Primary and alternate entry lists, each Dictionary holding "url", "name" and "num"; the
     * alternate list stays empty unless the category is "worship".
     */
    ArrayList<Dictionary> mKorDic = new ArrayList<Dictionary>();
    ArrayList<Dictionary> mEngDic = new ArrayList<Dictionary>();

    /**
     * True while the alternate list is the one in Global.mTotalDic; it drives the selected state
     * of btnNivChange.
     */
    boolean FLAG_NIV_ARRAY;

    /**
     * Toggled by the adapter's body-tap callback: starting from false, the first tap hides the
     * download bar and the second shows it.
     */
    private boolean FLAG_DOWNLOAD_UI_STATE = false;

    /**
     * Index of the visible page, first taken from the "PAGERINDEX" extra and then updated on every
     * page change.
     */
    int pagerIndex = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detailview);

        // Hides the status bar for a full-screen image view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Asks for storage permission up front; the result is ignored here because goImgDown
        // checks the permission again before saving.
        isPermissionGranted();

        // The launching intent must carry extras, since this line reads them directly.
        category = getIntent().getExtras().getString("category");

        if (getIntent() != null && getIntent().getExtras() != null) {

            pagerIndex = getIntent().getExtras().getInt("PAGERINDEX");

            strArr_numArr = getIntent().getExtras().getStringArray("ARRNUM");
            strArr_urlArr = getIntent().getExtras().getStringArray("ARRURL");
            strArr_nameArr = getIntent().getExtras().getStringArray("ARRNAME");

            strArr_numEngArr = getIntent().getExtras().getStringArray("ARRENGNUM");
            strArr_urlEngArr = getIntent().getExtras().getStringArray("ARRENGURL");
            strArr_nameEngArr = getIntent().getExtras().getStringArray("ARRENGNAME");

            // The num array sets the entry count; for example, three nums give three Dictionary
            // entries built from index 0, 1 and 2 of each array.
            for (int i = 0; i < strArr_numArr.length; i++) {

                Dictionary dic = new Dictionary();
                dic.addString("url", strArr_urlArr[i]);
                dic.addString("name", strArr_nameArr[i]);
                dic.addString("num", strArr_numArr[i]);

                mKorDic.add(dic);
            }

            // Only this category fills the alternate list, and init shows the toggle button only
            // for it, so other categories never swap to an empty list.
            if ("worship".equals(category)) {

                for (int i = 0; i < strArr_numEngArr.length; i++) {
                    Dictionary engDic = new Dictionary();
                    engDic.addString("url", strArr_urlEngArr[i]);
                    engDic.addString("name", strArr_nameEngArr[i]);
                    engDic.addString("num", strArr_numEngArr[i]);

                    mEngDic.add(engDic);
                }
            }

            // The primary list starts as the shown one; download and completion code read entries
            // from Global.mTotalDic at pagerIndex.
            Global.mTotalDic = mKorDic;

            if ("faith".equals(getIntent().getExtras().getString("view"))) {

                view = 1;
            } else if ("blessing".equals(getIntent().getExtras().getString("view"))) {

                view = 2;
            } else if ("thank".equals(getIntent().getExtras().getString("view"))) {

                view = 3;
            } else if ("love".equals(getIntent().getExtras().getString("view"))) {

                view = 4;
            }

            // The adapter is created with the current list, and its body-tap callback flips the
            // download bar using FLAG_DOWNLOAD_UI_STATE, separately from the touch counter used by
            // ll_detailView.
            mPagerDetailAdapter = new ViewPagerAdapter_DetailView(Detailview.this, R.layout.row_detail_view, Global.mTotalDic, new ViewPagerAdapter_DetailView.onClickListener() {
                @Override
                public void onClickBody(int _position) {

                    if (FLAG_DOWNLOAD_UI_STATE) {

                        // show
                        ll_download.setVisibility(View.VISIBLE);
                        
                    } else {

                        // hide
                        ll_download.setVisibility(View.GONE);
                    }

                    FLAG_DOWNLOAD_UI_STATE = !FLAG_DOWNLOAD_UI_STATE;
                }
            });
        }
        // init must follow the adapter creation above because it hands mPagerDetailAdapter to the
        // pager, and pagerSetting needs the views that init looks up.
        init();

        pagerSetting();
    }

    /**
     * 6.0동적퍼미션체크
     */
    public boolean isPermissionGranted() {

        boolean result = false;

        // Runtime permission requests exist from Android 6.0 on; below that, the manifest grant is
        // enough and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                result = true;

                return result;

            } else { // 권한 체크 팝업 시작

                // Starts the system permission prompt with request code 2 and reports false, so
                // the caller has to try again after the user answers.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                result = false;

                return result;
            }
            // 권한 체크 팝업 끝

        } else { // 6.0 버전 아래에서 사용

            result = true;
        }
        return result;
    }

    private void pagerSetting() {

        // Keeps pagerIndex on the visible page, so a save or a completion targets the image the
        // user is looking at.
        pagerDetailView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pagerIndex = position;

                if (FLAG_NIV_ARRAY) {
                    btnNivChange.setSelected(true);

                } else {
                    btnNivChange.setSelected(false);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Opens on the page chosen by the caller, then syncs the toggle button with the list
        // currently in use.
        pagerDetailView.setCurrentItem(pagerIndex);

        if (FLAG_NIV_ARRAY) {
            btnNivChange.setSelected(true);

        } else {
            btnNivChange.setSelected(false);
        }
    }

    private void goImgDown() {

        // Without write permission, this only re-requests it and returns; the user has to tap save
        // again once it is granted.
        if (ActivityCompat.checkSelfPermission(Detailview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            isPermissionGranted();

        } else {

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mNetworkInfo_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mNetworkInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Makes sure the download folder under the external storage root exists before
            // anything is saved or looked up there.
            File output = new File(Environment.getExternalStorageDirectory() + "/download");

            if (!output.exists()) {
                output.mkdir();
            }

            DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // The full image address is a fixed host prefix plus the entry's "url" value.
            Uri downloadUri = Uri.parse("http://images.example" + Global.mTotalDic.get(pagerIndex).getString("url"));

            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // Saves to the public "/download" folder under the entry's "name", over Wi-Fi or
            // mobile but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("Sample").setDescription("Something useful. No, Really").setDestinationInExternalPublicDir("/download", Global.mTotalDic.get(pagerIndex).getString("name"));

            // Offline is detected only when mobile info exists and neither mobile nor Wi-Fi is
            // connected; devices with no mobile info always take the download branch.
            if ((mNetworkInfo_mobile != null) && (!mNetworkInfo_mobile.isConnected()) && (!mNetworkInfo_wifi.isConnected())) {

                Util.toast(Detailview.this, "인터넷확인", Toast.LENGTH_LONG);

                strMmsFileName = "NotConnect";

                if (FLAG_MESSAGE_SEND)
                    messageSendMethod();

            } else {

                // Builds the local path, which is kept as the share target; an existing file is
                // shared directly when a share is pending, and otherwise it is enqueued again.
                File file = new File(Environment.getExternalStorageDirectory() + "/download/"+ Global.mTotalDic.get(pagerIndex).getString("name"));
                MLog.d(Global.TAG, "---.."+file.exists()+"----.." + file.getPath());

                strMmsFileName = file.getPath();

                if (file.exists() == true) {

                    if (FLAG_MESSAGE_SEND)
                        messageSendMethod();
                    else
                        mgr.enqueue(request);

                } else {

                    mgr.enqueue(request);
                }

            }
        }
    }

    private void messageSendMethod() {

        // Cleared first, so a later completion broadcast does not share the same file again.
        FLAG_MESSAGE_SEND = false;

        MLog.d(Global.TAG, "get Download ImgName-->" + strMmsFileName);

        // The offline marker set by goImgDown stops the share here.
        if ("NotConnect".equals(strMmsFileName)) {

            MLog.d(Global.TAG, "SendMMS Failed.." + strMmsFileName);
            return;

        } else {

            ll_share_choice.setVisibility(View.GONE);

            MLog.d(Global.TAG, "SendMMS Successed.." + strMmsFileName);

            Intent intent;
            Uri uri;

            uri = Uri.parse("file://" + strMmsFileName);

            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("sms_body", "샘플앱에서 예쁜 말씀배경화면이 도착했어요! 더 많은 배경화면을 보고 싶다면 아래링크를 눌러주세요~\n\n안드로이드\nhttps://play.google.com/store/apps/details?id=com.example.app\n\n아이폰\nhttps://itunes.apple.com/kr/app/sample-app/id000000000?mt=8");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(intent);

            // Lets onResume restore the download bar after the user returns from the share target.
            FLAG_MESSAGE_SHOW_POP = true;
        }
    }

    private void sendKakaoTalkLink() {

    }

    private void init() {

        pagerDetailView = (ViewPager) findViewById(R.id.pager_detail_view);
        // The pager takes the adapter created in onCreate.
        pagerDetailView.setAdapter(mPagerDetailAdapter);

        btnNivChange = (Button) findViewById(R.id.btn_niv_change);
        // The language toggle is shown only for "worship", the one category with an alternate
        // list.
        if("worship".equals(category)){
            btnNivChange.setVisibility(View.VISIBLE);
        }
        btnNivChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Swaps the shown list and notifies the adapter so its pages rebuild; pagerIndex
                // is kept, so the same position is shown from the other list.
                if (FLAG_NIV_ARRAY) {
                    btnNivChange.setSelected(false);
                    FLAG_NIV_ARRAY = false;
                    Global.mTotalDic = mKorDic;
                    mPagerDetailAdapter.notifyDataSetChanged();
                } else {
                    btnNivChange.setSelected(true);
                    FLAG_NIV_ARRAY = true;
                    Global.mTotalDic = mEngDic;
                    mPagerDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        /*
         * #####################
         * img download
         * #####################
         */
        ll_download = (LinearLayout)findViewById(R.id.ll_download);

        // The download bar starts visible, which matches touch being 0, so the first body tap
        // hides it.
        ll_download.setVisibility(View.VISIBLE);

        btnDown = (Button)findViewById(R.id.btn_down);
        btnDown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Replaces the bar with the save-choice panel; bottomFlag then blocks body taps
                // from toggling the bar underneath.
                ll_download.setVisibility(View.GONE);
                ll_download_choice.setVisibility(View.VISIBLE);
                bottomFlag = true;

            }
        });

        ll_detailView = (LinearLayout)findViewById(R.id.ll_detailView);
        ll_detailView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Body taps alternate the bar only while no choice or result panel is open.
                if(bottomFlag == false){

                    if(touch == 0){

                        ll_download.setVisibility(View.GONE);
                        touch = 1;
                        MLog.d(Global.TAG, " ll_detailView1 touch = "+ touch);

                    }else if(touch == 1){

                        ll_download.setVisibility(View.VISIBLE);
                        touch = 0;
                        MLog.d(Global.TAG, " ll_detailView2 touch = "+ touch);

                    }
                }
            }
        });

        // Looked up after btnDown's listener is set, which is safe because that listener only
        // reads it on a later click.
        ll_download_choice = (LinearLayout)findViewById(R.id.ll_download_choice);

        btnDownload = (Button)findViewById(R.id.btn_download_save);
        btnDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Keeps body taps blocked while the save runs; the result panel or the timer reset
                // clears the flag later.
                bottomFlag = true;
                goImgDown();
            }
        });

        btnCancel = (Button)findViewById(R.id.btn_download_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Backs out of the choice panel and restores the bar and body taps.
                ll_download_choice.setVisibility(View.GONE);
                ll_download.setVisibility(View.VISIBLE);
                bottomFlag = false;
                MLog.d(Global.TAG, " btnCancel touch = "+ touch);
            }
        });

        ll_download_ok = (LinearLayout)findViewById(R.id.ll_download_ok);
        // Tapping the result panel dismisses it early, doing the same reset that mTimerListener
        // performs.
        ll_download_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_download_ok.setVisibility(View.GONE);
                bottomFlag = false;
                ll_download.setVisibility(View.VISIBLE);
            }
        });
    }

    private void httpRequestErrorMsg() {

        // Skipped once the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (!isFinishing()) {
            Util.showDialog(Detailview.this, "알림", "인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", new DialogCallBack() {

                @Override
                public void onOk() {

                }
            });
        }
    }

    /**
     * Resets the bottom bar after a save: hides the result panel, reopens body taps and shows the
     * download bar again.
     */
    private TimerListener mTimerListener = new TimerListener() {

        @Override
        public void onTick() {

            ll_download_ok.setVisibility(View.GONE);
            bottomFlag = false;
            ll_download.setVisibility(View.VISIBLE);
        }
    };

    private void complete() {

        // Hands mTimerListener to a Timer, so the result panel is cleared without a tap.
        new Timer(mTimerListener, 1000);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Turns off the transition animation when the activity comes back to the front.
        overridePendingTransition(0, 0);

        MLog.d(Global.TAG, "onResume");

        if (FLAG_MESSAGE_SHOW_POP) {

            FLAG_MESSAGE_SHOW_POP = false;

            // Waits 2000 ms after returning from a share before restoring the bar and reopening
            // body taps.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    ll_download.setVisibility(View.VISIBLE);
                    bottomFlag = false;
                }
            }, 2000);
        }

        // Registered on every resume and removed in onPause, so each registration has exactly one
        // matching unregister.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mCompleteReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
        unregisterReceiver(mCompleteReceiver);
    }

    private BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            MLog.d(Global.TAG, "onReceive");

            String action = intent.getAction();
            // Other actions only log.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setAction(android.content.Intent.ACTION_VIEW);

                // The file name comes from the page shown when the broadcast arrives, not from the
                // page shown when the download was enqueued.
                String file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/download/"+ Global.mTotalDic.get(pagerIndex).getString("name");
                String extension = MimeTypeMap.getFileExtensionFromUrl(file);
                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                File recoverFile = new File(file);

                MLog.d(Global.TAG,"1");

                i.setDataAndType(Uri.fromFile(recoverFile), mimetype);

                MLog.d(Global.TAG, "2");

                try {

                    MLog.d(Global.TAG, getClass() + "pppdw3");

                    // A pending share sends the file; otherwise the choice panel gives way to the
                    // result panel, and complete() schedules the reset in both cases.
                    if (FLAG_MESSAGE_SEND) {

                        messageSendMethod();
                        
                    } else {

                        ll_download_choice.setVisibility(View.GONE);
                        ll_download_ok.setVisibility(View.VISIBLE);
                    }
                    complete();

                } catch (ActivityNotFoundException e) {

                    MLog.d(Global.TAG, getClass() + "pppdw4");
                    Toast.makeText(context, "저장 실패", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else {

                MLog.d(Global.TAG, "6");
            }

            MLog.d(Global.TAG, "finish()");
        }
    };
}
