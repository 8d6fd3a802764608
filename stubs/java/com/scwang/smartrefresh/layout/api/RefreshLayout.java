/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of the SmartRefreshLayout library
 * (not served by Maven Central). The refresh and load-more listeners receive the layout through
 * this interface; no caller calls a method through it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
