/*
 * Shows a finished checksum together with a description that names the checksum type and the file,
 * and offers close and share buttons. All values come from the bundle that newInstance writes.
 * onCreateView reads them, fills the two text views and wires each button to post an event through
 * postEvent: CloseEvent for close, and ShareChecksumEvent with the checksum text for share.
 * Handling those events is left to whatever receives them.
 */
package com.rentanex.drivedroid.components.checksum.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.rentanex.common.events.CloseEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.drivedroid.components.checksum.data.ChecksumType
import com.rentanex.drivedroid.components.checksum.events.ShareChecksumEvent
import com.rentanex.drivedroid.paid.R
import com.squareup.phrase.Phrase

class ChecksumResultFragment : BaseFragment() {
    private lateinit var checksumTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var close: Button
    private lateinit var share: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.checksumresultlayout, container, false)

        checksumTextView = rootView.findViewById(com.rentanex.drivedroid.R.id.checksum) as TextView
        descriptionTextView = rootView.findViewById(com.rentanex.drivedroid.R.id.description) as TextView
        close = rootView.findViewById(R.id.close) as Button
        share = rootView.findViewById(com.rentanex.drivedroid.R.id.share) as Button

        // The values are read from the arguments on every view creation, so a recreated view shows
        // the same result.
        val fileName = arguments?.getString("fileName")
        val filePath = arguments?.getString("filePath")
        val checksumType = arguments?.getString("checksumType")
        val checksum = arguments?.getString("checksum")

        // The checksum type appears as the raw enum name stored by newInstance. The template must
        // hold exactly the two keys put here.
        val phrase = Phrase.from(context, R.string.checksum_result_description)
        descriptionTextView.text = phrase
                .put("checksum_type", checksumType!!)
                .put("file_name", fileName!!)
                .format()

        checksumTextView.text = checksum

        close.setOnClickListener {
            postEvent(CloseEvent())
        }

        share.setOnClickListener {
            // The checksum is captured from the arguments when the view is built, so share always
            // sends the value that is displayed.
            postEvent(ShareChecksumEvent(checksum!!))
        }

        return rootView
    }

    companion object {
        fun newInstance(fileName: String, filePath: String, checksumType: ChecksumType, checksum: String) : ChecksumResultFragment {
            val fragment = ChecksumResultFragment()

            val args = Bundle()
            args.putString("fileName", fileName)
            args.putString("filePath", filePath)
            // The enum name is stored rather than the enum itself, because the Bundle carries it
            // as a plain string.
            args.putString("checksumType", checksumType.name)
            args.putString("checksum", checksum)
            fragment.arguments = args

            return fragment
        }
    }
}
