/*
 * Uploads a local file with the client from BaseApi.getOkhttpInstance() and reports the outcome to
 * a QiniuUpload.UploadListener. The request runs asynchronously. Every listener call, including
 * the immediate missing-file error, is posted to the main-thread Handler, so the listener never
 * runs inside uploadQiniuPic or on an OkHttp thread.
 */
package cn.tellazo.basiclib.common.qiniu;

import android.os.Handler;
import android.os.Looper;

import cn.tellazo.basiclib.api.BaseApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Qiniu cloud upload, which is outside code that cannot be had: the file is
 * sent to the app's own backend as a multipart POST to BASE_URL + "upload" (field "file"), which
 * answers {"key": "...", "url": "..."}. The listener gets the url, or the key when there is no
 * url, on the main thread.
 */
public class UploadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void uploadQiniuPic(final QiniuUpload.UploadListener listener, final String localPath) {
        // A null path, a missing file and a directory all end here, and the error is still posted
        // rather than called directly.
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            MAIN.post(() -> listener.onError("文件不存在"));
            return;
        }
        // The content type is guessed from the file name; for example photo.png gives image/png.
        // An unknown extension gives null, which falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(BaseApi.BASE_URL + "upload").post(body).build();
        BaseApi.getOkhttpInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError("上传失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String key = null;
                try {
                    // Any IOException or parse failure in this block is caught below and leaves
                    // key null, which later becomes onError.
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        JSONObject json = JSON.parseObject(text);
                        String url = json.getString("url");
                        // A non-empty url wins over key: {"key":"a.jpg","url":""} yields "a.jpg",
                        // while a non-empty url is passed on unchanged.
                        key = url != null && !url.isEmpty() ? url : json.getString("key");
                    }
                } catch (IOException | RuntimeException e) {
                    key = null;
                } finally {
                    response.close();
                }
                final String result = key;
                // On success the listener gets progress 1 and then onSucess with the original
                // local path; no intermediate progress is ever sent. A null or empty result, from
                // a non-2xx status or from missing fields, becomes onError.
                MAIN.post(() -> {
                    if (result == null || result.isEmpty()) {
                        listener.onError("上传失败");
                    } else {
                        listener.onUpload(1);
                        listener.onSucess(localPath, result);
                    }
                });
            }
        });
    }
}
