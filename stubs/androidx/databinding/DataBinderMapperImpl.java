// Stand-in for what the data binding compiler generates in an app: the mapper DataBindingUtil
// loads, merging the app's own mappers (com.quavitia.tools.locallan.DataBinderMapperImpl here).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quavitia.tools.locallan.DataBinderMapperImpl());
  }
}
