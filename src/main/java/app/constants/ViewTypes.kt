package app.constants

//基础常量
const val HEAR_VIEW = 0
