/*
 * Binds each wish record into a list row. The status code picks which of two status containers is
 * shown and what label it carries, and the title fills two text views. The child's avatar is
 * loaded as a circle after GlideUtils.addHeaderUrl. Tapping the row routes to the wish details
 * screen with the wish's uuid.
 */
package cn.tellazo.bzshparent.adapter;

import android.view.View;

import cn.tellazo.basiclib.pojo.index.IndexWishResponse;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RewardAdapter extends BaseQuickAdapter<IndexWishResponse, BaseViewHolder> {
    public RewardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable IndexWishResponse wish) {

        // Codes 0, 1, 4 and 5 use the pending container and its text; codes 2 and 3 use the
        // complete container. setVisible(false) makes the complete container invisible, so it
        // still takes up space, while setGone removes the pending container from layout. Any other
        // code matches no branch, so a recycled row keeps the containers and labels it last had.
        if (StringUtils.equals("0", wish.getStatus())) {
            holder.setVisible(R.id.rl_pending_check, true);
            holder.setText(R.id.tv_pending_status,"待审核");
            holder.setVisible(R.id.rl_pending_complete, false);
        } else if (StringUtils.equals("1",wish.getStatus())) {
            holder.setVisible(R.id.rl_pending_check, true);
            holder.setText(R.id.tv_pending_status,"待兑换");
            holder.setVisible(R.id.rl_pending_complete, false);
        } else if (StringUtils.equals("2", wish.getStatus())) {
            holder.setGone(R.id.rl_pending_check, true);
            holder.setText(R.id.tv_complete_status,"已兑换");
            holder.setVisible(R.id.rl_pending_complete, true);
        } else if (StringUtils.equals("3",wish.getStatus())) {
            holder.setVisible(R.id.rl_pending_complete, true);
            holder.setText(R.id.tv_complete_status,"已实现");
            holder.setGone(R.id.rl_pending_check, true);
        } else if (StringUtils.equals("4",wish.getStatus())) {
            holder.setVisible(R.id.rl_pending_check, true);
            holder.setText(R.id.tv_pending_status,"已取消");
            holder.setVisible(R.id.rl_pending_complete, false);
        }else if (StringUtils.equals("5",wish.getStatus())) {
            holder.setVisible(R.id.rl_pending_check, true);
            holder.setText(R.id.tv_pending_status,"未通过");
            holder.setVisible(R.id.rl_pending_complete, false);
        }
        holder.setText(R.id.title,wish.getTitle());
        holder.setText(R.id.rewardTitle,  wish.getTitle());
        //头像
        GlideUtils.loadCircleImage(getContext(), GlideUtils.addHeaderUrl(wish.getKidAvatar()), holder.getView(R.id.avatar));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uuid extra is what the details route receives. The listener is set again on
                // every bind, so a recycled row never opens the previous wish.
                ARouter.getInstance().build("/app/WishListDetailsActivity").withString("uuid",wish.getUuid()).navigation();
            }
        });

    }
}
