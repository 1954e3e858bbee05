/*
 * Points the device's Wi-Fi at the loopback address, starts a scan through ConnectInfoRepository
 * and waits for its callback's onFinish. It then checks which host positions the scan reported and
 * which devices it listed. The callback gathers results into synchronized collections, so calls
 * from other threads can add to them.
 */
package com.quavitia.tools.locallan

import android.app.Application
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.quavitia.tools.locallan.data.ConnectInfoRepository
import com.quavitia.tools.locallan.models.LanDevice
import com.quavitia.tools.locallan.utilities.LanScanner
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The scan over the /24 of the device's address, which is this machine's loopback here. It opens
 * no SMB session: it runs on its own, apart from the server tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanScanTest {

    @Test
    fun scanCoversTheDevicesSlash24AndFinishes() {
        val app: Application = RuntimeEnvironment.getApplication()
        LanSmbTest.useApplication(app)
        val repository = ConnectInfoRepository.getInstance()
        // With no connection info set yet, the device is not on Wi-Fi; setting the info below
        // changes that.
        assertFalse(repository.isWifiConnected(app))
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        assertTrue(repository.isWifiConnected(app))
        assertEquals("127.0.0.1", LanScanner.currentAddress())

        val found = Collections.synchronizedList(ArrayList<LanDevice>())
        // A set, so a position reported more than once counts once.
        val positions = Collections.synchronizedSet(HashSet<Int>())
        val done = CountDownLatch(1)
        repository.registerScanCallback(object : LanScanner.ScanCallback {
            override fun onScan(newDevice: LanDevice?, position: Int, state: Int) {
                positions += position
                // Only calls with state 0 and a device are kept as found devices.
                if (state == 0 && newDevice != null) found += newDevice
            }

            override fun onFinish() = done.countDown()
        })
        // await returns false if onFinish has not come within ten minutes, which fails the test
        // instead of hanging it.
        assertTrue(done.await(10, TimeUnit.MINUTES))
        // Every host of 127.0.0.0/24 answered but the device's own address, which is not pinged.
        // None answers a NetBIOS node status (samba's nmbd serves no loopback), so none is listed.
        assertEquals((2..255).toSet(), positions.toSet())
        assertEquals(emptyList<LanDevice>(), found.toList())
    }
}
