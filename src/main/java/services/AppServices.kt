package services

/** The zip tool's services under this package's name. */
typealias AppServices = app.AppServices
