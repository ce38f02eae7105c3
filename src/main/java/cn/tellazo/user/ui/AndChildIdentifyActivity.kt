/*
 * Records the parent's relation to the child. The choices are two buttons for father and mother,
 * or free text when neither button is picked. On save, the relation is written into the cached
 * user info and stored with DKUserManager.updateUserInfo. Only after that is the presenter asked
 * to doUpdate.
 */
package cn.tellazo.user.ui

import android.widget.EditText
import android.widget.TextView
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.mvp.persenter.AndChildIdentifyPresenter
import cn.tellazo.user.mvp.view.AndChildIdentifyView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.StringUtils

@Route(path = "/user/AndChildIdentifyActivity")
class AndChildIdentifyActivity : BaseActivity<AndChildIdentifyPresenter>(), AndChildIdentifyView {

    private lateinit var father : TextView
    private lateinit var mother : TextView
    private lateinit var identify : EditText
    private lateinit var saveView   : TextView

    override fun createPresenter(): AndChildIdentifyPresenter {
        return AndChildIdentifyPresenter();
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_child_identify;
    }

    override fun initComponents() {
        addSindleTitleBar("与孩子的关系")
        father = findViewById(R.id.father)
        mother = findViewById(R.id.mother)
        identify =findViewById(R.id.identify)
        saveView = findViewById(R.id.tv_save)

        // The two listeners keep the buttons exclusive, so at most one is selected. Neither is
        // selected until one is tapped.
        father.setOnClickListener {
            father.isSelected = true
            mother.isSelected = false
        }
        mother.setOnClickListener {
            father.isSelected = false
            mother.isSelected = true
        }
        saveView.setOnClickListener {
            var userInfo = DKUserManager.getUserInfo();
            val relation: String = identify.text.toString();

            // A selected button overrides any typed text. The text field is only used when neither
            // button is selected.
            if (father.isSelected){
                userInfo.relation = "爸爸"
            }

            if (mother.isSelected){
                userInfo.relation = "妈妈"
            }

            // With no button selected and empty text, a toast asks for a choice. The click then
            // returns before the user info is changed or the presenter is called.
            if (!father.isSelected && !mother.isSelected){
                if (StringUtils.isEmpty(relation)){
                    ToastUtils.showShort("请选择与孩子的关系")
                    return@setOnClickListener
                }
                userInfo.relation = relation
            }

            DKUserManager.updateUserInfo(userInfo)
            mPresenter.doUpdate()
        }
    }
}
