// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines.onClick (Anko is not served for the Support Library).
// kotlinx.coroutines is not on the class path, so the handler is a plain lambda run on the click.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
