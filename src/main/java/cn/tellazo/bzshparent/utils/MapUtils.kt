package cn.tellazo.bzshparent.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ToastUtils

/**
 * Starts driving navigation to a point in the AMap or Tencent Maps app, from the top activity. The
 * coordinates are GCJ-02 (as AMap delivers them), which both apps accept. A missing app only shows
 * a toast.
 */
object MapUtils {

    fun openGaoDeMap(lat: Double, lng: Double, address: String) {
        open("com.autonavi.minimap", "amapuri://route/plan/?dlat=$lat&dlon=$lng" +
                "&dname=${Uri.encode(address)}&dev=0&t=0", "请先安装高德地图")
    }

    fun openTencent(lat: Double, lng: Double, address: String) {
        val referer = ActivityUtils.getTopActivity()?.packageName ?: ""
        open("com.tencent.map", "qqmap://map/routeplan?type=drive&to=${Uri.encode(address)}" +
                "&tocoord=$lat,$lng&referer=$referer", "请先安装腾讯地图")
    }

    private fun open(packageName: String, uri: String, notInstalled: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(notInstalled)
        }
    }
}
