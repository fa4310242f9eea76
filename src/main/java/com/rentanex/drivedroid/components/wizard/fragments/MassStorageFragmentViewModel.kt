/*
 * Immutable view data holding the mass storage mode shown by the fragment.
 */
package com.rentanex.drivedroid.components.wizard.fragments

data class MassStorageFragmentViewModel(
        val mode: MassStorageMode
)
