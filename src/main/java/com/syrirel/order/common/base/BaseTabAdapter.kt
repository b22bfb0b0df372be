/*
 * Pager adapter over a fixed list of fragments. The title array is indexed by the same position,
 * so it needs at least as many entries as there are fragments.
 */
package com.syrirel.order.common.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class BaseTabAdapter(
    fm: FragmentManager,
    val title: Array<String>,
    val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }
}
