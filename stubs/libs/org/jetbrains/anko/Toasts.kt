// Stand-in for Anko's Context.toast (Anko is not served for the Support Library): shows a short Toast.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
