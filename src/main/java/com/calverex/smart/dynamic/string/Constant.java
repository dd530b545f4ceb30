package com.calverex.smart.dynamic.string;

/**
 * Constants of the dynamic strings.
 */
public final class Constant {

    /** Countries whose Spanish is Latin American ("es_419"). */
    public static final String[] LatEspCountryList = {"AR", "BO", "CL", "CO", "CR", "CU", "DO", "EC", "GT", "HN",
            "MX", "NI", "PA", "PE", "PR", "PY", "SV", "US", "UY", "VE"};

    private Constant() {
    }
}
