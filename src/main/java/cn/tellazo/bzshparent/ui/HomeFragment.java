/*
 * Drives a home screen that shows tasks awaiting approval, a wish list, the children's avatars and
 * study entries, and a rotating banner. It also shows placeholders for signed-out users and for
 * accounts without children. initComponents wires the views and click targets, then refresh resets
 * both page counters and runs initIndex, getBanner and getKid. getKid stores the child list in
 * DKUserManager, and checkBind redraws the layout from that stored list, calling initIndex again
 * when children exist. Tasks and wishes are paged in one shared request, so taskIndex, wishIndex
 * and the two totals are state read by every index response. LiveDataBus events from elsewhere
 * trigger refreshes, user-info reloads, the signed-out view and the address dialog.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.IndexServiceFactory;
import api.TargetRewardServiceFactory;
import api.TaskServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.pojo.index.BannerResponse;
import cn.tellazo.basiclib.pojo.index.IndexResponse;
import cn.tellazo.basiclib.pojo.index.IndexTakeResponse;
import cn.tellazo.basiclib.pojo.index.IndexWishResponse;
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ResUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.ChoiceAddressDialog;
import cn.tellazo.basiclib.widget.GifHead;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.HomeAvatarAdapter;
import cn.tellazo.bzshparent.adapter.HomeChildEnglishAdapter;
import cn.tellazo.bzshparent.adapter.RewardAdapter;
import cn.tellazo.bzshparent.adapter.TaskAdapter;
import cn.tellazo.bzshparent.load.HomeRewardEmptyCallBack;
import cn.tellazo.bzshparent.load.HomeRewardUnbindCallBack;
import cn.tellazo.bzshparent.load.HomeTaskEmptyCallBack;
import cn.tellazo.bzshparent.load.HomeTaskUnbindCallBack;
import cn.tellazo.user.UserServiceFactory;
import cn.tellazo.user.api.BaseScalarResponse;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private ImageView ivNotificationIcon;
    private RecyclerView childList;
    private ImageView childClose;
    private RecyclerView rewardList;
    private RecyclerView taskList;
    private TextView takeCountView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number of the task list sent with each index request. refresh and the
     * addHomeChildList observer set it back to 1, the task load-more button raises it, and a
     * failed request for that button lowers it again.
     */
    private int taskIndex = 1;
    /**
     * 1-based page number of the wish list, kept by the same rules through the wish load-more
     * button.
     */
    private int wishIndex = 1;

    private TaskAdapter taskAdapter;
    private RewardAdapter rewardAdapter;
    private TextView wishCountView;
    private View childEmpty;
    /**
     * Totals from the last index response, taken from waitCheck for tasks and wish for wishes.
     * Each is compared with page × 4 to decide whether its load-more button stays visible.
     */
    private int taskTotal = 0;
    private int wishTotal = 0;
    private View hintView;
    private TextView setBookTagView;
    private View bindView;
    private View taskLoadMore;
    private View childBindTag;
    /**
     * Uuid of a child whose manage flag is "0", offered through the childBindTag banner. An empty
     * value means no such child, and a tap on the tag then does nothing.
     */
    private String notificationChildId = "";
    LinearLayout llTaskHall;

    private Banner banner;
    private RecyclerView childEnglishList;
    private HomeChildEnglishAdapter childEnglishAdapter;
    /**
     * Built in initTaskLoad; the two services wrap taskList and rewardList so either list can be
     * swapped for a placeholder.
     */
    private LoadSir taskLoadSir;
    private LoadSir rewardLoadSir;
    private LoadService taskLoadService;
    private LoadService rewardLoadService;
    private View rewardLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initComponents() {
        ImmersionBar.with(this).transparentStatusBar().init();
        childList = mContentView.findViewById(R.id.rv_child_list);

        takeCountView = mContentView.findViewById(R.id.tv_take_count);
        smartRefreshLayout = mContentView.findViewById(R.id.sr_refresh);

        banner = mContentView.findViewById(R.id.banner);
        childEnglishList = mContentView.findViewById(R.id.childGouList);

        wishCountView = mContentView.findViewById(R.id.tv_wish_count);
        childEmpty = mContentView.findViewById(R.id.rl_child_empty);
        llTaskHall = mContentView.findViewById(R.id.ll_task_hall);
        hintView = mContentView.findViewById(R.id.tv_hint);
        setBookTagView = mContentView.findViewById(R.id.tv_set_book_tag);
        taskLoadMore = mContentView.findViewById(R.id.taskLoadMore);
        childBindTag = mContentView.findViewById(R.id.child_bind_tag);
        childClose = mContentView.findViewById(R.id.child_bind_close);
        bindView = mContentView.findViewById(R.id.rl_bind);
        rewardLoadMore = mContentView.findViewById(R.id.rewardLoadMore);

        // Study entries scroll sideways in one row. Their data is replaced from the kidList of
        // each index response.
        childEnglishList.setLayoutManager(new RxLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        childEnglishAdapter = new HomeChildEnglishAdapter(R.layout.item_home_child_gou);
        childEnglishList.setAdapter(childEnglishAdapter);

        // Like the other entry points here, this one sends a signed-out user to the login screen
        // instead of the target page.
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                    return;
                }
                ARouter.getInstance().build("/user/AddChildActivity").navigation();
            }
        });
        // Both lists start on page 1 before any index request is sent.
        taskIndex = 1;
        wishIndex = 1;

        mContentView.findViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                    return;
                }

                // The empty uuid extra opens the map without naming a child.
                Intent intent = new Intent(ActivityUtils.getTopActivity(), ChildMapActivity.class);
                intent.putExtra("uuid", "");
                ActivityUtils.startActivity(intent);
            }
        });

        // Moves to the next task page before the request. The wish page index is sent unchanged in
        // the same call, and only the task list gets the answer's page appended.
        taskLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskIndex++;
                showLoadingDialog();
                initIndex(taskLoadMore);
            }
        });

        // Same paging step for the wish list. The task page number goes out unchanged, and only
        // the wish list gets the answer's page appended.
        rewardLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wishIndex++;
                showLoadingDialog();
                initIndex(rewardLoadMore);
            }
        });

        llTaskHall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                    return;
                }
                ARouter.getInstance().build("/task/TaskHallActivity").navigation();
            }
        });
        ivNotificationIcon = mContentView.findViewById(R.id.notificationIcon);
        ivNotificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                    return;
                }
                ActivityUtils.startActivity(SystemNotificationActivity.class);
            }
        });

        // Opens the manager screen for the child stored by getKid or by the addHomeChildList
        // event. With no stored child the tap is ignored.
        childBindTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(notificationChildId)) {
                    return;
                }
                ARouter.getInstance().build("/user/ApplicationManagerActivity")
                        .withString("kid_uuid", notificationChildId)
                        .navigation();
            }
        });

        // Hiding lasts only until the next getKid that finds a child with manage "0", or the next
        // addHomeChildList event, which show the tag again.
        childClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childBindTag.setVisibility(View.GONE);
            }
        });

        taskList = mContentView.findViewById(R.id.taskList);
        // Neither list scrolls on its own; vertical gestures are left to the enclosing layout.
        taskList.setLayoutManager(new RxLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        taskAdapter = new TaskAdapter(R.layout.item_pending_check);
        taskList.setAdapter(taskAdapter);
        // A tap on a pending task asks for confirmation. Approving sends audit "2" with an empty
        // reason through checkTask, and the other button only closes the dialog.
        taskAdapter.setOnItemCLick(new TaskAdapter.OnItemCLick() {
            @Override
            public void Result(String uuid) {
                RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ActivityUtils.getTopActivity());
                rxDialogSureCancel.setContent(ResUtils.getString(R.string.task_pass_prompt));
                rxDialogSureCancel.setSure(ResUtils.getString(R.string.task_cancel));
                rxDialogSureCancel.getCancelView().setTextColor(ResUtils.getColor(R.color.task_col_00B24C));
                rxDialogSureCancel.setCancel(ResUtils.getString(R.string.task_confirm));
                rxDialogSureCancel.getTitleView().setVisibility(View.GONE);
                //取消按钮显示为确认，点击后审核通过任务
                rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                        checkTask(uuid,"2","");
                    }
                });
                rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.show();
            }
        });

        rewardList = mContentView.findViewById(R.id.rewardList);
        rewardList.setLayoutManager(new RxLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rewardAdapter = new RewardAdapter(R.layout.item_child_reward);
        rewardList.setAdapter(rewardAdapter);
        mContentView.findViewById(R.id.wishLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                    return;
                }
                ActivityUtils.startActivity(WishPoolActivity.class);
            }
        });
        smartRefreshLayout.setEnableRefresh(true);
        // Only a signed-out tap opens ChildClientManagerActivity; when signed in, the tap does
        // nothing.
        childEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ActivityUtils.startActivity(ChildClientManagerActivity.class);
                }
            }
        });
        // Pull-up loading stays off, so further pages come only from the two load-more buttons,
        // while pull-down runs refresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshHeader(new GifHead(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Both buttons start visible; checkLogin and the index responses hide them as the data
        // requires.
        taskLoadMore.setVisibility(View.VISIBLE);
        rewardLoadMore.setVisibility(View.VISIBLE);
        // Must run before checkLogin, because showUnBind and the other placeholder methods use the
        // load services built here.
        initTaskLoad();
        checkLogin();
        // Picks the notification icon from the cached user info. isIcon "1" selects the drawable
        // ic_xiaoxi; any other value, or no user, selects the mipmap one. getNotification applies
        // the same rule after reloading the user.
        if (DKUserManager.isLogined() && DKUserManager.getUserInfo() != null
                && StringUtils.equalsIgnoreCase("1", DKUserManager.getUserInfo().getIsIcon())) {
            ivNotificationIcon.setImageResource(R.drawable.ic_xiaoxi);
        } else {
            ivNotificationIcon.setImageResource(R.mipmap.ic_xiaoxi);
        }
        // While is_first_login is unset or true for a signed-in user, this posts "1" on
        // showAddressPrompt. The flag becomes false once showAddressDialog saves an address.
        if (DKUserManager.isLogined() && SPUtils.getInstance().getBoolean("is_first_login", true)) {
            LiveDataBus.get().with("showAddressPrompt", String.class).postValue("1");
        }
        // Observers registered with this fragment as owner follow its lifecycle. A "1" on
        // showAddressDialog opens the address picker; other values are ignored.
        LiveDataBus.get().with("showAddressDialog", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("1".equals(s)) {
                    showAddressDialog();
                }
            }
        });

        // Any value on Notification reloads the user info and the icon; the payload itself is not
        // read.
        LiveDataBus.get().with("Notification", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                getNotification();
            }
        });
        // A sign-out (Settings posts "login_out") shows the signed-out state; a sign-in comes
        // through homeRefresh.
        LiveDataBus.get().with("updateUser", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!DKUserManager.isLogined()) {
                    showLoginOut();
                }
            }
        });
        // Any value reruns the full refresh from page 1.
        LiveDataBus.get().with("homeRefresh", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refresh();
            }
        });
        // Initial load: the user info, the addHomeChildList observer (getKidList fetches nothing
        // itself), and the first refresh.
        getNotification();
        getKidList();
        refresh();
    }

    /**
     * Created on first use and kept, so later requests reuse the same dialog instance.
     */
    private ChoiceAddressDialog choiceAddressDialog;

    private void showAddressDialog() {
        if (choiceAddressDialog == null) {
            // On confirm, the user's current name, avatar and relation are sent back with the
            // chosen province, city and area.
            choiceAddressDialog = new ChoiceAddressDialog(getContext(), new ChoiceAddressDialog.OnConfirmAddressListener() {
                @Override
                public void onConfirm(String curProvice, String curCity, String curArea) {
                    UserInfoBean userInfo = DKUserManager.getUserInfo();
                    showLoadingDialog();
                    UserServiceFactory.updateUserInfo(userInfo.getName(), userInfo.getAvatar(), userInfo.getRelation(),
                            curProvice, curCity, curArea).subscribe(
                            new Consumer<BaseScalarResponse>() {
                                @Override
                                public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                                    dismissLoadingDialog();
                                    ToastUtils.showShort("选择成功");
                                    // The local user copy takes the new address only after the
                                    // server accepts it, and is then stored through DKUserManager.
                                    userInfo.setProvince(curProvice);
                                    userInfo.setCity(curCity);
                                    userInfo.setArea(curArea);
                                    // Clearing the flag stops the address prompt from being posted
                                    // on later starts.
                                    SPUtils.getInstance().put("is_first_login", false);
                                    DKUserManager.updateUserInfo(userInfo);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    dismissLoadingDialog();
                                    ToastUtils.showShort(ExceptionHandle.handleException(e).getMsg());
                                }
                            }
                    );
                }
            });
            // Declining an address closes every activity.
            choiceAddressDialog.setOnCancelAddressListener(new ChoiceAddressDialog.OnCancelAddressListener() {
                @Override
                public void onCancel() {
                    ActivityUtils.finishAllActivities();
                }
            });
            // Touches outside the dialog do not close it.
            choiceAddressDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps repeated showAddressDialog events from calling show on a
        // dialog already on screen.
        if (choiceAddressDialog != null && !choiceAddressDialog.isShowing()) {
            choiceAddressDialog.show();
        }
    }

    /**
     * The page counters are reset before initIndex, which reads them, so a refresh requests page 1
     * of both lists.
     */
    private void refresh() {
        taskIndex = 1;
        wishIndex = 1;
        // The wish button is made visible only for a signed-in user; the index response then hides
        // it if page 1 already holds every wish.
        if (DKUserManager.isLogined()) {
            rewardLoadMore.setVisibility(View.VISIBLE);
        }
        initIndex();
        getBanner();
        getKid();
    }

    /**
     * Fetches the children, stores them in DKUserManager and redraws through checkBind. A failed
     * request changes nothing.
     */
    private void getKid() {
        if (!DKUserManager.isLogined()) {
            return;
        }
        TargetRewardServiceFactory.kidList().subscribe(
                new Consumer<BaseListResponse<TargetRewardChildEntity>>() {
                    @Override
                    public void accept(BaseListResponse<TargetRewardChildEntity> response) throws Exception {

                        // The list is stored as a fastjson string. checkBind later reads it back
                        // through DKUserManager.getChild().getListJson().
                        ChildListBody body = new ChildListBody();
                        body.setList(com.alibaba.fastjson.JSON.toJSONString(response.getList()));

                        DKUserManager.updateChildList(body);

                        // Cleared first so a child that lost its "0" manage flag no longer keeps
                        // the tag. If several children have "0", the last in the list wins; manage
                        // values ["1","0","0"] leave the third child's uuid.
                        notificationChildId = "";
                        for (TargetRewardChildEntity targetRewardChildEntity :response.getList()) {
                            if (StringUtils.equalsIgnoreCase(targetRewardChildEntity.getManage(),"0")) {
                                notificationChildId = targetRewardChildEntity.getUuid();
                                childBindTag.setVisibility(View.VISIBLE);
                            }
                        }

                        // No match hides the tag that an earlier response or event may have shown.
                        if (StringUtils.isEmpty(notificationChildId)) {
                            childBindTag.setVisibility(View.GONE);
                        }
                        // checkBind reads the list just stored, so it has to run after
                        // updateChildList.
                        checkBind();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }
        );
    }

    /**
     * Reloads the signed-in user, stores it, and derives the icon from the stored copy. Errors are
     * ignored and the icon stays as it was.
     */
    private void getNotification() {
        if (!DKUserManager.isLogined()) {
            return;
        }
        UserServiceFactory.getUserInfo().subscribe(
                new Consumer<UserResponseBody>() {
                    @Override
                    public void accept(UserResponseBody userResponseBody) throws Exception {
                        DKUserManager.updateUserInfo(userResponseBody.getUserInfo());
                        if (!StringUtils.equalsIgnoreCase("1", DKUserManager.getUserInfo().getIsIcon())) {
                            ivNotificationIcon.setImageResource(R.mipmap.ic_xiaoxi);
                        } else {
                            ivNotificationIcon.setImageResource(R.drawable.ic_xiaoxi);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }
        );
    }

    /**
     * Entries behind the banner images, in display order, so a click position maps to its entry.
     * getBanner clears and refills it.
     */
    private List<BannerResponse> bannerResponses = new ArrayList<>();

    private void getBanner() {
        // Because the list is cleared before the request, a click that comes before the answer
        // finds an empty list and is stopped by the size check below.
        bannerResponses.clear();

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        // Each image is loaded from its URL string with corner radius 10.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadRoundImage(context, path.toString(), 10, imageView);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores a position beyond the stored entries, for example position 2 when only
                // two entries are held.
                if (bannerResponses.size() <= position) {
                    return;
                }
                BannerResponse entity = bannerResponses.get(position);
                String contentType = entity.getContentType();
                if (StringUtils.isEmpty(contentType)) {
                    return;
                }

                if (StringUtils.equals(contentType, "1")) {
                    //内容类型:1资讯或活动，2链接，3富文本

                    if (StringUtils.isEmpty(entity.getOauthUUID())) {
                        return;
                    }


                    // With an OauthUUID present, oauthType "1" opens the news page and any other
                    // type opens the activity page; both receive the uuid.
                    if (entity.getOauthType().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uuid", entity.getOauthUUID());
                        ActivityUtils.startActivity(bundle, NewsProfileActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("uuid", entity.getOauthUUID());
                        ActivityUtils.startActivity(bundle, ActivityProfileActivity.class);
                    }
                } else if (StringUtils.equals(contentType, "2")) {
                    if (StringUtils.isEmpty(entity.getUrl())) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", entity.getUrl());
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);

                }else if (StringUtils.equals(contentType, "3")) {
                    if (StringUtils.isEmpty(entity.getContent())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), HtmlActivity.class);
                    intent.putExtra("html", entity.getContent());
                    ActivityUtils.startActivity(intent);
                }
            }
        });


        // Requests the banner list with argument "1"; a failure changes no view.
        IndexServiceFactory.banner("1").subscribe(
                new Consumer<BaseListResponse<BannerResponse>>() {
                    @Override
                    public void accept(BaseListResponse<BannerResponse> response) throws Exception {

                        // An empty response hides the banner and a later non-empty one shows it
                        // again. The rest still runs, with an empty image list.
                        if (response.getList().isEmpty()) {
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                        }

                        // Entries are added in the same order as imageUrls, so click positions
                        // line up with the images.
                        bannerResponses.addAll(response.getList());
                        List<String> imageUrls = new ArrayList<>();
                        for (BannerResponse bannerResponse : response.getList()) {
                            // GlideUtils.addHeaderUrl turns each imgSrc into the string the loader
                            // above receives as its path.
                            imageUrls.add(GlideUtils.addHeaderUrl(bannerResponse.getImgSrc()));
                        }

                        banner.setImages(imageUrls);
                        // Slides change every 5000 ms, that is, every 5 seconds.
                        banner.setDelayTime(5000);
                        banner.start();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }
        );
    }

    /**
     * Only registers the addHomeChildList observer. Each event's payload is stored as
     * notificationChildId and later sent as kid_uuid.
     */
    private void getKidList() {
        LiveDataBus.get().with("addHomeChildList", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // When signed out, the event only stops the refresh animation.
                if (!DKUserManager.isLogined()) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                childBindTag.setVisibility(View.VISIBLE);
                notificationChildId = data;
                // The children changed, so both lists start again at page 1.
                taskIndex = 1;
                wishIndex = 1;
                // The lists reload indirectly, because checkBind calls initIndex when the new
                // child list is not empty.
                TargetRewardServiceFactory.kidList().subscribe(
                        new Consumer<BaseListResponse<TargetRewardChildEntity>>() {
                            @Override
                            public void accept(BaseListResponse<TargetRewardChildEntity> response) throws Exception {
                                ChildListBody body = new ChildListBody();
                                body.setList(com.alibaba.fastjson.JSON.toJSONString(response.getList()));
                                DKUserManager.updateChildList(body);
                                checkBind();
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                );

            }
        });
    }


    /**
     * Called only from checkLogin for a signed-in user. It shows the terms dialog with the login
     * configs as rich text.
     */
    private void chechFirst() {
        // An unset flag reads true, so the dialog appears until the user agrees once. Agreeing
        // clears it, and declining finishes all activities.
        if (SPUtils.getInstance().getBoolean("is_first", true)) {
            CustomDialog customDialog = new CustomDialog.Builder(getActivity())
                    .view(R.layout.dialog_home_argeement)
                    .cancelTouchout(false)
                    .setText(R.id.dismiss, "不同意")
                    .setTextColor(R.id.dismiss, R.color.color99)
                    .setText(R.id.deter, "同意")
                    .setText(R.id.tv_tips, "登录注册服务协议")
                    .setRichText(R.id.tv_content, ConfigsManager.getInstance().getLoginConfigs())
                    .setTextColor(R.id.deter, R.color.target_col_00B24C)
                    .build();
            customDialog.addViewOnclick(R.id.dismiss, view -> {
                ActivityUtils.finishAllActivities();
            });
            customDialog.addViewOnclick(R.id.deter, view -> {
                SPUtils.getInstance().put("is_first", false);
                customDialog.dismiss();
            });

            customDialog.show();
        }
    }

    /**
     * Runs once from initComponents. Signed-in users get the first-use terms check and a layout
     * drawn from the stored child list; others get the unbound placeholders.
     */
    private void checkLogin() {
        if (DKUserManager.isLogined()) {
            chechFirst();
            checkBind();
        } else {
            showUnBind();
        }
    }

    /**
     * Unbound layout: both lists show their unbind placeholders, both load-more buttons and the
     * child tag are hidden, and the add prompts appear.
     */
    private void showUnBind() {
        showTaskUnBind();
        showRewardUnbind();
        childBindTag.setVisibility(View.GONE);
        setBookTagView.setVisibility(View.VISIBLE);
        taskLoadMore.setVisibility(View.GONE);
        rewardLoadMore.setVisibility(View.GONE);
        childEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The state of a start while signed out: no child avatars or study marks, no counters, the
     * add prompts and the signed-out placeholders.
     */
    private void showLoginOut() {
        showUnBind();
        childList.setAdapter(null);
        childEnglishAdapter.setNewData(null);
        bindView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        takeCountView.setVisibility(View.GONE);
        wishCountView.setVisibility(View.GONE);
    }

    /**
     * Redraws from the child list already stored in DKUserManager rather than from a fresh
     * request, so callers update that list first.
     */
    private void checkBind() {
        Log.d("HomeFragment", "user_uuid:" + DKUserManager.getUserInfo().getUuid());
        List<TargetRewardChildEntity> list = DKUserManager.getChild().getListJson();

        // With no children, this shows the unbound layout, which also hides both load-more
        // buttons.
        if (list.isEmpty()) {
            showUnBind();
            showTaskUnBind();
            childBindTag.setVisibility(View.GONE);
            showRewardUnbind();
            setBookTagView.setVisibility(View.VISIBLE);
        } else {
            // The request is asynchronous, so the empty placeholders set at the end of this branch
            // stay until the response replaces them through refreshTakeList or refreshWishList.
            initIndex();
            childEmpty.setVisibility(View.GONE);
            bindView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            GridLayoutManager layoutManager;
            // Up to three avatar columns: 1 child gives 1 column, 2 give 2, and 5 give 3 columns
            // over two rows.
            if (list.size() > 2) {
                layoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                layoutManager = new GridLayoutManager(getActivity(), list.size());
            }
            childList.setLayoutManager(layoutManager);
            childList.setAdapter(new HomeAvatarAdapter(R.layout.item_home_avatar, list));
            setBookTagView.setVisibility(View.GONE);
            showTaskEmpty();
            showRewardEmpty();
        }
    }

    /**
     * Loads one page of tasks and one page of wishes in a single request, with 4 items per page
     * for both. Page 1 replaces what the adapter holds; a later page is appended only to the list
     * whose 查看更多 button (asker) asked for it, the other list already shows its page. When
     * logged out, this only stops the refresh and load-more animations so the header does not
     * keep spinning.
     */
    private void initIndex() {
        initIndex(null);
    }

    /**
     * asker is the button that asked for a further page, or null for a full reload. Only the list
     * matching asker is appended, or stepped back on failure.
     */
    private void initIndex(View asker) {
        if (!DKUserManager.isLogined()) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // Sent as strings in the order task page, 4, wish page, 4. After one task-button tap with
        // wishes still on page 1, this sends "2","4","1","4".
        IndexServiceFactory.index(taskIndex + "", "4", wishIndex + "", "4").subscribe(new Consumer<IndexResponse>() {
            @Override
            public void accept(IndexResponse response) throws Exception {
                dismissLoadingDialog();

                // The totals come from the same fields the badges show: waitCheck for tasks and
                // wish for wishes.
                wishTotal = Integer.valueOf(response.getWish());
                taskTotal = Integer.valueOf(response.getWaitCheck());

                // A badge hides when its count is empty or "0".
                takeCountView.setVisibility(StringUtils.isEmpty(response.getWaitCheck()) || StringUtils.equals(response.getWaitCheck(), "0") ? View.GONE : View.VISIBLE);
                wishCountView.setVisibility(StringUtils.isEmpty(response.getWish()) || StringUtils.equals(response.getWish(), "0") ? View.GONE : View.VISIBLE);
                takeCountView.setText(response.getWaitCheck());
                wishCountView.setText(response.getWish());
                smartRefreshLayout.finishRefresh();

                // The study entry row is replaced on every response, whichever page was asked for.
                childEnglishAdapter.setNewData(response.getKidList());

                // A list is complete once page × 4 reaches its total. With wishTotal 10, pages 1
                // and 2 give 4 and 8, so the button stays; page 3 gives 12 and hides it.
                boolean allWishesLoaded = wishIndex * 4 >= wishTotal;
                boolean allTasksLoaded = taskIndex * 4 >= taskTotal;

                // The task branches run in order. An empty page 1 shows the empty placeholder, an
                // empty later page hides the button, and a filled page 1 replaces the adapter
                // data. A later page is appended only when the task button asked; otherwise
                // nothing changes.
                if (taskIndex == 1 && response.getTakeList().isEmpty()) {
                    showTaskEmpty();
                } else if (response.getTakeList().isEmpty()) {
                    taskLoadMore.setVisibility(View.GONE);
                } else if (taskIndex == 1) {
                    refreshTakeList(response.getTakeList());
                } else if (asker == taskLoadMore) {
                    addTaskList(response.getTakeList());
                }

                if (wishIndex == 1 && response.getWishList().isEmpty()) {
                    showRewardEmpty();
                } else if (response.getWishList().isEmpty()) {
                    rewardLoadMore.setVisibility(View.GONE);
                } else if (wishIndex == 1) {
                    refreshWishList(response.getWishList());
                } else if (asker == rewardLoadMore) {
                    addWishList(response.getWishList());
                }

                // These checks run last, so they decide both buttons' visibility over whatever the
                // branches above set.
                if (allTasksLoaded) {
                    taskLoadMore.setVisibility(View.GONE);
                } else {
                    taskLoadMore.setVisibility(View.VISIBLE);
                }
                if (allWishesLoaded) {
                    rewardLoadMore.setVisibility(View.GONE);
                } else {
                    rewardLoadMore.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors still stop the refresh header and close the loading dialog.
                dismissLoadingDialog();
                smartRefreshLayout.finishRefresh();
                // A failed 查看更多 keeps its list on the page it shows, so the next tap asks for
                // the same page again.
                if (asker == taskLoadMore) {
                    taskIndex--;
                } else if (asker == rewardLoadMore) {
                    wishIndex--;
                }
            }
        });
    }

    /**
     * Wraps each list in a LoadSir service that can swap it for an empty or unbound placeholder;
     * showSuccess brings the list back.
     */
    private void initTaskLoad() {
        taskLoadSir = new LoadSir.Builder()
                .addCallback(new HomeTaskEmptyCallBack())
                .addCallback(new HomeTaskUnbindCallBack())
                .build();

        rewardLoadSir = new LoadSir.Builder()
                .addCallback(new HomeRewardEmptyCallBack())
                .addCallback(new HomeRewardUnbindCallBack())
                .build();

        // Registered once; every show method below relies on these services.
        taskLoadService = taskLoadSir.register(taskList);
        rewardLoadService = rewardLoadSir.register(rewardList);
    }

    private void showTaskUnBind() {
        rewardLoadMore.setVisibility(View.GONE);
        taskLoadService.showCallback(HomeTaskUnbindCallBack.class);
    }

    /**
     * The placeholder stays until refreshTakeList calls showSuccess.
     */
    private void showTaskEmpty() {
        taskLoadMore.setVisibility(View.GONE);
        taskLoadService.showCallback(HomeTaskEmptyCallBack.class);
    }

    private void showRewardEmpty() {
        rewardLoadMore.setVisibility(View.GONE);
        rewardLoadService.showCallback(HomeRewardEmptyCallBack.class);
    }

    private void showRewardUnbind() {
        rewardLoadMore.setVisibility(View.GONE);
        rewardLoadService.showCallback(HomeRewardUnbindCallBack.class);
    }

    /**
     * Page 1 replaces the adapter contents and shows the list in place of any placeholder.
     */
    private void refreshTakeList(List<IndexTakeResponse> data) {
        taskAdapter.setNewData(data);
        taskLoadService.showSuccess();
    }

    /**
     * Later pages only append, because the list is already visible from page 1.
     */
    private void addTaskList(List<IndexTakeResponse> data) {
        taskAdapter.addData(data);
    }

    private void refreshWishList(List<IndexWishResponse> data) {
        rewardAdapter.setNewData(data);
        rewardLoadService.showSuccess();
    }

    private void addWishList(List<IndexWishResponse> data) {
        rewardAdapter.addData(data);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }

    // 同意之后审核任务
    private void checkTask(String take_uuid, String audit, String not_through_reason) {
        // Sends the review with the given audit value and reason. Success reloads everything from
        // page 1 through refresh; failure shows the handled error message.
        showLoadingDialog();
        TaskServiceFactory.checkTake(take_uuid, audit, not_through_reason).subscribe(
                new Consumer<cn.tellazo.basiclib.pojo.target.BaseScalarResponse>() {
                    @Override
                    public void accept(cn.tellazo.basiclib.pojo.target.BaseScalarResponse reponse) throws Exception {
                        dismissLoadingDialog();
                        ToastUtils.showShort("设置成功");
                        refresh();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                        ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
                    }
                }
        );
    }
}
