/*
 * Makes a nav bar with no members, since INavBar declares none.
 */
package com.calverex.smart.api.tab;

import com.calverex.smart.api.tab.bar.INavBar;

public class DefaultNavBarProvider implements INavBarProvider {

    @Override
    public INavBar makeNavBar() {
        return new INavBar() {
        };
    }
}
