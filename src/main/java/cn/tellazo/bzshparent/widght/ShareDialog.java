package cn.tellazo.bzshparent.widght;

import android.app.Activity;
import android.content.Intent;

import cn.tellazo.basiclib.api.BaseApi;

/**
 * Shares one activity page as text (title and link) through the system share sheet, which lists
 * WeChat, QQ and the other installed targets. init must run before show.
 */
public class ShareDialog {

    private Activity activity;
    private String title;
    private String link;

    public void init(Activity activity, String uuid, String title) {
        this.activity = activity;
        this.title = title;
        // No public page address exists in the app, so the link names the activity on the API host.
        this.link = BaseApi.BASE_URL + "app/activity/" + uuid;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
