/*
 * Binds notifications to rows with time, title and an unread marker. A tap first posts the
 * notification's uuid on the "updateNotification" bus channel. It then routes by the type string
 * to the matching detail screen through ARouter.
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NotificationAdapter extends BaseQuickAdapter<NotificationEntity, BaseViewHolder> {

    public NotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable NotificationEntity item) {
        // createTime is shown exactly as stored, without reformatting.
        helper.setText(R.id.tv_message_time, item.getCreateTime());

        helper.setText(R.id.tv_message_title, item.getTitle());
        // The unread marker shows for any isRead other than "1", including null; calling equals on
        // the constant avoids a NullPointerException.
        helper.setVisible(R.id.iv_message_read, !"1".equals(item.getIsRead()));

        // Recreated on each bind so the listener captures the item the row currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the switch, so it happens on every tap whatever the type;
                // subscribers must use the same "updateNotification" key and String type to
                // receive it.
                LiveDataBus.get().with("updateNotification", String.class)
                        .postValue(item.getUuid());

                // Type must be non-null, because a String switch throws on null. Type 0 passes
                // this notification's own uuid. Types 1 to 4 pass getOtherUUID. Unknown types
                // only post to the bus.
                switch (item.getType()) {
                    case "0": {
                        ARouter.getInstance()
                                .build("/app/NotificationInfoActivity")
                                .withString("uuid", item.getUuid())
                                .navigation();
                        break;
                    }
                    case "1": {
                        ARouter.getInstance().build("/task/TaskHallDetailsActivity")
                                .withString("uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    }
                    // Types 2 and 4 lead to the same wish detail route with the same extra.
                    case "2":
                        ARouter.getInstance().build("/app/WishListDetailsActivity")
                                .withString("uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    case "4":
                        ARouter.getInstance().build("/app/WishListDetailsActivity")
                                .withString("uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    // Listed after 4; the order has no effect because each case ends with break.
                    case "3":
                        // The child the request is from, under the key "kid_uuid".
                        ARouter.getInstance().build("/user/PocketMoneyActivity")
                                .withString("kid_uuid", item.getOtherUUID())
                                .navigation();
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
