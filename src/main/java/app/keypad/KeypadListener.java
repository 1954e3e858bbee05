package app.keypad;

/**
 * Listener interface for keypad events
 */
public interface KeypadListener {
    /**
     * KeypadListenerAdapter gives empty bodies for all three methods.
     */
    void onDigitSet(int index, String digit);
    
    void onPinComplete(String pin);
    
    void onPinCleared();
}
