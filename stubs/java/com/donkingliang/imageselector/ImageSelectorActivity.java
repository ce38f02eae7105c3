// Stand-in for ImageSelector 2.x: a minimal picker over the images in the Pictures and DCIM folders.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists image files (jpg, jpeg, png, gif, webp, bmp) found up to three folders deep under the
 * public Pictures and DCIM folders. Single mode returns the tapped image at once; multi mode
 * returns the ticked images on "确定". With the camera on, the first row "拍照" takes a photo and
 * returns it, saved as JPEG under the app's own Pictures folder. The paths go back in the
 * {@link ImageSelector#SELECT_RESULT} string list with RESULT_OK; Back cancels.
 */
public class ImageSelectorActivity extends Activity {
    /**
     * Builds the whole list once in onCreate from the folder scan kept in mPaths, shifting each
     * row index by one when the camera row leads, and every pick (a tap, the confirm button or a
     * saved photo) ends through finishWith.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final String CAMERA_ROW = "拍照";
    private final List<String> mPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        boolean single = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        boolean camera = getIntent().getBooleanExtra(ImageSelector.EXTRA_USE_CAMERA, false);
        // Scans folders on the device directly, whereas ImageSelector queries the MediaStore image
        // index, so images outside these two folders or more than three levels down are not
        // offered here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);

        List<String> rows = new ArrayList<>();
        int first = camera ? 1 : 0;
        if (camera) {
            rows.add(CAMERA_ROW);
        }
        for (String path : mPaths) {
            File file = new File(path);
            rows.add(file.getParentFile().getName() + "/" + file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(empty);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, rows));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (single) {
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (position < first) {
                    openCamera();
                } else {
                    finishWith(mPaths.get(position - first));
                }
            });
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (position < first) {
                    list.setItemChecked(position, false);
                    openCamera();
                }
            });
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(v -> {
                SparseBooleanArray checked = list.getCheckedItemPositions();
                List<String> picked = new ArrayList<>();
                for (int i = first; i < rows.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(mPaths.get(i - first));
                    }
                }
                finishWith(picked.toArray(new String[0]));
            });
            root.addView(confirm);
        }
        setContentView(root);
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null || depth > 3 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, depth + 1);
            } else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }

    private void openCamera() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** The camera app returns a small bitmap in "data" when no output file is given. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object photo = data == null ? null : data.getExtras() == null ? null : data.getExtras().get("data");
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || !(photo instanceof Bitmap)) {
            return;
        }
        // Only the camera's small thumbnail bitmap is saved here, whereas ImageSelector has the
        // camera write a full-size photo to a file it supplies.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            finishWith(file.getAbsolutePath());
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishWith(String... paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(paths)));
        setResult(RESULT_OK, result);
        finish();
    }
}
