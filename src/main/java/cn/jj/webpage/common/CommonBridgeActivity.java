/*
 * Runs a one-shot photo-album pick: it reads a JSON launch parameter, asks for the read-images
 * permission if it is missing, opens the system picker, then passes the outcome to the
 * JJComBridgeActivityMgr singleton and finishes. Only action 1000 is handled, and any other action
 * closes the activity at once. A permission denial comes back as result code 9999. Both the
 * permission path and the picker path end in notifyResult, which reports to the manager before
 * closing.
 */
package cn.jj.webpage.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

public class CommonBridgeActivity extends Activity {

    public CommonBridgeActivity() {
        super();
    }

    /**
     * Custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the manager can
     * tell a permission denial apart from a user cancel.
     */
    public final static int Result_Permission_Denied = 9999;
    public final static String Intent_Action_Key = "action_key";
    /**
     * Serves both as the action value inside the launch parameter and as the picker's request
     * code, so the request code seen in onActivityResult matches the manager's switch case.
     */
    public final static int Intent_PhotoAlbum = 1000;

    private int mIntentAction = 0;

    private final static int REQUEST_PERMISSION_CODE_PHOTOALBUM = 1;

    private static final String TAG = "ComIntentBridgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String launchParam = getIntent().getStringExtra("launch_param");
        // A missing or unreadable action falls back to 0, which takes the close branch.
        mIntentAction = JSONUtils.getInt(launchParam, Intent_Action_Key, 0);
        if (Intent_PhotoAlbum == mIntentAction) {
            dealActionPhotoAlbum();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (REQUEST_PERMISSION_CODE_PHOTOALBUM == requestCode) {
            // An empty result array means the request was interrupted; it is treated as a denial
            // so the caller still gets a callback and the activity closes.
            if (grantResults.length == 0) {
                Log.e(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                notifyResult(Intent_PhotoAlbum, Result_Permission_Denied, null);
                return;
            }

            if (PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                Log.e(TAG, "onRequestPermissionsResult  don't get store permission! ");
                notifyResult(Intent_PhotoAlbum, Result_Permission_Denied, null);
                return;
            }

            openPhotoAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the manager whatever its request code, and the activity then
        // finishes; the manager acts only on request code 1000.
        notifyResult(requestCode, resultCode, data);
    }

    private void dealActionPhotoAlbum() {
        String permissionName = PermissionUtils.getReadMediaImagePermissionName();
        if (PermissionUtils.checkHasPermission(this, permissionName)) {
            openPhotoAlbum();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permissionName}, REQUEST_PERMISSION_CODE_PHOTOALBUM);
        }
    }

    private void openPhotoAlbum() {
        Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mIntent.setType("image/*");
        startActivityForResult(mIntent, Intent_PhotoAlbum);
        Log.e(TAG, "start intent with  ACTION_PICK ");
    }

    private void notifyResult(int requestCode, int resultCode, Intent data) {
        // Reports to the manager first, then finishes this one-shot activity.
        JJComBridgeActivityMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        closeActivity();
    }

    private void closeActivity() {
        this.finish();
    }
}
