/*
 * Dialog that shows the recipient and text of a short message and lets the user choose which SIM
 * sends it, passing the chosen subscription id to a SendSmsDialogClickListener. newInstance packs
 * phone and content into the arguments, and onCreate unpacks them. onCreateDialog inflates the
 * binding, fills the texts and sets up the SIM rows from the active SIM count. show() refuses to
 * open without an active SIM and clears the selection each time the dialog opens, and a tap on a
 * SIM row stores its id and restyles both rows.
 */
package com.vivo.email.xm.sms

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.telephony.FtSubInfo
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.email.EmailApplication
import com.android.email.databinding.GuideQqAuthBinding
import com.android.email.mail.utils.AppThemeUtil
import com.android.mail.utils.PhoneAppThemeUtil
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.R
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.SIMTelephonyUtil
import com.vivo.email.xm.ShortMessageDialogHelper
import java.util.LinkedHashMap

class SimCardSelectDialogFragment : DialogFragment() {

    /**
     * Set only by newInstance and used for the toast and the colour lookups. When it is null, SIM
     * taps still record the id but leave the rows unstyled.
     */
    private var activity: Activity? = null

    /**
     * Assigned in onCreateDialog. The row click handlers read it through the companion helpers, so
     * they must not run before the dialog is created.
     */
    private lateinit var mRootBinding: GuideQqAuthBinding

    private val defaultSubId = -1
    /**
     * -1 means no SIM is chosen. It is still -1 on send when two SIMs are active and neither row
     * was tapped, or when the active count is neither 1 nor 2.
     */
    private var selectedSubId = defaultSubId
    private var phone = ""
    private var content = ""
    private var clickListener: SendSmsDialogClickListener? = null

