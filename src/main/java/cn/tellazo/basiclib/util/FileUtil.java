package cn.tellazo.basiclib.util;

import android.media.MediaScannerConnection;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Has the media scanner pick up the pictures saved in DCIM/Camera, so galleries show them.
     */
    public static void refreshDCIM() {
        File[] files = new File(PathUtils.getExternalDcimPath(), "Camera").listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(Utils.getApp(), paths, null, null);
    }
}
