/*
 * Serializable value bean for one trait entry: a trait id, a data-point code and value, a support
 * flag and a value type, all kept as text, plus an integer max/min pair. Getters and setters read
 * and write the fields directly with no validation. equals and hashCode both cover all seven
 * fields, so two instances match in sets or as map keys only when every field, including the
 * range, is the same.
 */
package com.calverex.smart.google.home.api.bean;

import java.io.Serializable;
import java.util.Objects;

public class DeviceTrait implements Serializable {
    private String traitId;
    private String dpCode;
    private String dpValue;
    /**
     * Kept as a String rather than a boolean, so whatever text is passed in is stored unchanged
     * and compared by string equality in equals.
     */
    private String isSupportCommand;
    private String valType;
    /**
     * maxValue and minValue stay 0 when the no-argument or five-argument constructor is used;
     * nothing checks that minValue is not above maxValue.
     */
    private int maxValue;
    private int minValue;

    public DeviceTrait() {
    }

    /**
     * Leaves the range at 0/0, so an instance built here equals one from the seven-argument form
     * only if that one was given 0 for both bounds.
     */
    public DeviceTrait(String traitId, String dpCode, String dpValue, String isSupportCommand, String valType) {
        this.traitId = traitId;
        this.dpCode = dpCode;
        this.dpValue = dpValue;
        this.isSupportCommand = isSupportCommand;
        this.valType = valType;
    }

    public DeviceTrait(String traitId, String dpCode, String dpValue, String isSupportCommand, String valType, int maxValue, int minValue) {
        this.traitId = traitId;
        this.dpCode = dpCode;
        this.dpValue = dpValue;
        this.isSupportCommand = isSupportCommand;
        this.valType = valType;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public String getTraitId() {
        return this.traitId;
    }

    public void setTraitId(String traitId) {
        this.traitId = traitId;
    }

    public String getDpCode() {
        return this.dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getDpValue() {
        return this.dpValue;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getIsSupportCommand() {
        return this.isSupportCommand;
    }

    public void setIsSupportCommand(String isSupportCommand) {
        this.isSupportCommand = isSupportCommand;
    }

    public String getValType() {
        return this.valType;
    }

    public void setValType(String valType) {
        this.valType = valType;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Override // java.lang.Object
    public String toString() {
        return "DeviceTrait{traitId='" + this.traitId + "', dpCode='" + this.dpCode + "', dpValue='" + this.dpValue + "', isSupportCommand='" + this.isSupportCommand + "', valType='" + this.valType + "', maxValue=" + this.maxValue + ", minValue=" + this.minValue + '}';
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceTrait that = (DeviceTrait) o;
        // Objects.equals treats two null strings as equal and never throws on null, so partially
        // filled beans can still be compared.
        return this.maxValue == that.maxValue && this.minValue == that.minValue && Objects.equals(this.traitId, that.traitId) && Objects.equals(this.dpCode, that.dpCode) && Objects.equals(this.dpValue, that.dpValue) && Objects.equals(this.isSupportCommand, that.isSupportCommand) && Objects.equals(this.valType, that.valType);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The ints are boxed for the varargs call; hashing exactly the fields equals compares
        // keeps equal objects on equal hashes.
        return Objects.hash(this.traitId, this.dpCode, this.dpValue, this.isSupportCommand, this.valType, Integer.valueOf(this.maxValue), Integer.valueOf(this.minValue));
    }
}
