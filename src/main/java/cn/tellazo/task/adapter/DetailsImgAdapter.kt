package cn.tellazo.task.adapter

/**
 * Task detail images; the row layout must hold an ImageView with id item_iv_icon, as in the
 * target-reward copy it extends.
 */
class DetailsImgAdapter(layoutResId: Int) : com.tellazo.targetReward.DetailsImgAdapter(layoutResId)
