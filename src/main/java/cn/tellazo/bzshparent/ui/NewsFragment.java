/*
 * Runs the news tab. Two switches at the top, activities and information, each load a horizontal
 * strip of categories, and the vertical list below pages through the selected category's items ten
 * at a time. leftTag records which switch is active and decides which request and adapter every
 * tap, refresh and load more uses. uuid holds the selected category and num the page. A switch tap
 * resets this state, fetches the categories, takes the first one and loads page 1. Later pages are
 * appended by load more, and LoadSir lays empty and error pages over the refresh layout.
 */
package cn.tellazo.bzshparent.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.util.FontUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.NewsContentAdapter;
import cn.tellazo.bzshparent.adapter.NewsInformationAdapter;
import cn.tellazo.bzshparent.adapter.NewsTabAdapter;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.bzshparent.api.NewsServiceFactory;
import cn.tellazo.bzshparent.entity.NewsCategoryEntity;
import cn.tellazo.bzshparent.entity.NewsContent;
import cn.tellazo.bzshparent.entity.NewsInformationEntity;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True while the activities switch is selected and false for information. It is set only by
     * setNewsActivityTab and setNewsInformationTab.
     */
    private boolean leftTag = false;
    private TextView newsActivity, newsInformation;
    private RecyclerView newsTabList, newsContentList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number sent with each list request. It goes back to 1 on a new category,
     * refresh or switch, goes up on load more, and drops back on a failed later page.
     */
    int num = 1;
    /**
     * uuid of the category whose items are listed. It stays empty until the first category list
     * arrives.
     */
    String uuid = "";
    /**
     * The requests in flight. A new category or page request drops the ones before it, so a stale
     * answer never lands in the list shown now; all are dropped when the fragment is destroyed.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private NewsTabAdapter newsTabAdapter;
    /**
     * Wraps smartRefreshLayout so the empty, error and success states can replace its content.
     */
    LoadService loadService;

    //活动
    private NewsContentAdapter newsContentAdapter;
    //资讯
    private NewsInformationAdapter newsInformationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initComponents() {
        View view = getView();
        // Before the view exists, setup is skipped entirely and every view and adapter field stays
        // null.
        if (view == null) {
            return;
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        newsActivity = view.findViewById(R.id.news_activity);
        newsInformation = view.findViewById(R.id.news_information);
        newsTabList = view.findViewById(R.id.news_tab_list);
        newsContentList = view.findViewById(R.id.news_content_list);

        newsActivity.setOnClickListener(this);
        newsInformation.setOnClickListener(this);
        newsTabList.setLayoutManager(new RxLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        smartRefreshLayout = mContentView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // LoadSir is registered before any request is sent, so the list callbacks can switch its
        // state.
        loadService = LoadSir.getDefault().register(smartRefreshLayout);
        newsTabAdapter = new NewsTabAdapter(R.layout.item_news_tab);
        // Tapping a category restarts at page 1 with that category's uuid. It first empties the
        // active switch's list, so the new pages are not appended to the old category's items.
        newsTabAdapter.setOnItemClickListener((adapter, view1, position) -> {
            num = 1;
            if (leftTag) {
                uuid = newsTabAdapter.getData().get(position).getUuid();
                newsContentAdapter.setNewData(new ArrayList<>());
                activity();
            } else {
                uuid = newsTabAdapter.getData().get(position).getUuid();
                newsInformationAdapter.setNewData(new ArrayList<>());
                informationLists();
            }

        });
        newsTabList.setAdapter(newsTabAdapter);
        // Both list adapters share newsContentList; the active switch sets its own adapter on it.
        newsContentAdapter = new NewsContentAdapter(R.layout.item_news_content);
        newsInformationAdapter = new NewsInformationAdapter(R.layout.item_new_information);
        newsContentList.setLayoutManager(new RxLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Both list adapters must exist before this call, because it attaches newsContentAdapter
        // and starts the first category request. The activities switch is therefore the one
        // selected at start.
        setNewsActivityTab();

        initSmartRefresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.news_activity) {
            setNewsActivityTab();
        } else if (id == R.id.news_information) {
            setNewsInformationTab();
        }
    }


    private void initSmartRefresh() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page of the same category and appends it. Load more is turned
                // off again once a page comes back empty.
                num++;
                if (leftTag) {
                    activity();
                } else {
                    informationLists();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh empties the active list and reloads page 1 of the current uuid.
                num = 1;
                if (leftTag) {
                    newsContentAdapter.setNewData(new ArrayList<>());
                    activity();
                } else {
                    newsInformationAdapter.setNewData(new ArrayList<>());
                    informationLists();
                }
            }
        });

    }


    private void activityCategoryList() {
        // clear() disposes every request still in flight, list pages included, before onSubscribe
        // adds this one.
        requests.clear();
        showLoadingDialog();
        // Page 1 with a size of 999 fetches all categories in one response. On success the strip
        // gets the list, the first category becomes uuid and its activities load. A null or empty
        // list sends no list request.
        NewsServiceFactory.activityCategoryList(1, 999).
                subscribe(new Observer<BaseListResponse<NewsCategoryEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(BaseListResponse<NewsCategoryEntity> newsCategoryEntityBaseListResponse) {
                        dismissLoadingDialog();
                        newsTabAdapter.setNewData(newsCategoryEntityBaseListResponse.getList());
                        if (newsCategoryEntityBaseListResponse.getList() != null && newsCategoryEntityBaseListResponse.getList().size() > 0) {
                            uuid = newsCategoryEntityBaseListResponse.getList().get(0).getUuid();
                            newsContentAdapter.setNewData(new ArrayList<>());
                            newsContentList.setAdapter(newsContentAdapter);
                            activity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showLong(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //资讯阳台 - 资讯类型列表
    private void informationCategoryLists() {
        requests.clear();
        showLoadingDialog();
        // Same flow as activityCategoryList, but for the information switch. One difference: a
        // failure here also shows LoadSir's error page.
        NewsServiceFactory.informationCategoryLists(1, 999).
                subscribe(new Observer<BaseListResponse<NewsCategoryEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(BaseListResponse<NewsCategoryEntity> newsCategoryEntityBaseListResponse) {
                        dismissLoadingDialog();
                        newsTabAdapter.setNewData(newsCategoryEntityBaseListResponse.getList());
                        if (newsCategoryEntityBaseListResponse.getList() != null && newsCategoryEntityBaseListResponse.getList().size() > 0) {
                            uuid = newsCategoryEntityBaseListResponse.getList().get(0).getUuid();
                            newsInformationAdapter.setNewData(new ArrayList<>());
                            newsContentList.setAdapter(newsInformationAdapter);
                            informationLists();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showLong(e.getMessage());
                        loadService.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //资讯阳台 - 活动列表
    private void activity() {
        requests.clear();
        showLoadingDialog();
        // Requests page num of the category in uuid, ten items per page.
        NewsServiceFactory.activity(num, 10, uuid, "1").subscribe(new Observer<BaseListResponse<NewsContent>>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(BaseListResponse<NewsContent> newsContent) {
                dismissLoadingDialog();
                // Both finish calls run on every result, so the spinner stops whichever gesture
                // started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

                // A null or empty page turns load more off, but only page 1 shows the empty page,
                // so reading past the end keeps the items already shown. Example: with 23 items,
                // pages 1 to 3 return 10, 10 and 3, the 3-item page still enables load more, and
                // page 4 comes back empty and disables it.
                if (newsContent.getList() == null || newsContent.getList().size() == 0) {
                    smartRefreshLayout.setEnableLoadMore(false);
                    if (num == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                    // A non-empty page is appended. For page 1 it is appended to the list the
                    // caller has already emptied.
                    loadService.showSuccess();
                    newsContentAdapter.addData(newsContent.getList());
                }

            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // A failed later page is asked for again by the next load more.
                if (num > 1) {
                    num--;
                }
                ToastUtils.showShort(ExceptionHandle.handleException(e).getMsg());
                // The error page is shown on any page number. informationLists leaves the LoadSir
                // state alone instead.
                loadService.showCallback(ErrorCallback.class);

            }

            @Override
            public void onComplete() {

            }
        });

    }

    //资讯阳台 - 资讯列表
    private void informationLists() {
        requests.clear();
        showLoadingDialog();
        // Same paging as activity(), but for the information items of the category in uuid, ten
        // per page.
        NewsServiceFactory.information(num, 10, uuid).subscribe(new Observer<BaseListResponse<NewsInformationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(BaseListResponse<NewsInformationEntity> listBaseListResponse) {
                dismissLoadingDialog();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (listBaseListResponse.getList() == null || listBaseListResponse.getList().size() == 0) {
                    if (num == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                    loadService.showSuccess();
                    newsInformationAdapter.addData(listBaseListResponse.getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load more. The list and
                // LoadSir state stay as they were.
                if (num > 1) {
                    num--;
                }
                ToastUtils.showLong(e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Clears the strip, selects position 0 and starts paging again at page 1 before the new
     * categories arrive. The selected tab gets 19sp bold black text and the other 15sp grey.
     */
    private void setNewsActivityTab() {
        num = 1;
        newsTabAdapter.setNewData(new ArrayList<>());
        newsTabAdapter.setSelectPos(0);
        leftTag = true;
        // The adapter is swapped before the categories arrive, so until a category loads, the list
        // shows whatever newsContentAdapter still holds.
        newsContentList.setAdapter(newsContentAdapter);
        newsActivity.setSelected(true);
        newsActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        newsActivity.setTypeface(FontUtils.getInstance().getBoldFace());
        newsActivity.setTextColor(Color.parseColor("#000000"));
        newsInformation.setSelected(false);
        newsInformation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newsInformation.setTypeface(FontUtils.getInstance().getHkTypeFace());
        newsInformation.setTextColor(Color.parseColor("#666666"));
        activityCategoryList();
    }

    /**
     * Mirror of setNewsActivityTab for the information switch: it sets leftTag to false, attaches
     * newsInformationAdapter and swaps the two text styles.
     */
    private void setNewsInformationTab() {
        num = 1;
        newsTabAdapter.setNewData(new ArrayList<>());
        newsTabAdapter.setSelectPos(0);
        leftTag = false;
        newsContentList.setAdapter(newsInformationAdapter);
        newsActivity.setSelected(false);
        newsActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newsActivity.setTypeface(FontUtils.getInstance().getHkTypeFace());
        newsActivity.setTextColor(Color.parseColor("#666666"));
        newsInformation.setSelected(true);
        newsInformation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        newsInformation.setTypeface(FontUtils.getInstance().getBoldFace());
        newsInformation.setTextColor(Color.parseColor("#000000"));
        informationCategoryLists();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending responses from touching the views and
        // adapters of a destroyed fragment. Once disposed, the CompositeDisposable disposes
        // anything added later right away.
        requests.dispose();
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }
}
