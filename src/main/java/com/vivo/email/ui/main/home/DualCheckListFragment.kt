/*
 * Shows two cards that each open PersonalInformationCheckListActivity, one for collected
 * information and one for third-party sharing, styled as rounded list cards in a full window.
 * initView wires the clicks, and setupRootView applies shadow, margins and card styles through
 * CardHelper after the base setup has run.
 */
package com.vivo.email.ui.main.home

import android.view.View
import com.android.email.databinding.FragmentPermissionManifestBinding
import com.android.email.utils.CardHelper
import com.torviria.core.utils.VPixelUtils
import com.vivo.email.EmailBaseFragment

class DualCheckListFragment : EmailBaseFragment<FragmentPermissionManifestBinding>(
    FragmentPermissionManifestBinding::inflate
) {
    override fun isFullWindowUsed(): Boolean {
        return true
    }

    override fun initView(view: View) {
        getBindingOrThrow().apply {
            personalInformation.setOnClickListener {
                // A click made while the fragment has no context, such as after it is detached,
                // does nothing.
                this@DualCheckListFragment.context?.let {
                    startActivityWithSplit(
                        PersonalInformationCheckListActivity.createIntent(
                            it,
                            PersonalInformationCheckListActivity.FROM_TYPE_COLLECTION
                        ), true
                    )
                }

            }
            personalInformationThirdparty.setOnClickListener {
                // Same as the card above, but passing the third-party sharing type as the extra.
                this@DualCheckListFragment.context?.let {
                    startActivityWithSplit(
                        PersonalInformationCheckListActivity.createIntent(
                            it,
                            PersonalInformationCheckListActivity.FROM_TYPE_THIRD_PARTY_SHARING
                        ), true
                    )
                }

            }
        }
    }
    override fun setupRootView(rootView: View, binding: FragmentPermissionManifestBinding) {
        super.setupRootView(rootView, binding)
        CardHelper.setViewShadowLevel(
            VPixelUtils.dp2Px(20F),
            binding.root
        )
        CardHelper.setListCardMarginDefault(
            binding.personalInformation, binding.personalInformationThirdparty
        )
        CardHelper.setRoundCardStyle(binding.root)
        // Each card gets its own style number from CardHelper, 2 for the first card and 3 for the
        // second.
        CardHelper.setListCardStyle(2, binding.personalInformation)
        CardHelper.setListCardStyle(3, binding.personalInformationThirdparty)
    }
}
