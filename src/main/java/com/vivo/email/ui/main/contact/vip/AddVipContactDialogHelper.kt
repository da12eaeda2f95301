/*
 * Shows a two-item dialog for adding a VIP contact from a fragment: pick an existing contact or
 * create a new one, then launch the matching activity. One shared instance serves all callers.
 * showAddVipDialog builds the dialog and records a request before showing it. Each item click
 * starts its activity, records which item was chosen along with the source, and then dismisses the
 * dialog.
 */
package com.vivo.email.ui.main.contact.vip

import android.content.Intent
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.ui.main.contact.AppendAndEditContactActivity
import com.vivo.email.ui.main.contact.ContactSelectActivity

class AddVipContactDialogHelper {

    companion object {
        private lateinit var sInstance: AddVipContactDialogHelper

        @JvmStatic
        fun getInstance(): AddVipContactDialogHelper {
            // Creates the instance on the first call and returns that same one on later calls.
            if (!::sInstance.isInitialized) {
                sInstance = AddVipContactDialogHelper()
            }
            return sInstance
        }
    }

    /**
     * The source value goes to every LocaleRequest call and also picks split mode, which is on
     * only when source is 1.
     */
    fun showAddVipDialog(fragment: EmailBaseFragment<*>, source: Int) {
        val items = arrayOf<CharSequence>(
            fragment.resources.getString(R.string.add_from_exist_contacts),
            fragment.getString(R.string.contact_add_new)
        )
        val builder = VigourDialogBuilder(fragment.context, -4)
        // Item 0 picks an existing contact, item 1 creates a new one
        builder.setItems(items) { dialog, which ->
            when (which) {
                0 -> {
                    startContactSelect(fragment, source)
                    LocaleRequest.obtainInstance(fragment.context!!).t018_5_5_10(1, source)
                    dialog.dismiss()
                }
                1 -> {
                    startAppendContact(fragment, source)
                    LocaleRequest.obtainInstance(fragment.context!!).t018_5_5_10(2, source)
                    dialog.dismiss()
                }
            }
        }
        builder.setNegativeButtonRes(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        // The fragment must have a context here and in the click handlers, because a null context
        // makes the !! throw.
        LocaleRequest.obtainInstance(fragment.context!!).t018_5_5_7(source)
        dialog.show()
    }

    private fun startContactSelect(fragment: EmailBaseFragment<*>, source: Int) {
        val intent = Intent(fragment.context, ContactSelectActivity::class.java)
        intent.putExtra("member_from", 7)
        // The result comes back to the fragment under request code 1008. For example, source 2
        // passes false, so no split is requested.
        fragment.startActivityForResultWithSplit(intent, 1008, source == 1)
    }

    private fun startAppendContact(fragment: EmailBaseFragment<*>, source: Int) {
        val intent = Intent(fragment.context, AppendAndEditContactActivity::class.java)
        intent.putExtra("contact_model", 3)
        // No result is expected from this activity, unlike the select path.
        fragment.startActivityWithSplit(intent, source == 1)
    }
}
