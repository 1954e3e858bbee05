package categories

import com.fenvaro.ziplib.ui.fragment.FragmentCallbacks
import providers.GroupHeaderProvider

/** The header of a category group in the picker's media lists. */
class CategoryTypeProvider(callbacks: FragmentCallbacks) : GroupHeaderProvider(callbacks, 8)
