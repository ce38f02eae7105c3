/*
 * Callback for child and parent row clicks with view, position and DataBean, plus delivery of a
 * picked DataBean list.
 */
package cn.tellazo.user;

import android.view.View;

import java.util.List;

public interface MeOnItemClickListener {
    void onChildItemClick(View view, int position, DataBean dataBean);

    void onParentItemClick(View view, int position, DataBean dataBean);

    void getPickList(List<DataBean> addTestPaperEntityList);
}
