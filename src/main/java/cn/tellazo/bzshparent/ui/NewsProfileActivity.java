/*
 * Shows one news item in detail. The uuid from the launch intent goes to the presenter's getData,
 * and the presenter answers through setInformationDetailsEntity. That call fills in the title, the
 * time, an HTML body in a web view and a list of books. openImage opens a full-screen viewer over
 * a list of image URLs, starting at a given position and loading each image through Glide.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;
import cn.tellazo.basiclib.widget.MediumBoldTextView;
import cn.tellazo.basiclib.widget.imageshow.XPopup;
import cn.tellazo.basiclib.widget.imageshow.core.ImageViewerPopupView;
import cn.tellazo.basiclib.widget.imageshow.interfaces.OnSrcViewUpdateListener;
import cn.tellazo.basiclib.widget.imageshow.interfaces.XPopupImageLoader;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.NewsBookAdapter;
import cn.tellazo.bzshparent.entity.InformationDetailsEntity;
import cn.tellazo.bzshparent.mvp.presenter.NewsProfilePresenter;
import cn.tellazo.bzshparent.mvp.view.NewsProfileView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements NewsProfileView so the presenter can push the loaded details back into this screen.
 */
public class NewsProfileActivity extends BaseActivity<NewsProfilePresenter> implements NewsProfileView {
    private RecyclerView bookList;
    private DKWebView richTextView;
    private MediumBoldTextView tvTitle;
    private TextView tvTime;

    @Override
    public NewsProfilePresenter createPresenter() {
        return new NewsProfilePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_profile;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("资讯详情");
        bookList = findViewById(R.id.bookList);
        richTextView = findViewById(R.id.richTextView);
        tvTitle = findViewById(R.id.mediumBoldTv_title);
        tvTime = findViewById(R.id.tv_time);

        String uuid = getIntent().getStringExtra("uuid");
        // A missing "uuid" extra reaches getData as null. The list gets its layout manager here,
        // but its adapter only when the data arrives.
        mPresenter.getData(uuid);
        bookList.setLayoutManager(new RxLinearLayoutManager(this));
    }

    private void openImage(List<ImageView> showImageView, List<String> imageUris, int position) {
        ImageViewerPopupView imageViewerPopupView = new XPopup.Builder(this)
                .asImageViewer(showImageView.get(position), position, imageUris, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(@NotNull ImageViewerPopupView popupView, int position) {
                        if (position < showImageView.size()) {
                            popupView.updateSrcView(showImageView.get(position));
                        }
                    }
                }, new XPopupImageLoader() {
                    @Override
                    @Nullable
                    public File getImageFile(@NotNull Context context, @NotNull Object uri) {
                        File file = null;
                        try {
                            // Blocks the calling thread until Glide has downloaded the file. On
                            // failure the exception is printed and null is returned.
                            file = Glide.with(context).downloadOnly().load(uri).submit().get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return file;
                    }

                    @Override
                    public void loadImage(int position, @NotNull Object uri, @NotNull ImageView imageView) {
                        // uri comes from the List<String> given to asImageViewer, so the String
                        // cast holds.
                        GlideUtils.loadImage(getApplicationContext(), (String) uri, imageView);
                    }
                });
        imageViewerPopupView.show();
    }

    @Override
    public void setInformationDetailsEntity(InformationDetailsEntity data) {
        // Each call replaces the book list adapter with one built from the entity's take list.
        bookList.setAdapter(new NewsBookAdapter(R.layout.item_book, data.getTake()));
        tvTitle.setText(data.getTitle());
        tvTime.setText(data.getCreate_time());
        // A null or empty body leaves the web view as it was.
        if (!StringUtils.isEmpty(data.getContent())) {
            WebViewUtil.loadData(richTextView, data.getContent());
        }
    }
}
