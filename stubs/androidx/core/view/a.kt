// Stand-in for androidx.core.view's window-insets compat holder: a kind and its view.
package androidx.core.view

import android.view.View

class a(val kind: Int, var j: View)
