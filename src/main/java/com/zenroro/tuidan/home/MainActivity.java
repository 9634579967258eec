/*
 * Home screen that shows either a first-boot layout or a home layout, each with a QR code built
 * from a mobile URL, plus rows for device, network, IP and version. onCreate binds views and
 * listeners, then refreshFirstBootState picks the layout from the stored is_first_boot flag,
 * starts QR loading and refreshes the status rows. The firstBoot field is shared state: while it
 * is true, refreshConnectStatus, refreshNetworkInfo and loadDeviceName return early and leave the
 * home rows untouched. PlayRecordManager callbacks, connectivity changes and onResume feed back
 * into those refresh methods, and holding up or left opens extra screens.
 */
package com.zenroro.tuidan.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.analytics.PreferenceUtils;
import com.common.dev.base.AppContext;
import com.common.dev.connect.service.PlayRecordListener;
import com.common.dev.connect.service.PlayRecordManager;
import com.common.dev.drawable.DrawableUtils;
import com.common.dev.http.MainThreadExecutor;
import com.common.dev.http.NetworkUtils;
import com.common.dev.storage.SpUtils;
import com.common.dev.util.DisplayUtils;
import com.common.dev.util.QrCodeUtils;
import com.common.dev.util.KeyUtils;
import com.common.dev.widget.ToastUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.base.BaseActivity;
import com.zenroro.tuidan.play.PlayActivity;
import com.zenroro.tuidan.play.PlayManager;

public class MainActivity extends BaseActivity {
    private View firstBootLayout = null;
    private View homeLayout = null;
    private TextView noticeText = null;
    private View playButton = null;
    private View homeButton=null;
    private View firstQrLayout = null;
    private ImageView qrCodeImage = null;
    private View guideButton = null;
    private View videoButton=null;
    private View qrCodeLayout=null;
    private ImageView secondQrImage=null;
    private DeviceInfoHolder deviceInfo=null;
    private DeviceInfoHolder networkInfo=null;
    private DeviceInfoHolder ipInfo=null;

    /**
     * Static, so the helper-package check below runs once per process rather than once per
     * activity instance.
     */
    private static boolean helperChecked = false;

    private ImageView connectStatusImage=null;

