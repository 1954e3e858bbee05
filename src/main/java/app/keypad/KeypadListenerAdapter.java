package app.keypad;

/**
 * Adapter implementation of KeypadListener that provides empty implementations for all methods.
 * 
 * This abstract class can be extended so that only specific methods need to be overridden.
 * 
 * @see KeypadListener
 */
public abstract class KeypadListenerAdapter implements KeypadListener {
    /**
     * All three callbacks are no-ops, so overriding one leaves the other events ignored.
     */
    @Override
    public void onDigitSet(int i, String current) {

    }

    @Override
    public void onPinComplete(String pin) {

    }

    @Override
    public void onPinCleared() {

    }
}
