/*
 * Inflates the user layout and commits a fragment transaction from the support fragment manager,
 * then on each resume requests portrait orientation before calling the base onResume.
 */
package cn.tellazo.user.ui

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.tellazo.user.R

class UserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_user)
        supportFragmentManager.beginTransaction().apply {
            commit()
        }
    }

    override fun onResume() {
        // Assigns only when the requested orientation differs, leaving an already portrait request
        // untouched.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onResume()
    }
}
