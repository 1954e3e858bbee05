/*
 * Lets this package use the storage MainInfo model under the name MainInfoItem.
 */
package app.kit.lib.base.core.ui.model

typealias MainInfoItem = common.kit.base.files.core.model.storage.MainInfo
