/*
 * Loads a child's management data and toggles the child's ban switch, pushing each result to the
 * bound ChildClientManagerView. Both calls show the loading dialog first and dismiss it in both
 * the success and the error consumer, so a finished request closes the dialog either way. Errors
 * become a short toast built from ExceptionHandle's message.
 */
package cn.tellazo.bzshparent.mvp.presenter;

import api.IndexServiceFactory;

import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshparent.mvp.view.ChildClientManagerView;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Consumer;

public class ChildClientManagerPresenter extends BasePresenter<ChildClientManagerView> {


    public void fetchChildClientManager(String kidUuid){
        getProxyView().showLoadingDialog();
        IndexServiceFactory.index(kidUuid).subscribe(new Consumer<IndexChildManagerResponse>() {
            @Override
            public void accept(IndexChildManagerResponse indexChildManagerResponse) throws Exception {
                getProxyView().dismissLoadingDialog();
                getProxyView().refreshView(indexChildManagerResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getProxyView().dismissLoadingDialog();
                ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
            }
        });
    }

    public void setKidBanned(String kidUuid, String onOff){
        getProxyView().showLoadingDialog();
        // The request sends the opposite of the current state: onOff "1" (in any case) sends "0",
        // and any other value, such as "0", sends "1". The view is then given the server's scalar
        // rather than the value sent.
        IndexServiceFactory.kidBanned(StringUtils.equalsIgnoreCase(onOff, "1") ? "0" : "1", kidUuid).subscribe(new Consumer<BaseScalarResponse>() {
            @Override
            public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                getProxyView().dismissLoadingDialog();
                getProxyView().setBanned(baseScalarResponse.getScalar());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getProxyView().dismissLoadingDialog();
                ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
            }
        });
    }
}
