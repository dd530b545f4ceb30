/*
 * Wraps a single nullable simplify flag for an empty card, with value-based equality on that flag.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;
import java.util.Objects;

public class EmptyCardInfo implements Serializable {
    /**
     * 是否简化卡片
     */
    private Boolean simplify;

    /**
     * This is the only constructor, so there is no no-argument form; it accepts null for the flag.
     */
    public EmptyCardInfo(Boolean simplify) {
        this.simplify = simplify;
    }

    public Boolean getSimplify() {
        return simplify;
    }

    public void setSimplify(Boolean simplify) {
        this.simplify = simplify;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EmptyCardInfo)) {
            return false;
        }
        EmptyCardInfo info = (EmptyCardInfo) o;
        // Objects.equals makes two null flags equal, and a null argument has already failed the
        // instanceof check.
        return Objects.equals(this.getSimplify(), info.getSimplify());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getSimplify());
    }

    @Override
    public String toString() {
        return "EmptyCardInfo{" +
                "simplify=" + simplify +
                '}';
    }
}
