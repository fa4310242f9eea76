/*
 * Immutable wizard state that carries the chosen boot behavior; use copy to change it.
 */
package com.rentanex.drivedroid.components.wizard.activities

import com.rentanex.drivedroid.components.support.data.BootBehavior

data class WizardState(
        val bootBehavior: BootBehavior
)
