/*
 * Static helpers that style a short-message authorisation dialog through its view binding. One
 * builds text with a coloured inserted value. Two paint the pair of SIM card slots so that one
 * reads as selected and the other as idle, and one sets font weights and scaling. Colours depend
 * on FollowSystemUtils.isDefaultColorMode(): the default mode uses the app theme colour and SIM
 * background, and any other mode uses fixed follow-system resources. The helpers keep no state, so
 * callers may run them in any order and repeat them whenever the selection changes.
 */
package com.vivo.email.xm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.email.databinding.GuideQqAuthBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.vivo.email.widgets.R;
import com.vivo.email.utils.FollowSystemUtils;

public class ShortMessageDialogHelper {

    /**
     * Formats the string resource resId with text as its argument and colours the first occurrence
     * of text in the result. For example, a format "Send to %s" with "12345" gives "Send to
     * 12345", with the span over characters 8 to 13. A null or empty text returns an empty
     * SpannableString without reading the resource.
     */
    public static SpannableString buildHighlightedText(Context context, int resId, String text) {
        SpannableString spannableString = new SpannableString("");
        if (!TextUtils.isEmpty(text)) {
            String content = context.getString(resId, text);
            spannableString = new SpannableString(content);

            final int color;
            if (!FollowSystemUtils.isDefaultColorMode()) {
                color = R.color.follow_system_primary_color;
            } else {
                color = R.color.short_message_dialog_ble;
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getColor(color));
            // indexOf finds the first match, so if the formatted string holds a copy of text
            // before the inserted argument, that earlier copy is the one coloured.
            spannableString.setSpan(colorSpan, spannableString.toString().indexOf(text),
                    spannableString.toString().indexOf(text) + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Marks SIM slot 1 as selected and resets slot 2 to the idle style; both slots are painted, so
     * switching over from applyAlternateTheme leaves no stale highlight.
     */
    public static void applyPrimaryTheme(Context context, GuideQqAuthBinding binding) {
        if (FollowSystemUtils.isDefaultColorMode()) {
            binding.layoutSim1.setBackgroundResource(PhoneAppThemeUtil.getSimCardBackgroundRes());
            binding.textSim1Name.setTextColor(context.getColor(AppThemeUtil.getThemeColorRes()));
            binding.textSim1Phone.setTextColor(context.getColor(AppThemeUtil.getThemeColorRes()));
            binding.imgSim1Log.setColorFilter(context.getColor(AppThemeUtil.getThemeColorRes()));
        } else {
            binding.layoutSim1.setBackgroundResource(R.drawable.sim_card_selected_background_follow_system);
            binding.textSim1Name.setTextColor(context.getColor(R.color.follow_system_primary_color));
            binding.textSim1Phone.setTextColor(context.getColor(R.color.follow_system_primary_color));
            binding.imgSim1Log.setColorFilter(context.getColor(R.color.follow_system_primary_color));
        }
        // Slot 2 gets the same idle styling in either colour mode.
        binding.layoutSim2.setBackgroundResource(R.drawable.bg_sim_btn_shape);
        binding.imgSim2Log.setColorFilter(context.getColor(R.color.gray_job));
        binding.textSim2Name.setTextColor(context.getColor(R.color.ntes_sim_name_button_color));
        binding.textSim2Phone.setTextColor(context.getColor(R.color.ntes_sim_phone_button_color));
    }

    /**
     * Mirror of applyPrimaryTheme: slot 2 is shown as selected and slot 1 is reset, with the same
     * colour-mode branch.
     */
    public static void applyAlternateTheme(Context context, GuideQqAuthBinding binding) {
        if (FollowSystemUtils.isDefaultColorMode()) {
            binding.imgSim2Log.setColorFilter(context.getColor(AppThemeUtil.getThemeColorRes()));
            binding.layoutSim2.setBackgroundResource(PhoneAppThemeUtil.getSimCardBackgroundRes());
            binding.textSim2Name.setTextColor(context.getColor(AppThemeUtil.getThemeColorRes()));
            binding.textSim2Phone.setTextColor(context.getColor(AppThemeUtil.getThemeColorRes()));
        } else {
            binding.imgSim2Log.setColorFilter(context.getColor(R.color.follow_system_primary_color));
            binding.layoutSim2.setBackgroundResource(R.drawable.sim_card_selected_background_follow_system);
            binding.textSim2Name.setTextColor(context.getColor(R.color.follow_system_primary_color));
            binding.textSim2Phone.setTextColor(context.getColor(R.color.follow_system_primary_color));
        }
        binding.layoutSim1.setBackgroundResource(R.drawable.bg_sim_btn_shape);
        binding.imgSim1Log.setColorFilter(context.getColor(R.color.gray_job));
        binding.textSim1Name.setTextColor(context.getColor(R.color.ntes_sim_name_button_color));
        binding.textSim1Phone.setTextColor(context.getColor(R.color.ntes_sim_phone_button_color));
    }


    /**
     * Gives tvSendTo and tvSms the weight_55 resource, tvTip weight_60, and textAuthPhone and both
     * SIM names weight_65. It then passes the same argument 6 to FontScaleHelper for all four SIM
     * texts so they scale alike.
     */
    public static void applyFontWeights(Context context, GuideQqAuthBinding binding) {
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.tvSendTo,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.tvSms,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.tvTip,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.textAuthPhone,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.textSim1Name,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_65));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.textSim2Name,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_65));

        FontScaleHelper.getInstance().applyScaleToView(binding.textSim1Name, 6);
        FontScaleHelper.getInstance().applyScaleToView(binding.textSim1Phone, 6);
        FontScaleHelper.getInstance().applyScaleToView(binding.textSim2Name, 6);
        FontScaleHelper.getInstance().applyScaleToView(binding.textSim2Phone, 6);
    }
}
