/*
 * Lets navigation code use JumpInfo as a second name for MediaResult; both are one type.
 */
package app.files.core.common.base.ui.nav

typealias JumpInfo = app.constants.MediaResult
