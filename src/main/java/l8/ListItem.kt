package l8

import node.DataNode

/** A row of the music tab: a group of songs or a song. */
interface ListItem : DataNode
