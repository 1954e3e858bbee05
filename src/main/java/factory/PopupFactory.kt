package factory

/** The popup settings' factory under this package's name. */
typealias PopupFactory = popup.PopupFactory
