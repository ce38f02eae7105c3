/*
 * Routed activity that shows the user layout and keeps the screen in portrait. onCreate sets the
 * layout, logs and commits a fragment transaction. onResume forces portrait orientation before the
 * superclass resume runs.
 */
package cn.tellazo.targetReward.ui

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.tellazo.basiclib.util.Logger
import cn.tellazo.targetReward.R

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/target/TargetMainActivity")
class TargetMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.target_activity_user)
        Logger.e("onCreate+++++++++++++")
        supportFragmentManager.beginTransaction().commit()
    }

    override fun onResume() {
        // Checked first so the orientation is only assigned when it differs, because assigning it
        // can cause a configuration change.
        if (requestedOrientation != SCREEN_ORIENTATION_PORTRAIT)
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        super.onResume()
    }

}