    /**
     * True while the first-boot layout is showing; it gates the refresh methods that write to the
     * home rows.
     */
    private boolean firstBoot=false;
    /**
     * Set only when play starts from rl_play, so onResume re-runs the first-boot choice on return;
     * rl_video leaves it false.
     */
    private boolean returnFromPlay=false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_video:
                case R.id.rl_play:
                    //进入播放界面
                    Intent intent= new Intent(MainActivity.this,PlayActivity.class);
                    // An empty source link shows a toast and returns instead of opening
                    // PlayActivity with nothing to play.
                    String link=PlayManager.getInstance(AppContext.getContext()).getSourceLink();
                    if(TextUtils.isEmpty(link)){
                        ToastUtils.makeText(MainActivity.this, "数据异常，请稍后再试!").show();
                        return;
                    }
                    intent.putExtra("source_link",link);
                    intent.putExtra("source_title","");
                    startActivity(intent);
                    if(v.getId()== R.id.rl_play){
                        returnFromPlay=true;
                    }
                    PreferenceUtils.recordEvent(AppContext.getContext(), "key_video_guide_click");
                    break;
                case R.id.rl_guide:
                    //进入引导界面
                    intent=new Intent(MainActivity.this,GuideActivity.class);
                    startActivity(intent);
                    PreferenceUtils.recordEvent(AppContext.getContext(), "key_guide_click");
                    break;
                // The is_first_boot flag is cleared as soon as the first-boot layout appears, so
                // this call switches to the home layout.
                case R.id.rl_home:
                    refreshFirstBootState();
                    break;
                default:break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyWindowBackground();
        initBase();
        setLandscapeOrientation();
    }

    /**
     * Looks up the com.peacock.mobile.helper package and, if it is installed, opens the system
     * uninstall prompt for it and shows a toast saying both ends can't coexist.
     */
    private void setLandscapeOrientation() {
        if (!helperChecked) {
            helperChecked = true;
            PackageInfo mHelperInfo = null;
            PackageManager pm = getApplicationContext().getPackageManager();
            // getPackageInfo throws when the package is absent, which leaves mHelperInfo null so
            // no prompt is shown.
            try {
                mHelperInfo = pm.getPackageInfo("com.peacock.mobile.helper", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mHelperInfo != null) {
                //卸载手机端助手
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:com.peacock.mobile.helper"));
                startActivity(intent);
                ToastUtils.makeText(this, "TV端和手机端不能同时存在，否则会导致连接失败").show();
            }
        }
    }

    /**
     * Binds every view field, fills the info rows, registers the connection listener and sets the
     * notice text, then calls refreshFirstBootState. It must run before anything reads these
     * fields.
     */
    private void applyWindowBackground() {
        noticeText=(TextView)findViewById(R.id.txt_notice);
        firstBootLayout = (View) findViewById(R.id.layout_first_boot);
        homeLayout = (View) findViewById(R.id.layout_home);

        playButton = (View) bindClick(R.id.rl_play);
        homeButton=(View)bindClick(R.id.rl_home);

        firstQrLayout = (View) findViewById(R.id.rl_first_qr);
        qrCodeImage = (ImageView) findViewById(R.id.img_qr_code);
        guideButton = (View) bindClick(R.id.rl_guide);
        videoButton=(View)bindClick(R.id.rl_video);

        qrCodeLayout=(View)findViewById(R.id.ly_qr_code);
        secondQrImage=(ImageView)findViewById(R.id.img_qr_second);


        deviceInfo=addInfoItem(R.id.layout_device, R.mipmap.sy_ic_shebei, R.string.home_hint_device, Build.DEVICE);
        //判断连接是 wifi 还是 有线
        networkInfo=addInfoItem(R.id.layout_network,R.mipmap.sy_ic_wifi, R.string.home_hint_network_wifi, "");
        ipInfo=addInfoItem(R.id.layout_ip,R.mipmap.sy_ic_ip, R.string.home_hint_ip, KeyUtils.getIpAddress());
        addInfoItem(R.id.layout_version,R.mipmap.sy_ic_banben, R.string.home_hint_version, KeyUtils.getVersion(getApplicationContext()) + "");

        connectStatusImage=(ImageView)findViewById(R.id.img_connect_status);
        // A state change or an error repaints the connection icon. A record update reloads the
        // device name only when the bundle carries a non-empty name.
        PlayRecordManager.getInstance().addListener(new PlayRecordListener() {
            @Override
            public void onStateChanged(int state) {
                refreshConnectStatus();
            }

            @Override
            public void onStateError(int code) {
                refreshConnectStatus();
            }

            @Override
            public void onRecordUpdated(Bundle bundle) {
                if(bundle==null || TextUtils.isEmpty(bundle.getString("name"))){
                    return;
                }
                loadDeviceName();
            }
        });
        // With no notice available, the guide_hint_qq_group string is shown instead.
        String sourceTitle=PlayManager.getInstance().getNotice();
        if(TextUtils.isEmpty(sourceTitle)){
            noticeText.setText(R.string.guide_hint_qq_group);
        }else{
            noticeText.setText(sourceTitle);
        }

        refreshFirstBootState();
    }

    /**
     * Returns the address only when NetworkUtils.isValidIp accepts it, otherwise an empty string,
     * so the IP row is blanked instead of showing an invalid value.
     */
    private String getLocalIp() {
        String result = KeyUtils.getIpAddress();
        if (!NetworkUtils.isValidIp(result)) {
            //当前网络环境无法获取IP
            return "";
        }
        return result;
    }

    /**
     * A name saved under device_name wins over the one PlayRecordManager reports. The text is set
     * inside a MainThreadExecutor runnable.
     */
    private void loadDeviceName(){
        if(firstBoot){
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                String name= SpUtils.getString("device_name");
                if(TextUtils.isEmpty(name)){
                    name= PlayRecordManager.getInstance().getDeviceName();
                }
                if(deviceInfo!=null){
                    deviceInfo.value.setText(name);
                }
            }
        });
    }

    /**
     * 刷新首次展示的状态
     */
    private void refreshFirstBootState(){
        // The flag defaults to true, so a fresh install gets the first-boot layout. It is written
        // false at once, so only the first call after install takes this branch. The QR code is
        // 100 dp here and 230 dp on the home layout.
        if(SpUtils.getBoolean("is_first_boot", true)){
            firstBootLayout.setVisibility(View.VISIBLE);
            homeLayout.setVisibility(View.INVISIBLE);
            SpUtils.putBoolean("is_first_boot",false);
            firstBoot = true;
            loadQrCode(qrCodeImage,firstQrLayout,DisplayUtils.dpToPx(getApplicationContext(),100));
        }else{
            firstBoot=false;
            homeLayout.setVisibility(View.VISIBLE);
            firstBootLayout.setVisibility(View.INVISIBLE);
            loadQrCode(secondQrImage,qrCodeLayout,DisplayUtils.dpToPx(getApplicationContext(),230));
        }
        // Runs in both branches; in the first-boot branch each part returns early because
        // firstBoot is true.
        refreshStatus();
    }

    /**
     * Polls every 500 ms until PlayManager reports a mobile URL, showing the saved last URL in the
     * meantime if there is one. Example: saved A and current empty shows A and retries; current A
     * then keeps the image and saves A; current B draws B and saves B. Once a URL arrives, polling
     * stops.
     */
    private void loadQrCode(final ImageView imageView, final View layout, final int size){
        final String lastUrl = SpUtils.getString("last_mobile_url");
        MainThreadExecutor.post(new Runnable() {
            // A field of this one runnable instance, so it keeps its value across the repeated
            // posts below.
            private boolean usedLastUrl = false;
            @Override
            public void run() {
                String url = PlayManager.getInstance(AppContext.getContext()).getMobileUrl();
                if(TextUtils.isEmpty(url)){//连接未启动，展示上次的url二维码
                    if(!TextUtils.isEmpty(lastUrl)){
                        imageView.setImageBitmap(QrCodeUtils.createQrCode(size,size,lastUrl,getApplication()));
                        layout.setVisibility(View.VISIBLE);
                        usedLastUrl = true;
                    }else{
                        layout.setVisibility(View.INVISIBLE);
                    }
                    // Reposts this same runnable, not a new one, so usedLastUrl carries over to
                    // the next try.
                    MainThreadExecutor.postDelayed(this,500);
                }else{
                    if(!usedLastUrl || !TextUtils.equals(url,lastUrl)) {
                        imageView.setImageBitmap(QrCodeUtils.createQrCode(size, size, url, getApplication()));
                        layout.setVisibility(View.VISIBLE);
                    }
                    SpUtils.putString("last_mobile_url",url);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(returnFromPlay){
            returnFromPlay=false;
            refreshFirstBootState();
        }
        refreshStatus();
        PreferenceUtils.recordEvent(AppContext.getContext(), "key_home_page");
    }

    /**
     * Each button gets the shared click listener and a focus selector background, so the D-pad
     * focus is visible.
     */
    private View bindClick(int id){
        View view =findViewById(id);
        view.setOnClickListener(clickListener);
        view.setBackgroundDrawable(DrawableUtils.createFocusSelector(R.mipmap.qd_bt_focus, R.mipmap.qd_bt_nor));
        return view;
    }

    private DeviceInfoHolder addInfoItem(int id,int iconRes,int idHintRes,String value){
        DeviceInfoHolder holder = new DeviceInfoHolder(findViewById(id));
        holder.bind(iconRes,idHintRes,value);
        return holder;
    }

    /**
     * Example: on wifi it shows the wifi icon, the wifi hint and the wifi name; on a connected
     * cable it shows the cable icon and 已连接; with no connection it shows 未连接, with whichever icon
     * isWifi picks.
     */
    private void refreshNetworkInfo(){
        if(firstBoot){
            return;
        }
        boolean connected=NetworkUtils.isConnected(getApplicationContext());
        boolean wifi= NetworkUtils.isWifi(getApplicationContext());
        networkInfo.bind(wifi?R.mipmap.sy_ic_wifi:R.mipmap.ic_youxian,
                wifi?R.string.home_hint_network_wifi: R.string.home_hint_network_cable,
                connected?(wifi? NetworkUtils.getWifiName(getApplicationContext()):"已连接"):"未连接");

        ipInfo.value.setText(getLocalIp());
    }

    /**
     * 刷新状态
     */
    private void refreshStatus() {
        refreshConnectStatus();
        refreshNetworkInfo();
        loadDeviceName();
    }

    /**
     * 刷新连接状态
     */
    private void refreshConnectStatus() {
        if(firstBoot){
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                connectStatusImage.setBackgroundResource(PlayRecordManager.getInstance().isConnected() ? R.mipmap.sy_ic_yilianjie : R.mipmap.sy_ic_weilianjie);
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private boolean exitPressed = false;
    /**
     * A second back press within 1000 ms finishes the activity. The first press sets exitPressed,
     * and a delayed runnable clears it, while the toast stays up for 2000 ms.
     */
    private void confirmExit() {
        if (exitPressed) {
            finish();
        } else {
            exitPressed = true;
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            },1000);
            ToastUtils.makeText(getApplicationContext(),getResources().getString(R.string.home_hint_exit),2000).show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are checked. Testing for a repeat count of exactly 6 means holding
        // the key opens the screen once, not on every later repeat. The event is always passed on
        // to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int repeatCount = event.getRepeatCount();
            int keyCode = event.getKeyCode();
            Intent intent = null;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (repeatCount == 6) {
                        intent = new Intent(this, DeviceInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (repeatCount == 6) {
                        intent = new Intent(this, RecordActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A connectivity change only touches the network and IP rows, and refreshNetworkInfo skips
     * even that while firstBoot is true.
     */
    @Override
    public void onConnectivityChanged(String action) {
        refreshNetworkInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps one included info row; each row layout must contain img_device_icon, txt_hint_device
     * and txt_device.
     */
    private class DeviceInfoHolder{
        public ImageView icon;
        public TextView hint;
        public TextView value;
        public DeviceInfoHolder(View view){
            icon=(ImageView) view.findViewById(R.id.img_device_icon);
            hint=(TextView) view.findViewById(R.id.txt_hint_device);
            value=(TextView) view.findViewById(R.id.txt_device);
        }
        /**
         * Sets all three parts together, so refreshNetworkInfo can swap the icon, hint and value
         * in one call.
         */
        public void bind(int iconRes,int hintRes,String valueStr){
            icon.setBackgroundResource(iconRes);
            hint.setText(hintRes);
            value.setText(valueStr);
        }
    }
}
