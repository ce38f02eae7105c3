/*
 * Pages through notification messages of a given type and keeps the message count shown by
 * SystemNotificationView current. fetchSystemNotification tracks the next page in pageNum and
 * cancels any list request still running before it starts another. Loading page 1 also reloads the
 * message count. readNotification asks the server for one message by uuid and discards the answer.
 */
package cn.tellazo.bzshparent.mvp.presenter;

import api.IndexServiceFactory;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.index.MessageCountEntity;
import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.basiclib.pojo.index.NotificationInfoEntity;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshparent.mvp.view.SystemNotificationView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SystemNotificationPresenter extends BasePresenter<SystemNotificationView> {
    /**
     * Next 1-based page to request; it is advanced only after a page arrives, so a failed load
     * asks for the same page again.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * The list request still on its way, dropped by the next one so that its answer never lands in
     * the list of a tab that has been switched to since.
     */
    private Disposable listRequest;

    public void fetchSystemNotification(String type, boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        // Page 1, whether reached by a refresh or by a first call, also reloads the message count.
        if (pageNum == 1) {
            getMessageCount();
            getProxyView().showLoadingDialog();
        }
        if (listRequest != null) {
            listRequest.dispose();
        }
        listRequest = IndexServiceFactory.message(type, pageNum + "", pageSize + "").subscribe(new Consumer<BaseListResponse<NotificationEntity>>() {
            @Override
            public void accept(BaseListResponse<NotificationEntity> notificationEntityBaseListResponse) throws Exception {
                getProxyView().dismissLoadingDialog();
                // Replace versus append follows isRefresh, not the page, so a first call without
                // refresh still appends page 1. Example: a refresh shows page 1 and leaves pageNum
                // at 2, so the next plain call sends "2" and appends.
                if (isRefresh) {
                    getProxyView().refreshMessageList(notificationEntityBaseListResponse.getList());
                } else {
                    getProxyView().addMessageList(notificationEntityBaseListResponse.getList());
                }
                pageNum++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getProxyView().dismissLoadingDialog();
                ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
            }
        });
    }

    /**
     * Also callable on its own; it shows and dismisses the loading dialog itself, apart from the
     * list request.
     */
    public void getMessageCount() {
        getProxyView().showLoadingDialog();
        IndexServiceFactory.getMessageCount().subscribe(new Consumer<MessageCountEntity>() {
            @Override
            public void accept(MessageCountEntity messageCountEntity) throws Exception {
                getProxyView().dismissLoadingDialog();
                getProxyView().setMessageCount(messageCountEntity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getProxyView().dismissLoadingDialog();
                ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
            }
        });
    }

    public void readNotification(String uuid) {
        // Both consumers are empty: the result is ignored, and the error consumer keeps a failed
        // request from reaching RxJava's global error handler.
        IndexServiceFactory.message(uuid).subscribe(new Consumer<NotificationInfoEntity>() {
            @Override
            public void accept(NotificationInfoEntity notificationInfoEntity) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
