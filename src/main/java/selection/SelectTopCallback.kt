package selection

/** The select-mode top bar's buttons (callback.SelectTopCallback). */
typealias SelectTopCallback = callback.SelectTopCallback
