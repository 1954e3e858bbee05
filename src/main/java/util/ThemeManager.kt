package util

/** The gallery's light or dark theme (theme.ThemeManager). */
typealias ThemeManager = theme.ThemeManager
