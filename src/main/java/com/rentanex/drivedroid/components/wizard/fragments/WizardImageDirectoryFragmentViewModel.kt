/*
 * Screen state for the wizard's image directory step; null means no directory chosen.
 */
package com.rentanex.drivedroid.components.wizard.fragments

data class WizardImageDirectoryFragmentViewModel(val primaryImageDirectory: ImageDirectoryViewModel?) {
    fun hasPrimaryImageDirectory(): Boolean = primaryImageDirectory != null
}
