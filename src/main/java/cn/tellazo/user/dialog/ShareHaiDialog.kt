/*
 * Shows an invite poster dialog whose card holds a QR code of an invite link, the invite code text
 * and an optional background image. Callers must set the invite code and image before the view is
 * created, because onCreateView reads them only once. The share and save buttons both turn the
 * card into a bitmap through loadBitmapFromView. Sharing passes that bitmap to the Umeng share API
 * for WeChat. Saving asks for storage permission first, then writes the bitmap as a PNG under the
 * DCIM Camera folder.
 */
package cn.tellazo.user.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.FileUtil
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.SizeUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.utils.PermissionUtils

import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.shehuan.niv.NiceImageView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareHaiDialog : DialogFragment() {

    /**
     * Stays empty until setInviteCode is called; an empty code still produces a QR image and a
     * label with nothing after the prefix.
     */
    private var inviteCode = ""
    /**
     * Background image source; loading is skipped while this is empty.
     */
    private var img = ""
    private lateinit var qrcodeCodeView: ImageView
    private lateinit var inviteCodeView: TextView
    private lateinit var rootView: View
    private lateinit var bg: NiceImageView
    private lateinit var cardView: CardView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.user_dialog_share, container, false)
        qrcodeCodeView = rootView.findViewById(R.id.iv_qr_code)
        inviteCodeView = rootView.findViewById<TextView>(R.id.inviteCode)
        bg = rootView.findViewById<NiceImageView>(R.id.iv_bg)

        // The label is the prefix followed by the code, so code "ABC" shows "邀请码：ABC".
        inviteCodeView.text = "邀请码：$inviteCode"
        // The QR image is a square whose side is 48.75 dp converted to pixels; no logo bitmap is
        // passed.
        val bitmap = CodeUtils.createImage("https://share.example/invite?code=" + inviteCode,
                SizeUtils.dp2px(context, 48.75f).toInt(),
                SizeUtils.dp2px(context, 48.75f).toInt(), null)
        qrcodeCodeView.setImageBitmap(bitmap)

        if (!StringUtils.isEmpty(img)) {
            GlideUtils.loadImage(context, img, bg)
        }

        // The card is captured when the button is clicked, by which time it has been laid out and
        // has a real width and height.
        rootView.findViewById<View>(R.id.rl_share).setOnClickListener {

            val bitmap = loadBitmapFromView(cardView);
            val image = UMImage(context, bitmap)
            ShareAction(ActivityUtils.getTopActivity())
                    .setPlatform(SHARE_MEDIA.WEIXIN)  //传入平台
                    .withMedia(image)
                    .setCallback(object : UMShareListener {
                        /**
                         * @descrption 分享开始的回调
                         * @param p0 平台类型
                         */
                        override fun onStart(p0: SHARE_MEDIA?) {
                        }

                        /**
                         * @descrption 分享成功的回调
                         * @param p0 平台类型
                         */
                        override fun onResult(p0: SHARE_MEDIA?) {
                        }

                        /**
                         * @descrption 分享失败的回调
                         * @param p0 平台类型
                         * @param p1 错误原因
                         */
                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        }

                        /**
                         * @descrption 分享取消的回调
                         * @param p0 平台类型
                         */
                        override fun onCancel(p0: SHARE_MEDIA?) {

                        }

                    }).share()

        }

        rootView.findViewById<View>(R.id.save).setOnClickListener {
            doSave()
        }

        // A transparent window background stops the dialog from drawing its default frame around
        // the card.
        dialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This is assigned after the listeners are set, which works because the listeners read
        // cardView only on click, after onCreateView has returned.
        cardView = rootView.findViewById(R.id.content)
        return rootView
    }

    private fun doSave() {
        // The capture and the file write run only inside the permission callback.
        PermissionUtils.storagePermission {

            val bitmap = loadBitmapFromView(cardView)
            // Adding the current time in milliseconds to the name gives each save its own file.
            compressImage(bitmap, "poster" + System.currentTimeMillis())
            cardView.destroyDrawingCache()

        }
    }

    /**
     * Encodes the bitmap to PNG in memory, then writes the bytes to the file; a null bitmap leaves
     * the buffer empty, so an empty file is written. A failure to open or to write shows the
     * failure toast, and the File is returned in either case.
     */
    fun compressImage(bitmap: Bitmap?, fileName: String): File? {
        val baos = ByteArrayOutputStream()
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        }


        val f = File(PathUtils.getExternalDcimPath() + "/Camera/", fileName + ".png")

        try {
            val fos = FileOutputStream(f)
            try {
                fos.write(baos.toByteArray())
                fos.flush()
                ToastUtils.showShort("保存成功")
                // Reached only after the write and the flush have both succeeded.
                FileUtil.refreshDCIM()
            } catch (e: IOException) {
                ToastUtils.showShort("保存失败")
                e.printStackTrace()
            } finally {
                // Closes the stream whether or not the write threw.
                fos.close()
            }

        } catch (e: FileNotFoundException) {
            ToastUtils.showShort("保存失败")
            e.printStackTrace()
        }

        return f
    }

    fun setInviteCode(inviteCode: String) {
        this.inviteCode = inviteCode
    }


    fun setImg(img: String) {
        this.img = img
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Draws the view at its current size onto an ARGB_8888 bitmap that is filled white first, so
     * transparent areas come out white. A width or height of zero makes createBitmap throw, so the
     * view must already be laid out.
     */
    private fun loadBitmapFromView(v: View): Bitmap {
        val w = v.width
        val h = v.height
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        //解决背景透明问题
        c.drawColor(Color.WHITE)
        // Lays the view out at the origin so that it draws from the bitmap's top-left corner.
        v.layout(0, 0, w, h)
        v.draw(c)
        return bmp
    }

}
