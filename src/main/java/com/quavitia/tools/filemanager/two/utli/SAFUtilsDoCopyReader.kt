/*
 * Wraps one read so a copy loop can test the count and keep it in ref; -1 means end of stream.
 */
package com.quavitia.tools.filemanager.two.utli

import java.io.FileInputStream
import kotlin.jvm.internal.Ref

/**
 * 读取下一段数据到缓冲区，并把读取的字节数记录到 ref 中
 */
class SAFUtilsDoCopyReader(
    private val ref: Ref.IntRef,
    private val stream: FileInputStream,
    private val buffer: ByteArray
) : Function0<Int> {

    override fun invoke(): Int {
        ref.element = stream.read(buffer)
        return ref.element
    }
}
