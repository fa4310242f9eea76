/*
 * A Result that holds the Exception behind a failed operation.
 */
package com.rentanex.common.rx

class Failure(val error: Exception): Result
