package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.study.MaterialListResponse
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * books holds preselected material uuids joined by "-". getSelected returns the uuids the user
 * ends up with.
 */
class BookAdapter(layoutRes: Int, var books: String) : BaseQuickAdapter<MaterialListResponse, BaseViewHolder>(layoutRes, null) {

    private var initArr: MutableList<String> = mutableListOf()
    private var selectedBooks: MutableList<MaterialListResponse> = mutableListOf()

    init {
        books.split("-").forEach {
            initArr.add(it)
        }
    }

    override fun setNewData(data: MutableList<MaterialListResponse>?) {
        // A reloaded grade brings new objects, so chosen books are swapped for them by uuid.
        // Preselected uuids enter selectedBooks with the data, so rows never scrolled to still count.
        data?.forEach { book ->
            val i = selectedBooks.indexOfFirst { it.uuid == book.uuid }
            if (i >= 0) selectedBooks[i] = book else if (initArr.contains(book.uuid)) selectedBooks.add(book)
        }
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: MaterialListResponse) {
        helper.setText(R.id.tv_book_name, item?.name)

        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item?.img_src), helper.getView(R.id.iv_book_img))
        val select = selectedBooks.contains(item)
        helper.itemView.isSelected = select
        // Preselected uuids force the row selected on every bind and are in selectedBooks once, so they
        // count toward the limit of three.
        if (initArr.contains(item!!.uuid)) {
            helper.itemView.isSelected = true
            if (!selectedBooks.contains(item)) {
                selectedBooks.add(item)
            }
        }

        helper.itemView.setOnClickListener {

            if (selectedBooks.contains(item)) {

                // Also dropped from initArr, otherwise the next bind would select the row again.
                initArr.remove(item.uuid)
                selectedBooks.remove(item)
            } else {
                if (selectedBooks.size < 3) {
                    selectedBooks.add(item)
                } else {

                    ToastUtils.showShort("只能设置三本教材")
                }
            }

            // Rebinds every row so each row's selected state follows selectedBooks.
            notifyDataSetChanged()


        }

    }

    fun getSelected(): List<String> {

        if (selectedBooks.isEmpty()) {

            return emptyList()
        }

        return selectedBooks.map { it.uuid }


    }
}
