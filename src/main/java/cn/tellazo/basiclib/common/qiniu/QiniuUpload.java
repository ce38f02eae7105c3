package cn.tellazo.basiclib.common.qiniu;

/**
 * Stand-in for the Qiniu cloud upload callbacks: the listener UploadHelper reports to, always on
 * the main thread.
 */
public class QiniuUpload {

    public interface UploadListener {

        /**
         * Progress from 0 to 1.
         */
        void onUpload(double percent);

        /**
         * key is what the app stores and displays for the uploaded file.
         */
        void onSucess(String filepath, String key);

        void onError(String msg);
    }
}
