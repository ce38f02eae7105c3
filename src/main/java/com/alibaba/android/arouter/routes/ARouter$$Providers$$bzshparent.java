/*
 * Registers the one provider found by service type. The key is the full SerializationService
 * interface name and the value is JsonServiceImpl, with the same path and group as in the group
 * table, so navigation(SerializationService.class) resolves to it.
 */
package com.alibaba.android.arouter.routes;

import cn.tellazo.user.utils.JsonServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of the program, found by their service type.
 */
public class ARouter$$Providers$$bzshparent implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.alibaba.android.arouter.facade.service.SerializationService",
                RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/cache", "service", null, -1, Integer.MIN_VALUE));
    }
}
