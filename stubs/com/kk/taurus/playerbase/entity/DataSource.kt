// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: what is played.
package com.kk.taurus.playerbase.entity

data class DataSource(var data: String? = null, var title: String? = null, var startPos: Int = 0)
