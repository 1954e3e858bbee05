package sorting

/** How albums are sorted: by what (sortType) and in which direction (sortOrder). */
class AlbumSortOrder(var sortType: Int = 0, var sortOrder: Int = 0)
