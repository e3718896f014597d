// Stand-in for androidx Fragment: only the hook that delivers an activity result.
package androidx.fragment.app

import android.content.Intent

open class Fragment {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
