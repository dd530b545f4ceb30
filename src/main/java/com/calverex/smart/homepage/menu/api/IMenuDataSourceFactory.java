package com.calverex.smart.homepage.menu.api;

/**
 * Gives a menu entry its data source by the entry's name, or null.
 */
public interface IMenuDataSourceFactory {
    IMenuDataSource getDataSource(String menuName);
}
