package app.callback

/**
 * 通用结果回调接口（泛型）
 *
 * - [T]：结果类型的泛型参数
 */
fun interface ResultCallback<T> {
    /**
     * 回调方法
     *
     * - [result]：结果
     * - `T`：结果类型的泛型参数
     */
    fun onResult(result: T)
}
