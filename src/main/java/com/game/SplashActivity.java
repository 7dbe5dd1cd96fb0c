/*
 * Launch screen that waits for the application's SDK init, shows the privacy agreement if needed,
 * requests permissions and then moves on to MainActivity. A SplashHandler polls
 * GameApplication.isInitOK every 200 ms. Once the flag is true, onFirstEnter either shows the
 * privacy dialog or goes straight to the permission request. Both permission outcomes open
 * MainActivity and finish this screen. Declining the privacy terms finishes the splash without
 * opening the game.
 */
package com.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.base.R;
import com.ok.unitycore.core.Permission.PermissionHelper;
import com.ok.unitycore.core.Permission.PermissionInterface;
import com.ok.unitycore.privacy.PrivacyData;
import com.ok.unitycore.privacy.PrivacyDialog;

/**
 * 启动界面：等待SDK初始化，处理隐私协议和权限后跳转主界面
 */
public class SplashActivity extends Activity implements PermissionInterface {
    private static final int MSG_CHECK_MISPLASH = 1000;
    private static final int MSG_FINISH_MY_SPLASH = 2000;
    private static final int CHECK_INTERVAL_MS = 200;
    private SplashHandler mHandler;
    PermissionHelper mPermissionHelper;
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从桌面再次启动且任务已存在时，直接关闭本页面
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // The guard keeps one handler and one polling chain for each instance.
        if (mHandler == null) {
            mHandler = new SplashHandler();
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
        }
    }

    @Override
    protected void onDestroy() {
        // A closed splash stops polling, so no dialog opens on it later.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void onFirstEnter() {
        // Agreement is saved, so the dialog appears only until the user accepts it once.
        if (!PrivacyData.isAgreePrivacy(SplashActivity.this)) {
//			如果未同意隐私协议
            final PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this, getResources().getString(R.string.users_note),
                    getResources().getString(R.string.privacy_tips));
//			设置点击事件
            privacyDialog.setSpannableEffect(getResources().getString(R.string.privacy_tips_key1), ContextCompat.getColor(SplashActivity.this, R.color.colorBlue), 2, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    privacyDialog.jumpOKUserAgreemenUrl();
                }
            });
            privacyDialog.setSpannableEffect(getResources().getString(R.string.privacy_tips_key2), ContextCompat.getColor(SplashActivity.this, R.color.colorBlue), 2, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    privacyDialog.jumpOKPrivacyUrl();
                }
            });
            privacyDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement is saved before the permission step, so a later launch skips the
                    // dialog even if the user leaves during the permission request.
                    PrivacyData.setAgreePrivacy(SplashActivity.this);
                    onCheckPermission();
                }
            });
            privacyDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel ends the splash without starting the game or saving anything, so the
                    // next launch asks again.
                    finish();
                }
            });
//			显示弹窗
            privacyDialog.showPrivacy();
        } else {
            onCheckPermission();
        }
    }

    private void onCheckPermission(){
        // This activity is passed in as the PermissionInterface, whose success and failure methods
        // below continue the flow.
        mPermissionHelper = new PermissionHelper(this, this, 48, 0, 0);
        mPermissionHelper.requestPermissions();
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded only once the helper exists, that is, after onCheckPermission has
        // run.
        if (mPermissionHelper != null) {
            mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestPermissionsSuccess() {
        this.jumpMainActivity();
    }

    @Override
    public void requestPermissionsFail() {
        // A refused permission still opens the game, so these permissions are not required to
        // play.
        this.jumpMainActivity();
    }

    /**
     * Like the MSG_FINISH_MY_SPLASH branch, this finishes the splash, so back from MainActivity does
     * not return to it; start failures are only logged.
     */
    private void jumpMainActivity() {
        try {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
//内部创建一个类Handler
	private class SplashHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
//				继续判断
				case MSG_CHECK_MISPLASH:
					// The flag is set by the init callback in GameApplication.
					if (GameApplication.isInitOK) {
						onFirstEnter();
					} else {
						// No retry limit: the splash keeps polling every 200 ms until init
						// finishes or the splash is destroyed.
						this.sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
					}
					break;
				// This branch starts MainActivity and finishes the splash directly, without the
				// try/catch that jumpMainActivity uses.
				case MSG_FINISH_MY_SPLASH:
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
					break;
			}
		}
    }
}
