/*
 * Turns intent extras into a form of named fields, then on the send action generates and submits a
 * device report and opens an email chooser addressed to support. The shared fields list is rebuilt
 * by handleIntent and read later by both email paths, so the email reflects whatever the user has
 * typed by send time. On success the email carries the returned report key; on failure it carries
 * the wrapped error's stack trace instead. The chooser's result code becomes this activity's
 * result, and the activity then finishes.
 */
package com.rentanex.drivedroid.components.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import com.rentanex.common.activities.BaseActivity
import com.rentanex.common.rx.operators.showIndeterminateDialog
import com.rentanex.drivedroid.common.ExceptionLogger
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.TextWriter
import com.rentanex.drivedroid.ui.GuiBuilder
import javax.inject.Inject

class SupportActivity : BaseActivity() {
    /**
     * A named value written as one section of the email body; getValue is called only when the
     * body is built.
     */
    abstract class Field(val name: String) {
        abstract fun getValue(): String
    }

    class StaticField(name: String, private val value: String) : Field(name) {
        override fun getValue(): String {
            return value
        }
    }

    /**
     * Reads the EditText's current text on each call, so edits made after the form was built are
     * included.
     */
    class UserSuppliedField(name: String, private val editText: EditText) : Field(name) {
        override fun getValue(): String {
            return editText.getText().toString()
        }
    }

    @Inject
    lateinit var reportGenerator: ReportGenerator;

    @Inject
    lateinit var reportService: ReportService;

    @Inject
    lateinit var exceptionLogger: ExceptionLogger;

    /**
     * Kept in intent order; handleIntent replaces the contents and both email methods read them.
     */
    val fields = ArrayList<Field>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything touches the lateinit report and logger fields.
        Components.getActivityComponent(this).inject(this)

        setTitle("Prepare support email");

        handleIntent(getIntent());
    }

    /**
     * A new intent rebuilds the whole form, discarding earlier fields and any typed text.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent) {
        val extras = intent.getExtras()

        val entries = ArrayList<SupportIntentBuilder.Entry>()
        var entryNumber = 0;
        // Reads consecutive indexes until the first missing title key; with entry0, entry1 and
        // entry3 present, only two entries are read because entry2 is absent.
        while (extras.containsKey("entry${entryNumber}_title")) {
            val title = extras.getString("entry${entryNumber}_title")
            val type = extras.getInt("entry${entryNumber}_type")
            val value = extras.getString("entry${entryNumber}_value")

            entries.add(SupportIntentBuilder.Entry(title, type, value))
            entryNumber++
        }

        // Cleared so that a repeated handleIntent does not append to the earlier list.
        fields.clear()

        val builder = GuiBuilder(this)

        val layout = builder.createVerticalLayout()
        for (entry in entries) {
            // Static entries go into the email only and get no view; a type matching none of the
            // three branches is dropped.
            if (entry.type == SupportIntentBuilder.staticType) {
                fields.add(StaticField(entry.title, entry.value))
            } else if (entry.type == SupportIntentBuilder.displayedType) {
                fields.add(StaticField(entry.title, entry.value))
                layout.addView(
                    builder.createVerticalLayout(
                        builder.createLabel("${entry.title}:"),
                        builder.createLabel(entry.value)
                    )
                )
            } else if (entry.type == SupportIntentBuilder.userInputType) {
                val editText = builder.createEditText()
                // Multi-line free text, prefilled with the entry's value.
                editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                editText.setText(entry.value)
                fields.add(UserSuppliedField(entry.title, editText))
                layout.addView(
                    builder.createVerticalLayout(
                        builder.createLabel("${entry.title}:"),
                        editText
                    )
                )
            }
        }

        // The scroll view keeps long forms reachable.
        val scrollView = builder.createScrollView(layout)
        val filled = builder.fillParent(scrollView)

        setContentView(filled)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item id matched in onOptionsItemSelected comes from one R class, while the title and
        // icon come from the paid R.
        menu.add(
            0,
            com.rentanex.drivedroid.R.id.support_option_send,
            0,
            R.string.support_option_send
        )
            .setIcon(R.drawable.ic_action_accept)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            // Up cancels with RESULT_CANCELED and sends nothing.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            com.rentanex.drivedroid.R.id.support_option_send -> {
                sendReport()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Generates the report, submits it, and shows an indeterminate dialog while the request runs;
     * success emails the report key, and an error is logged and emailed with its stack trace.
     */
    fun sendReport() {
        reportGenerator.generate(null, true)
            .flatMap { report -> reportService.submit(report) }
            .toObservable()
            .showIndeterminateDialog(
                context,
                context.getString(R.string.wizard_summary_submit_device_report)
            )
            .subscribe({
                // A null key becomes an empty string, so the Report ID section is still written.
                sendReportIdEmail(it.key ?: "")
            }, { throwable ->
                val wrapped = try {
                    // Throwing and catching at once yields the same SubmitReportFailed instance,
                    // which wraps the original throwable for the log and for the failure email.
                    throw SubmitReportFailed(throwable)
                } catch (e: SubmitReportFailed) {
                    e
                }

                exceptionLogger.log(wrapped)
                sendFailureReport(wrapped)
            })
    }

    fun createEmailIntent(destination: String, subject: String, body: String): Intent {
        val intent = Intent(
            Intent.ACTION_SENDTO
        )
        intent.setType("text/plain")
        // The mailto: data makes ACTION_SENDTO resolve to mail handlers.
        intent.setData(Uri.parse("mailto:"))
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(destination))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        return intent
    }

    fun startEmailChooser(intent: Intent) {
        try {
            // Launched for a result with the companion request code so that onActivityResult can
            // recognise it.
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.support_send_mail)),
                requestCode
            )
        } catch (ex: ActivityNotFoundException) {
            // With no mail handler, only a toast is shown and the activity stays open, so the user
            // can retry.
            Toast.makeText(
                this, getString(R.string.support_no_email_clients),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun buildReportBody(fields: List<Field>): String {
        val writer = TextWriter()
        for (field in fields) {
            writer.newline()
            writer.beginSection(field.name)
            // Trimming with it <= ' ' strips leading and trailing spaces, line breaks and control
            // characters.
            writer.writeLine(field.getValue().trim { it <= ' ' })
            writer.endSection()
        }
        return writer.toString()
    }

    fun formatStackTrace(exception: java.lang.Exception): String {
        val sw = java.io.StringWriter()
        val pw = java.io.PrintWriter(sw)
        // The stack trace is printed into a StringWriter; the flush guarantees the text is written
        // before it is read.
        exception.printStackTrace(pw)
        pw.flush()
        pw.close()
        return sw.toString()
    }

    fun sendFailureReport(exception: java.lang.Exception) {
        val to = getString(R.string.support_email_destination)
        val subject = getString(R.string.support_email_subject_failed)
        // The plus operator builds a new list, so the activity's own fields never gain an
        // Exception section, even after repeated failures.
        val fields = this.fields + StaticField(
            "Exception",
            formatStackTrace(exception)
        )
        startEmailChooser(
            createEmailIntent(
                to,
                subject,
                buildReportBody(fields)
            )
        )
    }

    fun sendReportIdEmail(reportId: String) {
        val to = getString(R.string.support_email_destination)
        val subject = getString(R.string.support_email_subject)
        val fields = this.fields + StaticField("Report ID", reportId)
        startEmailChooser(
            createEmailIntent(
                to,
                subject,
                buildReportBody(fields)
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the chooser's result code through as this activity's result and closes it.
        if (requestCode == SupportActivity.requestCode) {
            setResult(resultCode)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private var requestCode: Int = 5
    }
}
