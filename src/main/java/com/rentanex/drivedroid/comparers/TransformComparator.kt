package com.rentanex.drivedroid.comparers

/**
 * Takes an S object and generates an T for the comparison. The other Comparator is then used to do the actual comparison.
 * Subclass and implement abstract [transform] to create instances
 */
abstract class TransformComparator<T, S>(
    private val targetComparator: Comparator<T>
) : Comparator<S> {

    /**
     * transform runs on both values for every comparison, so a sort calls it repeatedly for the
     * same element.
     */
    override fun compare(o1: S, o2: S): Int {
        //compares the transformed values with the target comparator
        return targetComparator.compare(transform(o1), transform(o2))
    }

    //conversion method that takes a source and returns a target
    abstract fun transform(source: S): T
}
