/*
 * Fills NotificationInfoActivity's uuid field from the launching Intent's "uuid" string extra when
 * ARouter injects the activity; a missing extra leaves uuid null.
 */
package cn.tellazo.bzshparent.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NotificationInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NotificationInfoActivity substitute = (NotificationInfoActivity)target;
    substitute.uuid = substitute.getIntent().getStringExtra("uuid");
  }
}
