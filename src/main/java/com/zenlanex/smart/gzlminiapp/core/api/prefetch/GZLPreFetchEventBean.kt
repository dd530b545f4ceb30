package com.zenlanex.smart.gzlminiapp.core.api.prefetch

/**
 * A pre-fetched event that IGZLPreFetchService hands out; no file of the tree reads a member of it.
 */
class GZLPreFetchEventBean
