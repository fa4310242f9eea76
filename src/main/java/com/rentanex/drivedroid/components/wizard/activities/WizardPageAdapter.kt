/*
 * Adapts a fixed set of page factories to a view pager, so each wizard page fragment is built only
 * when the pager asks for it.
 */
package com.rentanex.drivedroid.components.wizard.activities

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.rentanex.common.fragments.BaseFragment

class WizardPageAdapter(
        fragmentManager: FragmentManager,
        vararg private val fragmentFactories: () -> BaseFragment
) : FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Calls the factory again on every request, so each call returns a new fragment; a position
     * outside the factory range throws.
     */
    override fun getItem(position: Int): Fragment = fragmentFactories[position]()

    override fun getCount() = fragmentFactories.size
}
