// Stand-in for Anko's org.jetbrains.anko.support.v4 Fragment.toast (Anko is not served for the Support
// Library): shows a short Toast from the fragment's activity.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.toast

fun Fragment.toast(message: CharSequence): Toast = requireActivity().toast(message)
