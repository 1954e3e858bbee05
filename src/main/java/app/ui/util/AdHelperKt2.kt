/*
 * Uses reflection on the ad helper singleton to rewind its private counter to one below its show
 * interval whenever the counter is a multiple of that interval; every failure is swallowed.
 */
package app.ui.util

fun resetAdShowCount(){
    try {
        val oId = Class.forName("net.fenvaro.android.xmlparser.ads.AdHelper")
        val getInstanceMethod = oId.getMethod("getInstance")
        val instance=getInstanceMethod.invoke(null)

        val sceneIntervalField = oId.getDeclaredField("mAdShowInterval")
        sceneIntervalField.isAccessible = true
        val sceneInterval = sceneIntervalField.getInt(instance)

        // 获取私有成员变量 mCount
        val countField = oId.getDeclaredField("mCount")
        countField.isAccessible = true
        val count = countField.getInt(instance)

        // Example: interval 3 and count 6 leave remainder 0, so count becomes 2; an interval of 0
        // makes % throw, which the catch absorbs.
        if (count % sceneInterval == 0) {
            val countField2 = oId.getDeclaredField("mCount")
            countField2.isAccessible = true
            countField2.setInt(instance, sceneInterval - 1)
         }

    }catch (e:Exception){

    }
}
