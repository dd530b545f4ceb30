/*
 * Registers view attribute transformers with DynamicResource's ViewTransformerManager, wrapping
 * each one in a ViewAttributeTransformProxy first. Both overloads drop their input without notice
 * when no manager is available.
 */
package com.calverex.smart.dynamic.string;

import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService;
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.ViewTransformerManager;
import com.calverex.smart.dynamic.string.proxy.ViewAttributeTransformProxy;

import java.util.List;

public class ViewAttributeTransformerServiceImpl extends AbsTransformerManagerService {
    @Override
    public void register(ViewAttributesTransformer viewAttributesTransformer) {
        ViewTransformerManager viewTransformerManager = DynamicResource.getViewTransformerManager();
        if (viewTransformerManager != null) {
            viewTransformerManager.registerTransformer(new ViewAttributeTransformProxy(viewAttributesTransformer));
        }
    }

    @Override
    public void register(List<ViewAttributesTransformer> list) {
        // A null or empty list does nothing. Otherwise the manager is fetched once, and each
        // element is wrapped and registered in list order.
        if (list != null && !list.isEmpty()) {
            ViewTransformerManager viewTransformerManager = DynamicResource.getViewTransformerManager();
            if (viewTransformerManager == null) {
                return;
            }
            for (ViewAttributesTransformer transformer : list) {
                viewTransformerManager.registerTransformer(new ViewAttributeTransformProxy(transformer));
            }
        }
    }
}
