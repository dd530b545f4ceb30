package com.calverex.smart.dpcore.container.base;

import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider;

/**
 * The page that holds the providers.
 */
public interface IContainer {

    /**
     * Binds the provider's data to its adapter again.
     */
    void refreshProvider(AbstractDPCProvider provider);
}
