/*
 * Computes a file's digest as a cold Observable. Each subscription runs on a new thread, emits one
 * ChecksumResult and completes, or reports the failure through onError. MessageDigestFactory picks
 * the algorithm, the file is fed in 40 KiB chunks, and the result is rendered as lowercase hex.
 * Unsubscribing sets a volatile flag that ends the read loop.
 */
package com.rentanex.drivedroid.components.checksum.data

import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.NoSuchAlgorithmException

import rx.Emitter
import rx.Observable
import rx.functions.Cancellable
import rx.schedulers.Schedulers

class ChecksumService {

    class CancelledHolder {
        @Volatile var cancelled: Boolean = false
            private set

        fun cancel() {
            cancelled = true
        }
    }

    fun calculateChecksum(parameters: ChecksumParameters): Observable<ChecksumResult> {
        return Observable.fromEmitter<ChecksumResult>({ emitter ->
            val cancelledHolder = CancelledHolder()

            // Cancellation only flips the flag, and the loop checks it before each update.
            emitter.setCancellation(Cancellable {
                cancelledHolder.cancel()
            })

            try {
                val digest = MessageDigestFactory.createDigest(parameters.checksumType)

                val data = ByteArray(1024 * 40)

                val path = parameters.filePath
                val inputStream = FileInputStream(path)

                inputStream.use {
                    while(true) {
                        // read returns -1 at end of file, which the bytesRead check turns into a
                        // break.
                        val bytesRead = inputStream.read(data, 0, data.size)

                        if(bytesRead <= 0 || cancelledHolder.cancelled) {
                            break
                        }

                        digest.update(data, 0, bytesRead)
                    }
                }

                val rawChecksum = digest.digest()
                // Signum 1 reads the bytes as a positive number, so the text never has a minus
                // sign, but leading zero digits are dropped.
                var checksum = BigInteger(1, rawChecksum).toString(16)

                // Pad with leading zeros to the full hex length of the digest
                while (checksum.length < rawChecksum.size * 2) {
                    // For MD5, 16 bytes need 32 characters; if the first byte is 0x0a the text has
                    // 31, so one zero is prepended.
                    checksum = "0" + checksum
                }

                emitter.onNext(ChecksumResult(parameters.checksumType, checksum, parameters.filePath))
                emitter.onCompleted()

            } catch(e: NoSuchAlgorithmException){
                emitter.onError(e)
            } catch(e: IOException) {
                emitter.onError(e)
            }

        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.newThread())
    }
}
