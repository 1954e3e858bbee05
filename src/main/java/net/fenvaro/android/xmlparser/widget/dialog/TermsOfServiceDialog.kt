/*
 * Shows a terms-of-service dialog that the user cannot cancel, with an optional drawable icon, and
 * passes the user's choice to the host activity. newInstance stores the icon in the arguments
 * bundle, onCreate reads it back into icon, and onViewCreated loads it with Glide only when it
 * isn't -1. Each click goes through onClick, which acts only if the activity implements
 * TermsOfServiceCallback. Agreeing also records the agreement through PromotionUtils before
 * notifying the host.
 */
package net.fenvaro.android.xmlparser.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlin.jvm.JvmStatic
import net.fenvaro.promotionsdk.R
import promotion.PromotionUtils

class TermsOfServiceDialog : DialogFragment(), View.OnClickListener {
    /**
     * -1 means no icon was given, and onViewCreated then skips loading.
     */
    private var icon = -1

    override fun onClick(v: View) {
        v.apply {
            when (id) {
                R.id.term_of_service_clause_text_view -> {
                    // Each branch checks the host first. When the host lacks
                    // TermsOfServiceCallback, the click does nothing, so exit and agree leave the
                    // dialog open.
                    if (requireActivity() is TermsOfServiceCallback) {
                        (requireActivity() as TermsOfServiceCallback).onClauseClicked()
                    }
                }
                R.id.exit_text_view -> {
                    if (requireActivity() is TermsOfServiceCallback) {
                        dismissAllowingStateLoss()
                        (requireActivity() as TermsOfServiceCallback).onExit()
                    }
                }
                R.id.agree_text_view -> {
                    if (requireActivity() is TermsOfServiceCallback) {
                        dismissAllowingStateLoss()
                        // The agreement is stored before onAgree runs, so the host sees it already
                        // saved.
                        PromotionUtils.setTermsOfServiceAgreed(requireContext())
                        (requireActivity() as TermsOfServiceCallback).onAgree()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave icon at -1.
        arguments?.apply {
            icon = getInt(ARG_ICON, -1)
        }
        setStyle(STYLE_NORMAL, R.style.Promotion_TermsOfServiceDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            // Touches outside don't close the dialog, and newInstance also clears isCancelable, so
            // the exit and agree buttons are the way out.
            setCanceledOnTouchOutside(false)
        }
        return inflater.inflate(R.layout.layout_dialog_term_of_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clauseTextView =
            view.findViewById<AppCompatTextView>(R.id.term_of_service_clause_text_view)
        val exitTextView = view.findViewById<AppCompatTextView>(R.id.exit_text_view)
        val agreeTextView = view.findViewById<AppCompatTextView>(R.id.agree_text_view)
        val iconImageView =
            view.findViewById<AppCompatImageView>(R.id.term_of_service_icon_image_view)

        if (icon != -1) {
            Glide.with(requireContext())
                .load(icon)
                .transform(RoundedCorners(resources.getDimensionPixelOffset(R.dimen.promotion_term_of_service_icon_round_corner)))
                .into(iconImageView)
        }

        // All three views report to this fragment's onClick, which tells them apart by view id.
        ui.ViewUtils.setClickListener(clauseTextView, this)
        exitTextView.setOnClickListener(this)
        agreeTextView.setOnClickListener(this)
    }

    interface TermsOfServiceCallback {
        fun onAgree()

        fun onExit()

        fun onClauseClicked()
    }

    companion object {
        const val TAG = "TermsOfServiceDialog"
        const val ARG_ICON = "arg_icon"

        @JvmStatic
        fun newInstance(@DrawableRes icon: Int): TermsOfServiceDialog {
            return TermsOfServiceDialog().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putInt(ARG_ICON, icon)
                }
            }
        }
    }
}
