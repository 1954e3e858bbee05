/*
 * Signals missing statistics configuration; an IllegalArgumentException with a default message.
 */
package com.fenvaro.promotion.statistics.exception

class StatisticsConfigException(
    msg: String = "请在Application中实现IStatisticsConfig接口并返回应用内部名称",
) : IllegalArgumentException(msg)
