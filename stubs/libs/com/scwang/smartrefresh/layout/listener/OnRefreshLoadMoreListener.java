// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served for the Support Library).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
