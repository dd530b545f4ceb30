/*
 * Tells GZLExperienceManager which counter a usage name goes to.
 */
package com.zenlanex.smart.gzlminiapp.core.experience;

public enum UniversalMethodType {
    METHOD,
    EVENT
}
