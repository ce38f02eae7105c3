/*
 * Lists time slots for one part of the day and keeps an on/off flag per hour in a map keyed 1 to
 * 24, shared by every row. The mode string picks which block of six keys the rows use, so the same
 * adapter serves four separate lists. Binding reads a row's flag into its selected state, a click
 * flips that flag and redraws, and refreshData swaps in a whole map from outside.
 */
package cn.tellazo.user.adapter

import cn.tellazo.user.R
import cn.tellazo.user.entity.TimeManagerEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeManagerSettingAdapter(var layoutRes: Int, var times: MutableList<TimeManagerEntity>?, val mode: String) : BaseQuickAdapter<TimeManagerEntity, BaseViewHolder>(layoutRes, times) {

    // Selection state for each of the 24 hours, keyed 1..24
    private var map: MutableMap<Int, Boolean> = mutableMapOf(1 to false, 2 to false, 3 to false, 4 to false,
            5 to false, 6 to false, 7 to false, 8 to false, 9 to false,
            10 to false, 11 to false, 12 to false, 13 to false, 14 to false,
            15 to false, 16 to false, 17 to false, 18 to false, 19 to false,
            20 to false, 21 to false, 22 to false, 23 to false, 24 to false
    )

    override fun convert(helper: BaseViewHolder, item: TimeManagerEntity) {
        item ?: return
        helper.setText(R.id.create_time, item.time)

        // Row position plus the mode's offset gives the hour key: in "morning", position 0 reads
        // key 7 and position 5 reads key 12. Any other mode leaves the selected state untouched.
        when (mode) {
            "before" -> helper.itemView.isSelected = map[helper.adapterPosition + 1] == true
            "morning" -> helper.itemView.isSelected = map[helper.adapterPosition + 7] == true
            "afternoon" -> helper.itemView.isSelected = map[helper.adapterPosition + 13] == true
            "evening" -> helper.itemView.isSelected = map[helper.adapterPosition + 19] == true
        }

        helper.itemView.setOnClickListener {
            // The click reads adapterPosition when the tap happens, not when the row was bound, so
            // a row that moved still toggles its current key; the !! throws if a map given to
            // refreshData lacks that key.
            when (mode) {
                "before" -> map[helper.adapterPosition + 1] = !map[helper.adapterPosition + 1]!!
                "morning" -> map[helper.adapterPosition + 7] = !map[helper.adapterPosition + 7]!!
                "afternoon" -> map[helper.adapterPosition + 13] = !map[helper.adapterPosition + 13]!!
                "evening" -> map[helper.adapterPosition + 19] = !map[helper.adapterPosition + 19]!!
            }

            // A full refresh rebinds every row so each selected state is read again from the map.
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the flag map wholesale and redraws; later clicks write into the map passed here.
     */
    fun refreshData(data: MutableMap<Int, Boolean>) {
        map = data
        notifyDataSetChanged()
    }


}
