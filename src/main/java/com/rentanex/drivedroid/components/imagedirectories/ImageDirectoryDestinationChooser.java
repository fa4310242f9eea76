/*
 * Declares one method that returns an rx Observable emitting Kotlin Unit values.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import kotlin.Unit;

import rx.Observable;

public interface ImageDirectoryDestinationChooser {

  Observable<Unit> observeDestinations();

}
