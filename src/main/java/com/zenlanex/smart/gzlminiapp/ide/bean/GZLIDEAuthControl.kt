package com.zenlanex.smart.gzlminiapp.ide.bean

import java.io.Serializable

/**
 * The IDE package's authorisation settings, a field of GZLIDEMiniAppInfoBean (so Serializable);
 * no file of the tree reads a member of it.
 */
class GZLIDEAuthControl : Serializable
