package com.calverex.smart.uispecs.component.dialog;

/**
 * Answers of a confirm/cancel dialog; returning true lets the dialog close.
 */
public interface BooleanConfirmAndCancelListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
