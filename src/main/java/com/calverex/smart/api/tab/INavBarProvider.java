/*
 * Makes the INavBar that holds the shell's tab items.
 */
package com.calverex.smart.api.tab;

import com.calverex.smart.api.tab.bar.INavBar;

public interface INavBarProvider {

    INavBar makeNavBar();
}
