package util

import net.mm2d.upnp.Action
import net.mm2d.upnp.Device
import net.mm2d.upnp.Service

/** Finds a device's service by id and a service's action by name (the packages helper and upnp name it too). */
object CastUpnpHelper {
    fun findService(device: Device, serviceId: String): Service? = device.findServiceById(serviceId)

    fun getService(device: Device, serviceId: String): Service? = findService(device, serviceId)

    fun findAction(service: Service, name: String): Action? = service.findAction(name)

    fun getAction(service: Service, name: String): Action? = findAction(service, name)
}
