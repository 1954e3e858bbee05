/*
 * Process-wide holder for the application and an optional CastConfigBuilder. Either initializer
 * must run before application is read, because lateinit throws until it is set. Both always store
 * the application, but they replace configBuilder only when given callbacks or a configurator;
 * otherwise any earlier builder is kept.
 */
package com.fenvaro.ui.cast.config

import android.app.Application
import kotlin.jvm.JvmStatic

object CastConfig {

    /**
     * Set by both initializers; reading it before either has run throws.
     */
    lateinit var application: Application

    var configBuilder: CastConfigBuilder? = null


    /**
     * Optional initialization: pass callbacks only if you need side-effects.
     *
     * Examples:
     *  - initialize(app) // only set up app-level config without fragment callbacks
     *  - initialize(app, object : FragmentCallbacks { ... }) // set callbacks
     */
    @JvmStatic
    fun initialize(
        application: Application,
        fragmentCallbacks: FragmentCallbacks? = null
    ) {
        this.application = application
        // Each builder lambda forwards its arguments unchanged to the matching FragmentCallbacks
        // method.
        fragmentCallbacks?.also { callbacks ->
            val b = CastConfigBuilder().apply {
                setPrimaryContainerBinder { context, actionEvent ->
                    callbacks.bindPrimaryContainer(
                        context,
                        actionEvent
                    )
                }
                setSecondaryContainerBinder { context, actionEvent ->
                    callbacks.bindSecondaryContainer(
                        context,
                        actionEvent
                    )
                }
                setActivityActionHandler { context, actionEvent ->
                    callbacks.handleActivityAction(context, actionEvent)
                }
            }
            configBuilder = b
        }
    }

    @JvmStatic
    fun initializeWithBuilder(
        application: Application,
        builder: ((CastConfigBuilder) -> Unit)? = null
    ) {
        this.application = application
        builder?.also { configurator ->
            val b = CastConfigBuilder()
            configurator.invoke(b)
            // The builder is published only after the configurator returns, so readers never see
            // it half-configured.
            configBuilder = b
        }
    }
}
