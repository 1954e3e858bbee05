package transition

import androidx.transition.Fade

/** The video pages fade in and out. */
class FadeTransition : Fade()
