package model

import items.ItemGroup
import node.DataNode

/** A titled group of files in the picker's video tab. */
class MediaItem(title: String) : ItemGroup<DataNode>(title, 9)
