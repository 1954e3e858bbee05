package memory

typealias MemoryUpdatedEvent = MemoryUpdateEvent
typealias MemoryEvent = MemoryUpdateEvent
