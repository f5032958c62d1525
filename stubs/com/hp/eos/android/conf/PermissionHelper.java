// Stand-in for the EOS container framework's permission helper: answers from the app's real permission state.
package com.hp.eos.android.conf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {
    public static final Integer CAMERA = 1;
    public static final Integer STORAGE = 2;
    public static final Integer LOCATION = 3;

    private static final String[] NAMES = {null, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    public interface PermissionHelperListener {
        void getPermissionSuccess(int requestCode);

        void getPermissionFail(int requestCode);
    }

    public void checkPermission(Context context, PermissionHelperListener listener, int permission, int requestCode) {
        if (context.checkSelfPermission(NAMES[permission]) == PackageManager.PERMISSION_GRANTED) {
            listener.getPermissionSuccess(requestCode);
        } else {
            listener.getPermissionFail(requestCode);
        }
    }
}
