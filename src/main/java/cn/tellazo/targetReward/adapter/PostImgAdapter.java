package cn.tellazo.targetReward.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.ImageSelectDialog;
import cn.tellazo.targetReward.R;
import cn.tellazo.targetReward.bus.TargetReleaseUploadBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Upload grid: "" is the add tile, any other item an uploaded image key. The add tile opens the
 * image picker (results 10001/10002 go to the host activity). Deleting removes the row here and
 * posts a type 111111 event with the key on busKey, so the host updates its own list, then the
 * number of images left on busKey + "_num".
 */
public class PostImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final String busKey;

    public PostImgAdapter(int layoutResId, String busKey) {
        super(layoutResId);
        this.busKey = busKey;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        ImageView image = helper.getView(R.id.img_src);
        boolean addTile = item == null || item.isEmpty();
        if (addTile) {
            image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            GlideUtils.loadImage(getContext(), GlideUtils.addHeaderUrl(item), image);
        }
        helper.setGone(R.id.deleteIcon, addTile);

        helper.getView(R.id.deleteIcon).setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String key = getData().get(position);
            removeAt(position);
            TargetReleaseUploadBus bus = new TargetReleaseUploadBus();
            bus.setKey(key);
            bus.setType(111111);
            LiveDataBus.get().with(busKey, TargetReleaseUploadBus.class).postValue(bus);
            // The number of images left, for the label observed on busKey + "_num".
            LiveDataBus.get().with(busKey + "_num", Integer.class).postValue(imageCount());
        });
        helper.itemView.setOnClickListener(v -> {
            if (!addTile) {
                return;
            }
            if (imageCount() >= 9) {
                ToastUtils.showShort("最多只能上传9张");
                return;
            }
            ImageSelectDialog dialog = new ImageSelectDialog();
            dialog.init(ActivityUtils.getTopActivity());
            dialog.show();
        });
    }

    private int imageCount() {
        int count = 0;
        for (String key : getData()) {
            if (key != null && !key.isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
