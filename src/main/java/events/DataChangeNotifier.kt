package events

import ia.SampleItem

/** A picker's sample picture was picked. */
class DataChangeNotifier(val sampleItem: SampleItem)
