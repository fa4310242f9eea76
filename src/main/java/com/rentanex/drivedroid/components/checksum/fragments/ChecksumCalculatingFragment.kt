/*
 * Computes a checksum of a file and shows a "calculating" message while the work runs. In
 * onAttach, the arguments become ChecksumParameters for ChecksumService. The result is moved to
 * the main thread, wrapped in a ChecksumFinishedEvent and sent to eventBus. onDetach unsubscribes,
 * so a result that arrives after detaching is not posted. Instances must come from newInstance,
 * because onAttach and onCreateView both read the argument keys it writes and throw when a key is
 * missing.
 */
package com.rentanex.drivedroid.components.checksum.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.checksum.data.ChecksumParameters
import com.rentanex.drivedroid.components.checksum.data.ChecksumService
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.components.checksum.events.ChecksumFinishedEvent
import com.rentanex.drivedroid.paid.R
import com.squareup.phrase.Phrase
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ChecksumCalculatingFragment : BaseFragment() {
    private val checksumService = ChecksumService()
    private var checksumSubscription: Subscription? = null
    lateinit var text1: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The stored value is the enum name written by newInstance. findByName can yield null for
        // an unmatched name, and that null then throws when the parameters are built.
        val checksumType = ChecksumType.findByName(arguments?.getString("checksumType")!!)
        val filePath = arguments?.getString("filePath")

        val parameters = ChecksumParameters(checksumType!!, filePath!!)
        // The calculation starts as soon as the fragment attaches, before its view exists, and its
        // result is delivered on the main thread.
        val checksumFinished = checksumService.calculateChecksum(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .map { checksumResult -> ChecksumFinishedEvent(checksumResult) }

        checksumSubscription = checksumFinished.subscribe(eventBus)
    }

    override fun onDetach() {
        // This drops any pending result, so no ChecksumFinishedEvent reaches eventBus once the
        // fragment has left its host.
        checksumSubscription?.unsubscribe()
        checksumSubscription = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.checksumcalculatinglayout, container, false)

        text1 = rootView.findViewById(R.id.text1) as TextView

        // The string template must contain exactly the checksum_type and file_name keys, because
        // Phrase rejects missing or unused keys when formatting.
        val phrase = Phrase.from(context, R.string.checksum_calculating)
        text1.text = phrase
                .put("checksum_type", arguments?.getString("checksumType")!!)
                .put("file_name", arguments?.getString("fileName")!!)
                .format()

        return rootView
    }

    companion object {
        /**
         * fileName is only displayed, while filePath is the file actually hashed.
         */
        fun newInstance(checksumType: ChecksumType, fileName: String, filePath: String): ChecksumCalculatingFragment {
            val fragment = ChecksumCalculatingFragment()

            val args = Bundle()
            args.putString("checksumType", checksumType.name)
            args.putString("fileName", fileName)
            args.putString("filePath", filePath)
            fragment.arguments = args

            return fragment
        }
    }
}
