package com.calverex.smart.model.manager.api.bean;

/**
 * A model of the model list. Nothing in the app reads a member of it.
 */
public class ModelItemBean {
}
