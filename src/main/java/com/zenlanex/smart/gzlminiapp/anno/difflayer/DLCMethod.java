package com.zenlanex.smart.gzlminiapp.anno.difflayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a diff-layer view module that a page's script may invoke by name; it takes the
 * call's params (a map).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DLCMethod {
}
