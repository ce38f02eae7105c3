/*
 * Binds article entries to rows with title, creation date and image. Tapping a row opens
 * NewsProfileActivity for the article's uuid.
 */
package cn.tellazo.bzshparent.adapter;

import android.os.Bundle;
import android.view.View;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.NewsInformationEntity;
import cn.tellazo.bzshparent.ui.NewsProfileActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewsInformationAdapter extends BaseQuickAdapter<NewsInformationEntity, BaseViewHolder> {

    public NewsInformationAdapter(int layoutResId) {

        super(layoutResId);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable NewsInformationEntity item) {

        helper.setText(R.id.news_information_title, item.getTitle());
        // create_time is parsed with TimeUtils' default pattern and shown as yyyy-MM-dd only,
        // dropping any time of day.
        helper.setText(R.id.news_information_desc, TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreate_time()), new SimpleDateFormat("yyyy-MM-dd")));
        //跳转文章详情
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The listener is replaced on each bind, so it always carries the row's current
                // item.
                bundle.putString("uuid", item.getUuid());
                ActivityUtils.startActivity(bundle, NewsProfileActivity.class);
            }
        });

        // The image path goes through addHeaderUrl, as in the other news adapters, before Glide
        // loads it.
        GlideUtils.loadImage(getContext(), GlideUtils.addHeaderUrl(item.getImg_src()), helper.getView(R.id.news_information_img));


    }
}