    companion object {
        fun newInstance(
            activity: Activity, phone: String?, content: String?
        ): SimCardSelectDialogFragment {
            val sim = SimCardSelectDialogFragment()
            val args = Bundle()
            args.putString("phone", phone)
            args.putString("content", content)
            sim.arguments = args
            // The activity is kept in a field, not in the arguments bundle.
            sim.activity = activity
            return sim
        }

        private fun onSimOneClicked(
            simOne: FtSubInfo?,
            simCardSelectDialog: SimCardSelectDialogFragment,
            view: View?
        ) {
            // A tap on a row whose slot has no subscription info is ignored and leaves the
            // selection unchanged.
            simOne ?: return
            simCardSelectDialog.applySimOneSelection(simOne, simCardSelectDialog.mRootBinding)
        }

        private fun onSimTwoClicked(
            simTwo: FtSubInfo?,
            simCardSelectDialog: SimCardSelectDialogFragment,
            view: View?
        ) {
            simTwo ?: return
            simCardSelectDialog.applySimTwoSelection(simTwo, simCardSelectDialog.mRootBinding)
        }

        private fun onCancelClicked(
            dialogFragment: SimCardSelectDialogFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            dialogFragment.clickListener?.onCancel(dialog)
        }

        private fun onSendClicked(
            dialogFragment: SimCardSelectDialogFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            // Passes the current selection, which may still be -1.
            dialogFragment.clickListener?.onClickSend(dialogFragment.selectedSubId)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mRootBinding = GuideQqAuthBinding.inflate(layoutInflater)
        ShortMessageDialogHelper.applyFontWeights(context, mRootBinding)
        val builder = VigourDialogBuilder(context, -2)
        builder.setView(mRootBinding.root)
        builder.setTitleRes(R.string.guide_bt_send_message)
        builder.setCancelable(true)
        builder.setNegativeButtonRes(R.string.toolbar_button_cancel) { dialog, which ->
            onCancelClicked(this, dialog, which)
        }
        builder.setPositiveButtonRes(R.string.send) { dialog, which ->
            onSendClicked(this, dialog, which)
        }
        bindMessageText()
        updateSimCardViews()
        return builder.create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // With no active SIM the user sees a toast and the dialog is not added to the manager.
        if (SIMTelephonyUtil.getActiveSimCount() == 0) {
            Toast.makeText(
                activity,
                EmailApplication.getAppContext().resources.getString(R.string.sms_verify_no_sim_tips),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // An already visible dialog is not shown a second time. Otherwise the previous selection
        // is cleared before showing.
        if (!isVisible) {
            selectedSubId = defaultSubId
            super.show(manager, tag)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key or a null value falls back to an empty string, and an empty value
            // later makes bindMessageText skip both lines.
            phone = it.getString("phone", "")
            content = it.getString("content", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        // Cleared whenever the view is destroyed, so cached views are not kept past it.
        viewCache.clear()
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setClickListener(listener: SendSmsDialogClickListener): SimCardSelectDialogFragment {
        clickListener = listener
        return this
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun updateSimCardViews() {
        // With two SIMs, the picker shows each slot's carrier and number and waits for a tap. With
        // one SIM, the picker is hidden and slot 0's subscription is preselected, or slot 1's when
        // slot 0 is empty. Any other count leaves the views and the selection untouched.
        when (SIMTelephonyUtil.getActiveSimCount()) {
            2 -> {
                mRootBinding.layoutHaveSim.visibility = View.VISIBLE
                mRootBinding.textAuthPhone.visibility = View.VISIBLE
                mRootBinding.textAuthPhone.text = EmailApplication.getAppContext().resources
                    .getString(R.string.ntes_web_code_select_bind_send)
                // Either slot may return null. The labels are then empty and that row's tap is
                // ignored.
                val simOne = SIMTelephonyUtil.getSubInfoBySlot(0)
                val simTwo = SIMTelephonyUtil.getSubInfoBySlot(1)
                mRootBinding.textSim1Name.text = simOne?.mCarrierName
                mRootBinding.textSim1Phone.text = simOne?.mNumber
                mRootBinding.textSim2Name.text = simTwo?.mCarrierName
                mRootBinding.textSim2Phone.text = simTwo?.mNumber
                mRootBinding.layoutSim1.setOnClickListener {
                    onSimOneClicked(simOne, this, it)

                }
                mRootBinding.layoutSim2.setOnClickListener {
                    onSimTwoClicked(simTwo, this, it)
                }
            }
            1 -> {
                mRootBinding.layoutHaveSim.visibility = View.GONE
                mRootBinding.textAuthPhone.visibility = View.GONE
                val simOne = SIMTelephonyUtil.getSubInfoBySlot(0)
                if (simOne != null) {
                    selectedSubId = simOne.mSubId
                } else {
                    val simTwo = SIMTelephonyUtil.getSubInfoBySlot(1)
                    if (simTwo != null) {
                        selectedSubId = simTwo.mSubId
                    }
                }
            }
        }
    }

    /**
     * onCancel fires from the negative button, and onClickSend fires from the positive button with
     * the current selection.
     */
    interface SendSmsDialogClickListener {
        fun onCancel(dialog: DialogInterface)
        fun onClickSend(selectedSubId: Int)
    }

    private fun bindMessageText() {
        // Both values must be non-empty; otherwise neither line is filled and the layout's own
        // text stays.
        if (phone.isEmpty() || content.isEmpty()) {
            return
        }
        mRootBinding.tvSendTo.text = ShortMessageDialogHelper.buildHighlightedText(
            context, R.string.short_message_dialog_sen_to, phone
        )
        mRootBinding.tvSms.text = ShortMessageDialogHelper.buildHighlightedText(
            context, R.string.short_message_dialog_content, content
        )
    }

    /**
     * Records slot 1's subscription, then highlights row 1 in the follow-system primary colour or
     * the app theme colour, depending on FollowSystemUtils.useAppThemeColor, and returns row 2 to
     * its unselected look. Unlike the slot 2 path, it first applies
     * ShortMessageDialogHelper.applyPrimaryTheme to the binding. All styling is skipped when
     * activity is null.
     */
    private fun applySimOneSelection(simOne: FtSubInfo, binding: GuideQqAuthBinding) {
        selectedSubId = simOne.mSubId
        activity?.let { ShortMessageDialogHelper.applyPrimaryTheme(it, binding) }
        activity?.let {
            if (!FollowSystemUtils.useAppThemeColor()) {
                binding.layoutSim1.setBackgroundResource(
                    R.drawable.sim_card_selected_background_follow_system
                )
                binding.textSim1Name.setTextColor(it.getColor(R.color.follow_system_primary_color))
                binding.textSim1Phone.setTextColor(it.getColor(R.color.follow_system_primary_color))
                binding.imgSim1Log.setColorFilter(it.getColor(R.color.follow_system_primary_color))
            } else {
                binding.layoutSim1.setBackgroundResource(PhoneAppThemeUtil.getSimCardBackgroundRes())
                binding.textSim1Name.setTextColor(it.getColor(AppThemeUtil.getThemeColorRes()))
                binding.textSim1Phone.setTextColor(it.getColor(AppThemeUtil.getThemeColorRes()))
                binding.imgSim1Log.setColorFilter(it.getColor(AppThemeUtil.getThemeColorRes()))
            }
            binding.layoutSim2.setBackgroundResource(R.drawable.bg_sim_btn_shape)
            binding.imgSim2Log.setColorFilter(it.getColor(R.color.gray_job))
            binding.textSim2Name.setTextColor(it.getColor(R.color.ntes_sim_name_button_color))
            binding.textSim2Phone.setTextColor(it.getColor(R.color.ntes_sim_phone_button_color))
        }
    }

    /**
     * Matches applySimOneSelection for slot 2: it stores that id, highlights row 2 and resets row
     * 1 to the unselected background and grey colours.
     */
    private fun applySimTwoSelection(simTwo: FtSubInfo, binding: GuideQqAuthBinding) {
        selectedSubId = simTwo.mSubId
        activity?.let {
            if (!FollowSystemUtils.useAppThemeColor()) {
                binding.imgSim2Log.setColorFilter(it.getColor(R.color.follow_system_primary_color))
                binding.layoutSim2.setBackgroundResource(
                    R.drawable.sim_card_selected_background_follow_system
                )
                binding.textSim2Name.setTextColor(it.getColor(R.color.follow_system_primary_color))
                binding.textSim2Phone.setTextColor(it.getColor(R.color.follow_system_primary_color))
            } else {
                binding.imgSim2Log.setColorFilter(it.getColor(AppThemeUtil.getThemeColorRes()))
                binding.layoutSim2.setBackgroundResource(PhoneAppThemeUtil.getSimCardBackgroundRes())
                binding.textSim2Name.setTextColor(it.getColor(AppThemeUtil.getThemeColorRes()))
                binding.textSim2Phone.setTextColor(it.getColor(AppThemeUtil.getThemeColorRes()))
            }

            binding.layoutSim1.setBackgroundResource(R.drawable.bg_sim_btn_shape)
            binding.imgSim1Log.setColorFilter(it.getColor(R.color.gray_job))
            binding.textSim1Name.setTextColor(it.getColor(R.color.ntes_sim_name_button_color))
            binding.textSim1Phone.setTextColor(it.getColor(R.color.ntes_sim_phone_button_color))
        }
    }
}
