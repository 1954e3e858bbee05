package callback

/** Told when an interstitial shows and when it closes. */
interface AdCallback {
    fun onAdShown()
    fun onAdClosed()
}
