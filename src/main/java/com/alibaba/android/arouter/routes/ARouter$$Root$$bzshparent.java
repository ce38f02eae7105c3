package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the program: every group is served by the one group table.
 */
public class ARouter$$Root$$bzshparent implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String group : new String[]{"app", "user", "task", "target", "service"}) {
            routes.put(group, ARouter$$Group$$bzshparent.class);
        }
    }
}
