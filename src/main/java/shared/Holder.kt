package shared

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Holds one target: the context shares start from, or another object its user reads back. */
class Holder(@JvmField val target: Any?) {
    /** Shares [args]' "text" (and "subject") as plain text through the system chooser. */
    fun share(args: Map<*, *>) {
        val text = args["text"] as String? ?: throw IllegalArgumentException("Text to share expected")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, args["subject"] as String?)
        val chooser = Intent.createChooser(send, null)
        val context = target as Context
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
