/*
 * Collects a four-digit pin from a keypad and either checks it against the stored password or sets
 * a new one once it is typed the same way twice. Each digit is appended to a buffer that drives
 * the dot row. At four digits, onPinComplete decides by storedPin and firstPin, which also choose
 * the title. On success the fragment pops its back-stack entry, adds the fragment the pin callback
 * returns into the same container, and notifies the privacy listener.
 */
package com.fenvaro.pinview.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keypad.GridSpacingDecoration
import app.keypad.KeypadAdapter
import app.keypad.KeypadListener
import app.keypad.KeypadStyle
import app.prefs.secure.AppPreferences
import com.fenvaro.pinview.R
import pin.SetPinCallback
import pinlock.PrivacyListener

/**
 * The private album's pin screen. Without a stored pin it asks for a new one twice and saves it;
 * with one it asks for it and refuses any other. Once passed it gives way to the fragment from
 * the SetPinCallback, or tells the PrivacyListener.
 */
class SetPinFragment : Fragment(), KeypadListener {

    private var pinCallback: SetPinCallback? = null
    private var privacyListener: PrivacyListener? = null

    private lateinit var titleView: TextView
    private lateinit var dotsView: TextView
    private lateinit var messageView: TextView
    private lateinit var keypadAdapter: KeypadAdapter

    /**
     * Digits typed so far, never more than PIN_LENGTH; cleared after every complete pin except a
     * passing one.
     */
    private val pin = StringBuilder()
    /**
     * Non-null only in verify mode with a password on file; it then decides every complete pin.
     */
    private var storedPin: String? = null
    /**
     * The first entry while setting a new pin; null means the next complete pin is the first.
     */
    private var firstPin: String? = null

    fun setPinCallback(callback: SetPinCallback?) {
        pinCallback = callback
    }

    fun setPrivacyListener(listener: PrivacyListener?) {
        privacyListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_set_pin, container, false)
        titleView = view.findViewById(R.id.pin_title)
        dotsView = view.findViewById(R.id.pin_dots)
        messageView = view.findViewById(R.id.pin_message)
        val context = view.context
        // verify asks for the stored pin; otherwise (or with none stored) a new pin is set.
        if (arguments?.getBoolean("key-verify", true) != false) {
            storedPin = AppPreferences.getOrCreateInstance(context.applicationContext).getPassword()
        }
        keypadAdapter = KeypadAdapter(context)
        keypadAdapter.style = KeypadStyle().apply {
            textColor = ContextCompat.getColor(context, R.color.pin_text)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26f, resources.displayMetrics).toInt()
            numberSize = resources.getDimensionPixelSize(R.dimen.pin_number_size)
            deleteSize = resources.getDimensionPixelSize(R.dimen.pin_delete_size)
            isDeleteVisible = true
            numberBackground = ContextCompat.getDrawable(context, R.drawable.bg_pin_number)
            deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_pin_delete)
            pressedColor = ContextCompat.getColor(context, R.color.pin_pressed)
        }
        keypadAdapter.setOnItemClickListener { number ->
            if (pin.length < PIN_LENGTH) {
                pin.append(number)
                onDigitSet(pin.length - 1, number.toString())
                if (pin.length == PIN_LENGTH) onPinComplete(pin.toString())
            }
        }
        keypadAdapter.setOnDeleteClickListener(object : KeypadAdapter.OnDeleteClickListener {
            override fun onDelete() {
                // Delete on an empty pin only redraws; a long press clears every digit at once.
                if (pin.isNotEmpty()) pin.deleteCharAt(pin.length - 1)
                updateDots()
            }

            override fun onDeleteLongClick() {
                onPinCleared()
            }
        })
        val keypad = view.findViewById<RecyclerView>(R.id.pin_keypad)
        keypad.layoutManager = GridLayoutManager(context, 3)
        val spacing = resources.getDimensionPixelSize(R.dimen.pin_key_spacing)
        keypad.addItemDecoration(GridSpacingDecoration(spacing, spacing, 3, false))
        keypad.adapter = keypadAdapter
        showTitle()
        updateDots()
        return view
    }

    private fun showTitle() {
        titleView.setText(
            when {
                storedPin != null -> R.string.pin_enter
                firstPin == null -> R.string.pin_set
                else -> R.string.pin_confirm
            }
        )
    }

    private fun updateDots() {
        // Filled dots for typed digits and hollow ones for the rest, so two digits show two filled
        // then two hollow.
        dotsView.text = (0 until PIN_LENGTH).joinToString(" ") { if (it < pin.length) "\u25CF" else "\u25CB" }
        keypadAdapter.setPinLength(pin.length)
        // The last keypad cell is rebound so it picks up the new pin length.
        keypadAdapter.notifyItemChanged(keypadAdapter.itemCount - 1)
    }

    override fun onDigitSet(index: Int, digit: String) {
        // A new digit clears the message left by a refused pin.
        messageView.text = ""
        updateDots()
    }

    override fun onPinCleared() {
        pin.setLength(0)
        updateDots()
    }

    override fun onPinComplete(pin: String) {
        val stored = storedPin
        when {
            // In verify mode a wrong pin is cleared and refused, and the title stays the same.
            stored != null -> if (pin == stored) onPassed() else refuse(R.string.pin_wrong)
            firstPin == null -> {
                // First round of setting: the pin is kept and the dots are cleared for the
                // confirmation.
                firstPin = pin
                onPinCleared()
            }
            pin == firstPin -> {
                // The confirmation matches, so the pin is stored as the password before passing.
                AppPreferences.getOrCreateInstance(requireContext().applicationContext).setPassword(pin)
                onPassed()
            }
            else -> {
                // A mismatch restarts from the first entry: 1234 then 1243 asks for a new pin
                // again.
                firstPin = null
                refuse(R.string.pin_mismatch)
            }
        }
        // Runs after every complete pin, so the title moves between set and confirm.
        showTitle()
    }

    private fun refuse(message: Int) {
        // The message stays until the next digit is typed.
        onPinCleared()
        messageView.setText(message)
    }

    /**
     * The pin screen leaves the back stack first, so Back from the fragment that follows returns
     * to the screen below the pin, not to the pin.
     */
    private fun onPassed() {
        val manager = parentFragmentManager
        // Read before the pop, while this view still sits in its container; with no parent view,
        // the activity's content view is used.
        val containerId = (view?.parent as? View)?.id ?: android.R.id.content
        manager.popBackStack()
        pinCallback?.let {
            val next = it.onPinVerified()
            manager.beginTransaction()
                .add(containerId, next, next::class.simpleName)
                .addToBackStack(null)
                .commit()
        }
        privacyListener?.onPinSet()
    }

    companion object {
        const val PIN_LENGTH = 4

        @JvmStatic
        fun newInstance(verify: Boolean): SetPinFragment {
            return SetPinFragment().apply {
                arguments = Bundle().apply { putBoolean("key-verify", verify) }
            }
        }
    }
}
