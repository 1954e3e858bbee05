/*
 * Loads the generated wrapper once, on the first getProvider call, through its no-argument
 * constructor, which is made accessible so a non-public one also works. If the class or
 * constructor cannot be found or called, the provider is null.
 */
package com.fenvaro.videoconfig

/**
 * Finds the wrapper that the annotation processor generated for the class marked
 * `@GenerateVideoConfig`. It is looked up by name: the library is built before the program's class
 * exists. Without it the provider is null.
 */
object VideoConfigManager {
    private val wrapper: VideoConfigWrapper? by lazy {
        try {
            Class.forName("com.fenvaro.videoconfig.VideoConfigWrapperImpl").getDeclaredConstructor()
                .apply { isAccessible = true }.newInstance() as VideoConfigWrapper
        } catch (e: ReflectiveOperationException) {
            null
        }
    }

    fun getProvider(): VideoConfigWrapper? = wrapper
}
