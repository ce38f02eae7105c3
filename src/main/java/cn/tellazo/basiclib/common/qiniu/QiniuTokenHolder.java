package cn.tellazo.basiclib.common.qiniu;

/**
 * Stand-in for the Qiniu upload-token holder. Uploads go to the app's own backend (see
 * UploadHelper), which needs no separate upload token, so init only runs the callback.
 */
public class QiniuTokenHolder {

    private static final QiniuTokenHolder INSTANCE = new QiniuTokenHolder();

    public static QiniuTokenHolder getInstance() {
        return INSTANCE;
    }

    public void init(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
