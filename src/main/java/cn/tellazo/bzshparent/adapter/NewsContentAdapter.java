/*
 * Binds activity entries to rows showing title, date range and cover image. A tap opens
 * ActivityProfileActivity with the entry's uuid.
 */
package cn.tellazo.bzshparent.adapter;

import android.os.Bundle;
import android.view.View;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.NewsContent;
import cn.tellazo.bzshparent.ui.ActivityProfileActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewsContentAdapter extends BaseQuickAdapter<NewsContent, BaseViewHolder> {
    public NewsContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable NewsContent item) {
        helper.setText(R.id.content_title, item.getTitle());
        // Each time string is parsed by TimeUtils.string2Millis with its default pattern,
        // reformatted to yyyy-MM-dd, and the two are joined with ～ as start～end.
        helper.setText(R.id.content_desc, TimeUtils.millis2String(TimeUtils.string2Millis(item.getStart_time()), new SimpleDateFormat("yyyy-MM-dd")) + "～" + TimeUtils.millis2String(TimeUtils.string2Millis(item.getEnd_time()), new SimpleDateFormat("yyyy-MM-dd")));
        //跳转活动详情
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passed as a String extra under "uuid", unlike the Serializable extra in
                // HomeAvatarAdapter.
                bundle.putString("uuid", item.getUuid());
                ActivityUtils.startActivity(bundle, ActivityProfileActivity.class);
            }
        });
        // The cover path goes through addHeaderUrl before Glide loads it into content_img.
        GlideUtils.loadImage(getContext(), GlideUtils.addHeaderUrl(item.getImg_src()), helper.getView(R.id.content_img));
    }
}
