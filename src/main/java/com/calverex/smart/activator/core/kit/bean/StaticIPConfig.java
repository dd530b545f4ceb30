package com.calverex.smart.activator.core.kit.bean;

/**
 * A fixed IP setting for the device being paired, held by the search page's view model. No code
 * of the tree fills or reads its fields yet.
 */
public class StaticIPConfig {
}
