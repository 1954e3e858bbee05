// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves: see ControlPoint.kt.
package net.mm2d.upnp

import org.w3c.dom.Element
import java.net.URL

/** A service of a device: its id, type, control URL and the actions its SCPD lists. */
class Service internal constructor(
    val serviceId: String,
    val serviceType: String,
    val controlUrl: URL,
    actions: (Service) -> List<Action>
) {
    val actionList: List<Action> = actions(this)

    fun findAction(name: String): Action? = actionList.firstOrNull { it.name == name }

    /** This stand-in receives no GENA events (nothing here listens for them): it reports no subscription. */
    fun subscribe(keepRenew: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }

    /**
     * Like subscribe, this sends no UNSUBSCRIBE and always reports failure.
     */
    fun unsubscribe(callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }

    companion object {
        internal fun load(base: URL, element: Element): Service {
            val scpd = Xml.parse(Http.get(URL(base, Xml.text(element, "SCPDURL"))))
            val variables = (Xml.child(scpd, "serviceStateTable")?.let { Xml.children(it, "stateVariable") } ?: emptyList())
                .associate { variable ->
                    val allowed = Xml.child(variable, "allowedValueList")?.let { Xml.children(it, "allowedValue") }
                        ?.map { it.textContent.trim() } ?: emptyList()
                    Xml.text(variable, "name") to StateVariable(Xml.text(variable, "name"), allowed)
                }
            val actionElements = Xml.child(scpd, "actionList")?.let { Xml.children(it, "action") } ?: emptyList()
            return Service(Xml.text(element, "serviceId"), Xml.text(element, "serviceType"),
                URL(base, Xml.text(element, "controlURL"))) { service ->
                actionElements.map { action ->
                    val arguments = (Xml.child(action, "argumentList")?.let { Xml.children(it, "argument") } ?: emptyList())
                        .map { arg ->
                            val related = Xml.text(arg, "relatedStateVariable")
                            Argument(Xml.text(arg, "name"), Xml.text(arg, "direction") == "in",
                                variables[related] ?: StateVariable(related, emptyList()))
                        }
                    Action(service, Xml.text(action, "name"), arguments)
                }
            }
        }
    }
}

/** A state variable with the values it allows (empty when any value goes). */
class StateVariable(val name: String, val allowedValueList: List<String>)

/** An action's argument. */
class Argument(val name: String, val isInputDirection: Boolean, val relatedStateVariable: StateVariable)
