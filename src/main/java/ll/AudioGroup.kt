package ll

import items.ItemGroup
import l8.ListItem
import ze.Entry

/** Songs of one format, album or artist. */
class AudioGroup(name: String) : ItemGroup<Entry>(name, 0), ListItem
