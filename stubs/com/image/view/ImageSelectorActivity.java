// Small working replacement for the image picker library: picks images through the system's chooser and copies
// them to files, answering request 66 with their paths as the extra outputList.
package com.image.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    private static final String EXTRA_MAX = "maxSelectNum";

    /**
     * Only maxSelectNum is passed on. Unlike the library, whose own picker uses mode, isShow,
     * enablePreview and enableCrop, this stub ignores all four.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow, boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class).putExtra(EXTRA_MAX, maxSelectNum);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            ClipData clip = data.getClipData();
            int count = Math.min(clip == null ? 1 : clip.getItemCount(), getIntent().getIntExtra(EXTRA_MAX, 1));
            for (int i = 0; i < count; i++) {
                Uri uri = clip == null ? data.getData() : clip.getItemAt(i).getUri();
                File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
                    paths.add(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
        }
        finish();
    }
}
